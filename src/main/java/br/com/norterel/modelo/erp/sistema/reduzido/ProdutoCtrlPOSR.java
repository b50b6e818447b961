/*
 * JPA entity that maps one row of sistema.produtoctrl and links a product to an installation and,
 * optionally, to a company group, establishment group, company or establishment. It uses the
 * ProdutoPOSR product type and maps the same table and audit table as ProdutoCtrlR. Envers records
 * each change to a row in sistema_produtoctrl. Callers fill it through the full constructor or the
 * setters, and JPA uses the no-argument constructor when loading.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoPOSR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Auditing is switched on with Envers, and revisions are written to sistema_produtoctrl instead of
 * the default audit table name.
 */
@Entity
@Table(schema = "sistema", name = "produtoctrl")
@Audited
@AuditTable(value = "sistema_produtoctrl")
public class ProdutoCtrlPOSR extends EntidadeBaseR {

    private static final long serialVersionUID = -3721922275419574511L;

    /**
     * Required on the database side. Hibernate rejects a null here at flush when it checks
     * nullability.
     */
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    /**
     * The four scope references below set no nullable flag, so JPA treats their join columns as
     * nullable and any of them may be left null.
     */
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
     * Only required reference. It must point at an existing ProdutoPOSR row, because produtoid
     * cannot be null.
     */
    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoPOSR produto;

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public EmpresaGrupoR getEmpresaGrupo() {
        return empresaGrupo;
    }

    public EstabelecimentoGrupoR getEstabelecimentoGrupo() {
        return estabelecimentoGrupo;
    }

    public EmpresaR getEmpresa() {
        return empresa;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public ProdutoPOSR getProduto() {
        return produto;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public void setEmpresaGrupo(EmpresaGrupoR empresaGrupo) {
        this.empresaGrupo = empresaGrupo;
    }

    public void setEstabelecimentoGrupo(EstabelecimentoGrupoR estabelecimentoGrupo) {
        this.estabelecimentoGrupo = estabelecimentoGrupo;
    }

    public void setEmpresa(EmpresaR empresa) {
        this.empresa = empresa;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public void setProduto(ProdutoPOSR produto) {
        this.produto = produto;
    }

    public ProdutoCtrlPOSR() {
        // JPA
    }

    /**
     * Sets every mapped field except the identifier, which the base class keeps, so the row gets
     * its id through the base mapping and not from this call.
     */
    public ProdutoCtrlPOSR(Integer instalacaoId, EmpresaGrupoR empresaGrupo, EstabelecimentoGrupoR estabelecimentoGrupo,
            EmpresaR empresa, EstabelecimentoR estabelecimento, ProdutoPOSR produto) {
        this.instalacaoId = instalacaoId;
        this.empresaGrupo = empresaGrupo;
        this.estabelecimentoGrupo = estabelecimentoGrupo;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.produto = produto;
    }

}
