/*
 * Base entity with a Long id for records scoped to an installation and optionally to a company
 * group, an establishment group, a company and an establishment, each a many-to-one link through
 * its own foreign-key column. It also carries a many-to-one link to an entity of the type
 * parameter T. Getters and setters only store and return values, so no link is checked against
 * another.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

@Audited
@MappedSuperclass
public class EntidadeBaseCtrl<T> extends EntidadeBase<Long>
{    
    private static final long serialVersionUID = -7120011792353201118L;

    /**
     * Non-null column, so an installation id must be set before insert.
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

    @ManyToOne
    private T entidade;

    public Integer getInstalacaoId()
    {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId)
    {
        this.instalacaoId = instalacaoId;
    }

    public EmpresaGrupoR getEmpresaGrupo()
    {
        return empresaGrupo;
    }

    public void setEmpresaGrupo(EmpresaGrupoR empresaGrupo)
    {
        this.empresaGrupo = empresaGrupo;
    }

    public EstabelecimentoGrupoR getEstabelecimentoGrupo()
    {
        return estabelecimentoGrupo;
    }

    public void setEstabelecimentoGrupo(EstabelecimentoGrupoR estabelecimentoGrupo)
    {
        this.estabelecimentoGrupo = estabelecimentoGrupo;
    }

    public EmpresaR getEmpresa()
    {
        return empresa;
    }

    public void setEmpresa(EmpresaR empresa)
    {
        this.empresa = empresa;
    }

    public EstabelecimentoR getEstabelecimento()
    {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento)
    {
        this.estabelecimento = estabelecimento;
    }

    public T getEntidade()
    {
        return entidade;
    }

    public void setEntidade(T entidade)
    {
        this.entidade = entidade;
    }

}
