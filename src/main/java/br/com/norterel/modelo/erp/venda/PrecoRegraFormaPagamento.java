/*
 * Stores one row of vendas.precoregra_formapagamento, which links a PrecoRegra to a
 * FormaPagamentoR and carries an active flag and an optional code. Each insert takes the next
 * value of vendas.precoregra_formapagamento_id_seq (allocationSize 1), and Envers copies each
 * change into vendas_precoregra_formapagamento. The accessors do nothing beyond plain reads and
 * writes.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;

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
 * Classe de mapeamento da tabela precoregra_formapagamento
 *
 */
@Entity
@Table(name = "precoregra_formapagamento", schema = "vendas",
       indexes = { @Index(name = "precoregra_formapagamento_pkey", columnList = "id", unique = true),
                   @Index(name = "precoregra_formapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
                   @Index(name = "precoregra_formapagamento_precoregra_fkey", columnList = "precoregraid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.precoregra_formapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_precoregra_formapagamento")
public class PrecoRegraFormaPagamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6071108646198057300L;

    // TRUE by default, so a freshly built link counts as active; bean validation rejects a null.
    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String codigo;

    // Required owning rule, kept in precoregraid. Jackson leaves it out of JSON output because it
    // is the back half of the precoregra-formapagamento pair, so serializing the rule together
    // with its rows does not cycle.
    @NotNull
    @ManyToOne
    @JsonBackReference("precoregra-formapagamento")
    @JoinColumn(name = "precoregraid", referencedColumnName = "id", nullable = false)
    private PrecoRegra precoRegra;

    // Required payment form, kept in formapagamentoid and serialized normally.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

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

    public FormaPagamentoR getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(final FormaPagamentoR formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }
}
