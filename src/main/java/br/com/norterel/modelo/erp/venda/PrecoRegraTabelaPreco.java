/*
 * Maps one row of vendas.precoregra_tabelapreco, which links a PrecoRegra to a TabelaPrecoR and
 * carries an active flag and an optional code. Ids come one per insert from
 * vendas.precoregra_tabelapreco_id_seq, and Envers keeps each revision in
 * vendas_precoregra_tabelapreco. The accessors are plain field reads and writes.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento da tabela precoregra_tabelapreco
 *
 */
@Entity
@Table(name = "precoregra_tabelapreco", schema = "vendas",
       indexes = { @Index(name = "precoregra_tabelapreco_pkey", columnList = "id", unique = true),
                   @Index(name = "precoregra_tabelapreco_precoregra_fkey", columnList = "tabelaprecoid"),
                   @Index(name = "precoregra_tabelapreco_tabelapreco_fkey", columnList = "precoregraid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.precoregra_tabelapreco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_precoregra_tabelapreco")
public class PrecoRegraTabelaPreco extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7513664816586748736L;

    // Active by default (TRUE); bean validation refuses a null.
    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String codigo;

    // Required owning rule in precoregraid. As the back half of precoregra-tabelapreco, it is
    // dropped from JSON output so that serializing the rule with its rows does not cycle.
    @NotNull
    @ManyToOne
    @JsonBackReference("precoregra-tabelapreco")
    @JoinColumn(name = "precoregraid", referencedColumnName = "id", nullable = false)
    private PrecoRegra precoRegra;

    // Required price table in tabelaprecoid, serialized in full.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id", nullable = false)
    private TabelaPrecoR tabelaPreco;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public PrecoRegra getPrecoRegra() {
        return precoRegra;
    }

    public void setPrecoRegra(final PrecoRegra precoRegra) {
        this.precoRegra = precoRegra;
    }

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(final TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }
}
