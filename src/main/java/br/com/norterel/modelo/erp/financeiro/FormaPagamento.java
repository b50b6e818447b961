/*
 * Maps a payment method in financeiro.formapagamento: a required code and name, an active flag, a
 * kind code from EspecieEnum and two child lists, the allowed payment plans and the card
 * configurations. The children own both lists through their formaPagamento field. Both lists are
 * loaded eagerly with the parent and cascade every persistence operation, so the children are
 * saved and removed with it. Envers audits changes into financeiro_formapagamento.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "formapagamento", schema = "financeiro", indexes = {
        @Index(name = "formapagamento_pkey", columnList = "id", unique = true),
        @Index(name = "formapagamento_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.formapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_formapagamento")
public class FormaPagamento extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -1925588530391858654L;

    // @NotBlank rejects null, empty and whitespace-only text before the insert, and nome below
    // follows the same rule.
    @NotBlank
    @Column(nullable = false)
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // A new payment method starts active.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Defaults to the EspecieEnum.OUTROS code. The getter and setter round-trip the value through
    // EspecieEnum.
    @Column(name = "especie", nullable = false)
    @MozaikoFormatterEnum(enumerador = EspecieEnum.class)
    private Integer especie = EspecieEnum.OUTROS.getValue();

    // Because of mappedBy, the foreign key comes from each child's formaPagamento, so adding an
    // element also means setting that back-reference. The child's @NotNull rejects it otherwise.
    // SUBSELECT loads the children of all parents in a query with one extra query. @OrderBy with
    // no value sorts them by primary key. @Valid validates every element, and the managed
    // reference serializes this list while Jackson omits the child's back-pointer.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "formapagamento-planopagamento")
    @OneToMany(mappedBy = "formaPagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<FormaPagamentoPlanoPagamento> formaPagamentoPlanoPagamentos = new ArrayList<FormaPagamentoPlanoPagamento>();

    // Mapped and cascaded like the plan list, but with no @OrderBy, so element order is not
    // specified.
    @Valid
    @JsonManagedReference(value = "forma-pagamento-cartao")
    @OneToMany(mappedBy = "formaPagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<FormaPagamentoCartao> formaPagamentoCartoes = new ArrayList<FormaPagamentoCartao>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getEspecie() {
        return EspecieEnum.fromValue(especie).getValue();
    }

    public void setEspecie(Integer especie) {
        this.especie = EspecieEnum.fromValue(especie).getValue();
    }

    public List<FormaPagamentoPlanoPagamento> getFormaPagamentoPlanoPagamentos() {
        return formaPagamentoPlanoPagamentos;
    }

    public void setFormaPagamentoPlanoPagamentos(List<FormaPagamentoPlanoPagamento> formaPagamentoPlanoPagamentos) {
        this.formaPagamentoPlanoPagamentos = formaPagamentoPlanoPagamentos;
    }

    public List<FormaPagamentoCartao> getFormaPagamentoCartoes() {
        return formaPagamentoCartoes;
    }

    public void setFormaPagamentoCartoes(List<FormaPagamentoCartao> formaPagamentoCartoes) {
        this.formaPagamentoCartoes = formaPagamentoCartoes;
    }
}
