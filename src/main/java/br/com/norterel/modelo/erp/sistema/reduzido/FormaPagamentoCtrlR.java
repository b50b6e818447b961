/*
 * Audited reduced entity for sistema.formapagamentoctrl that links a payment method to an
 * installation, with an optional scope of company group, establishment group, company or
 * establishment. It has the same layout as ContaCtrlR and PessoaCtrlR. Here the payment-method
 * join is not declared not null, so the installation id is the only column this class marks as
 * required. Envers versions every change into sistema_formapagamentoctrl.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoRR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "formapagamentoctrl", schema = "sistema")
@Audited
@AuditTable(value = "sistema_formapagamentoctrl")
public class FormaPagamentoCtrlR extends EntidadeBaseR {

    private static final long serialVersionUID = -3721922275419574511L;

    /**
     * Held as a raw integer rather than a relation. It is the only column in this class declared
     * NOT NULL, so it must be set before insert.
     */
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    @ManyToOne
    @JoinColumn(name = "empresagrupoid", referencedColumnName = "id")
    private EmpresaGrupoR empresaGrupo;

    @ManyToOne
    @JoinColumn(name = "estabelecimentogrupoid", referencedColumnName = "id")
    private EstabelecimentoGrupoR estabelecimentoGrupo;

    @ManyToOne
    @JoinColumn(name = "empresaid", referencedColumnName = "id")
    private EmpresaR empresa;

    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
    private EstabelecimentoR estabelecimento;

    /**
     * Unlike the account and person links in the sibling control entities, this join column has no
     * nullable = false, so as far as this mapping goes a row may exist without a payment method.
     */
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id")
    private FormaPagamentoRR formaPagamento;

    /**
     * Forwards id to EntidadeBaseR and copies each argument unchanged. No field is checked, so the
     * caller decides which scope levels are filled.
     */
    public FormaPagamentoCtrlR(Long id, Integer instalacaoId, EmpresaGrupoR empresaGrupo, EstabelecimentoGrupoR estabelecimentoGrupo, EmpresaR empresa, EstabelecimentoR estabelecimento, FormaPagamentoRR formaPagamento) {
        super(id);
        this.instalacaoId = instalacaoId;
        this.empresaGrupo = empresaGrupo;
        this.estabelecimentoGrupo = estabelecimentoGrupo;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.formaPagamento = formaPagamento;
    }

    /**
     * No-argument constructor required by JPA to instantiate the entity before it populates the
     * fields.
     */
    public FormaPagamentoCtrlR() {
        super();
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public EmpresaGrupoR getEmpresaGrupo() {
        return empresaGrupo;
    }

    public void setEmpresaGrupo(EmpresaGrupoR empresaGrupo) {
        this.empresaGrupo = empresaGrupo;
    }

    public EstabelecimentoGrupoR getEstabelecimentoGrupo() {
        return estabelecimentoGrupo;
    }

    public void setEstabelecimentoGrupo(EstabelecimentoGrupoR estabelecimentoGrupo) {
        this.estabelecimentoGrupo = estabelecimentoGrupo;
    }

    public EmpresaR getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaR empresa) {
        this.empresa = empresa;
    }

    public EstabelecimentoR getEstabelecimento() { return estabelecimento; }
    public void setEstabelecimento(EstabelecimentoR estabelecimento) { this.estabelecimento = estabelecimento; }
    public FormaPagamentoRR getFormaPagamento() { return formaPagamento; }
    public void setFormaPagamento(FormaPagamentoRR formaPagamento) { this.formaPagamento = formaPagamento; }
}
