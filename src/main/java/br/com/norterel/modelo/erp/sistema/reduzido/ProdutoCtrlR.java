/*
 * JPA entity for the same sistema.produtoctrl table and sistema_produtoctrl audit table as
 * ProdutoCtrlPOSR, but its product reference is typed as ProdutoR. A row ties a product to an
 * installation and may narrow it to a company group, establishment group, company or
 * establishment. It can be built empty for JPA, or fully populated, including the id, through the
 * second constructor.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Two entity classes map this table. A row saved through one is read back through the other with
 * the same columns, and only the type of the produto reference differs.
 */
@Entity
@Table(schema = "sistema", name = "produtoctrl")
@Audited
@AuditTable(value = "sistema_produtoctrl")
public class ProdutoCtrlR extends EntidadeBaseR {

    private static final long serialVersionUID = -3721922275419574511L;

    /**
     * Non-null column, so a row with no installation id fails when it is written.
     */
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    /**
     * The group, establishment group, company and establishment joins are all optional. Each one
     * left null stores NULL in its foreign key column.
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
     * Mandatory product reference. nullable = false makes Hibernate require a non-null value
     * before insert or update.
     */
    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    /**
     * No-argument constructor required by JPA to create instances when reading rows.
     */
    public ProdutoCtrlR() {
    }

    /**
     * Passes the id to the base constructor, so the object can stand for an existing row, for
     * example when it is built from query results or used for a merge.
     */
    public ProdutoCtrlR(Long id, Integer instalacaoId, EmpresaGrupoR empresaGrupo, EstabelecimentoGrupoR estabelecimentoGrupo, EmpresaR empresa, EstabelecimentoR estabelecimento, ProdutoR produto) {
        super(id);
        this.instalacaoId = instalacaoId;
        this.empresaGrupo = empresaGrupo;
        this.estabelecimentoGrupo = estabelecimentoGrupo;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.produto = produto;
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

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

}
