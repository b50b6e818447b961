/*
 * Persists transfer items of the Entrada kind in their own table in the financeiro schema, with
 * their own id sequence and their own Envers audit table, while every column and accessor comes
 * from TransferenciaFinanceiraItem. The class adds no fields or behaviour, only the table mapping
 * and the two constructors.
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
 * The indexes cover id, which is unique, plus each foreign-key column (transfer, establishment,
 * account, currency), so lookups by any of these links are indexed. The sequence uses an
 * allocation size of 1, so each new id takes one call to the sequence.
 */
@Entity
@Table(name = "transferenciafinanceiraitementrada", schema = "financeiro",
           indexes = { @Index(name = "transferenciafinanceiraitementrada_pkey", columnList = "id", unique = true),
                       @Index(name = "transferenciafinanceiraitementrada_trafit_fkey", columnList = "transferenciafinanceiraid"),
                       @Index(name = "transferenciafinanceiraitementrada_estabe_fkey", columnList = "estabelecimentoid"),
                       @Index(name = "transferenciafinanceiraitementrada_conta_fkey", columnList = "contaid"),
                       @Index(name = "transferenciafinanceiraitementrada_moeda_fkey", columnList = "moedaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.transferenciafinanceiraitementrada_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_transferenciafinanceiraitementrada")
public class TransferenciaFinanceiraItemEntrada extends TransferenciaFinanceiraItem {
    
    private static final long serialVersionUID = 8501921439755414543L;

// <editor-fold defaultstate="collapsed" desc="Construtores">
    public TransferenciaFinanceiraItemEntrada() {
    }

    // Forwards every argument unchanged and adds no checks or defaults.
    public TransferenciaFinanceiraItemEntrada(Long id, String uuid, Long status, Calendar inclusao, Calendar edicao,
        Integer item, String codigo, Calendar emissao, BigDecimal valorBruto, BigDecimal acrescimo, BigDecimal desconto, BigDecimal valorLiquido,
        Integer situacao, String observacao, Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo,
        Long documentoOrigemItemId, String documentoOrigemItemUuid, Integer documentoOrigemItemTipo, Long documentoDestinoId,
        String documentoDestinoUuid, Integer documentoDestinoTipo, Long documentoDestinoItemId, String documentoDestinoItemUuid,
        Integer documentoDestinoItemTipo, TransferenciaFinanceira transferenciaFinanceira, EstabelecimentoR estabelecimento, ContaR conta,
        MoedaR moeda) {
        // Arguments are positional: acrescimo and desconto, or neighbouring Long ids, can be
        // swapped without a compile error and would silently store the wrong values.
        super(id, uuid, status, inclusao, edicao, item, codigo, emissao, valorBruto, acrescimo, desconto, valorLiquido, situacao, observacao,
            documentoOrigemId, documentoOrigemUuid, documentoOrigemTipo, documentoOrigemItemId, documentoOrigemItemUuid, documentoOrigemItemTipo,
            documentoDestinoId, documentoDestinoUuid, documentoDestinoTipo, documentoDestinoItemId, documentoDestinoItemUuid,
            documentoDestinoItemTipo, transferenciaFinanceira, estabelecimento, conta, moeda);
    }

    // </editor-fold>
}
