/*
 * Persists transfer items of the Saida kind in a separate table in the financeiro schema, with
 * their own id sequence and audit table. The columns, validation and accessors are inherited
 * unchanged from TransferenciaFinanceiraItem, so the Saida rows differ from Entrada rows only in
 * where they are stored.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The indexes name the unique id key and one index per link column, so queries by transfer,
 * establishment, account or currency are indexed. Because the allocation size is 1, the sequence
 * is called once for every insert.
 */
@Entity
@Table(name = "transferenciafinanceiraitemsaida", schema = "financeiro",
           indexes = { @Index(name = "transferenciafinanceiraitemsaida_pkey", columnList = "id", unique = true),
                       @Index(name = "transferenciafinanceiraitemsaida_transfit_fkey", columnList = "transferenciafinanceiraid"),
                       @Index(name = "transferenciafinanceiraitemsaida_estabele_fkey", columnList = "estabelecimentoid"),
                       @Index(name = "transferenciafinanceiraitemsaida_conta_fkey", columnList = "contaid"),
                       @Index(name = "transferenciafinanceiraitemsaida_moeda_fkey", columnList = "moedaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.transferenciafinanceiraitemsaida_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_transferenciafinanceiraitemsaida")
public class TransferenciaFinanceiraItemSaida extends TransferenciaFinanceiraItem {
    
    private static final long serialVersionUID = -8440064212436381217L;

// <editor-fold defaultstate="collapsed" desc="Construtores">
    public TransferenciaFinanceiraItemSaida() {
    }

    // Passes each argument straight to the superclass constructor with no validation or defaults
    // of its own.
    public TransferenciaFinanceiraItemSaida(Long id, String uuid, Long status, Calendar inclusao, Calendar edicao,
        Integer item, String codigo, Calendar emissao, BigDecimal valorBruto, BigDecimal acrescimo, BigDecimal desconto, BigDecimal valorLiquido,
        Integer situacao, String observacao, Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo,
        Long documentoOrigemItemId, String documentoOrigemItemUuid, Integer documentoOrigemItemTipo, Long documentoDestinoId,
        String documentoDestinoUuid, Integer documentoDestinoTipo, Long documentoDestinoItemId, String documentoDestinoItemUuid,
        Integer documentoDestinoItemTipo, TransferenciaFinanceira transferenciaFinanceira, EstabelecimentoR estabelecimento, ContaR conta,
        MoedaR moeda) {
        // The order must match the superclass list exactly; swapping same-typed arguments such as
        // acrescimo and desconto still compiles and stores the wrong values.
        super(id, uuid, status, inclusao, edicao, item, codigo, emissao, valorBruto, acrescimo, desconto, valorLiquido, situacao, observacao,
            documentoOrigemId, documentoOrigemUuid, documentoOrigemTipo, documentoOrigemItemId, documentoOrigemItemUuid, documentoOrigemItemTipo,
            documentoDestinoId, documentoDestinoUuid, documentoDestinoTipo, documentoDestinoItemId, documentoDestinoItemUuid,
            documentoDestinoItemTipo, transferenciaFinanceira, estabelecimento, conta, moeda);
    }

    // </editor-fold>
}
