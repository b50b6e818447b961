/*
 * Maps one card configuration of a payment method in financeiro.formapagamentocartao. It links the
 * parent FormaPagamento to a card brand, a card operator and an establishment, with an optional
 * code, an active flag and an operation type code. Rows are usually created and removed through
 * the parent's cascading formaPagamentoCartoes list. Envers audits changes into
 * financeiro_formapagamentocartao.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.BandeiraCartaoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.OperadoraCartaoR;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperadoraEnum;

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

@Entity
@Table(name = "formapagamentocartao", schema = "financeiro", indexes = {
        @Index(name = "formapagamentocartao_pkey", columnList = "id", unique = true),
        @Index(name = "formapagamentocartao_bandeiracartao_fkey", columnList = "bandeiracartaoid"),
        @Index(name = "formapagamentocartao_operadoracartao_fkey", columnList = "operadoracartaoid"),
        @Index(name = "formapagamentocartao_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "formapagamentocartao_formapagamento_fkey", columnList = "formapagamentoid")
})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.formapagamentocartao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_formapagamentocartao")
public class FormaPagamentoCartao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6591553801180916631L;

    // Unlike FormaPagamento.codigo, this code is optional: the column is nullable and has no
    // @NotBlank.
    @Column
    private String codigo;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // The column is nullable and has no default. The getter and setter pass the value through
    // TipoOperadoraEnum.fromValue(...).getValue() rather than using it raw.
    @Column(name = "operacaotipo")
    private Integer operacaoTipo;

    // The join column is non-null but has no @NotNull, so a missing establishment is not caught by
    // bean validation, only by the column.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // This is the owning side of FormaPagamento.formaPagamentoCartoes, and it supplies the foreign
    // key. As the back reference it is left out of JSON, and Jackson fills it in when the parent
    // is deserialized.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "forma-pagamento-cartao")
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamento formaPagamento;

    // @NotNull here and on operadoraCartao lets bean validation reject a missing brand or operator
    // before the insert.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "bandeiracartaoid", referencedColumnName = "id", nullable = false)
    private BandeiraCartaoR bandeiraCartao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "operadoracartaoid", referencedColumnName = "id", nullable = false)
    private OperadoraCartaoR operadoraCartao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getOperacaoTipo() {
        return TipoOperadoraEnum.fromValue(operacaoTipo).getValue();
    }

    public void setOperacaoTipo(Integer operacaoTipo) {
        this.operacaoTipo = TipoOperadoraEnum.fromValue(operacaoTipo).getValue();
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public FormaPagamento getFormaPagamento() {
        return formaPagamento;
    }

    // Only sets this side. Adding the card to the parent's list is a separate step the caller must
    // take to keep both sides consistent.
    public void setFormaPagamento(FormaPagamento formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public BandeiraCartaoR getBandeiraCartao() {
        return bandeiraCartao;
    }

    public void setBandeiraCartao(BandeiraCartaoR bandeiraCartao) {
        this.bandeiraCartao = bandeiraCartao;
    }

    public OperadoraCartaoR getOperadoraCartao() {
        return operadoraCartao;
    }

    public void setOperadoraCartao(OperadoraCartaoR operadoraCartao) {
        this.operadoraCartao = operadoraCartao;
    }
}
