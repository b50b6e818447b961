/*
 * Maps sistema.grupousuarioctrl, an Envers-audited table. Each row links a GrupoUsuarioR to an
 * installation and to an optional company group, establishment group, company and establishment.
 * Unlike the neighbouring control entities, it extends EntidadeBase directly and declares every
 * scope association itself. Its join columns are therefore set on the fields below, not through an
 * association override.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.GrupoUsuarioR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 means each insert takes the next value of sistema.grupousuarioctrl_id_seq, with
 * none reserved ahead.
 */
@Entity
@Table(name = "grupousuarioctrl", schema = "sistema",
        indexes = {
                @Index(name = "grupousuarioctrl_pkey", columnList = "id", unique = true)
                , @Index(name = "grupousuarioctrl_empresa_fkey", columnList = "empresaid")
                , @Index(name = "grupousuarioctrl_empresagrupo_fkey", columnList = "empresagrupoid")
                , @Index(name = "grupousuarioctrl_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "grupousuarioctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
                , @Index(name = "grupousuarioctrl_gruposuario_fkey", columnList = "grupousuarioid")
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.grupousuarioctrl_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_grupousuarioctrl")
public class GrupoUsuarioCtrl extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5694081357402144520L;

    // Required by the column definition. Unlike the non-updatable instalacaoId of GlobalParam,
    // this one can be changed on a stored row.
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;
    // The four scope references keep JPA's default eager fetch for many-to-one. Their join columns
    // are nullable, so any combination of them may be left null.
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
    // The only required reference: nullable = false on grupousuarioid means a row cannot be
    // flushed without a user group.
    @ManyToOne
    @JoinColumn(name = "grupousuarioid", referencedColumnName = "id", nullable = false)
    private GrupoUsuarioR grupoUsuario;

    // No-argument constructor that JPA needs to instantiate rows read from the database.
    public GrupoUsuarioCtrl() {
    }

    // Fills all six mapped fields in one call. The group arguments come before the company and
    // establishment ones. The id and any state inherited from EntidadeBase are not set here.
    public GrupoUsuarioCtrl(Integer instalacaoId, EmpresaGrupoR empresaGrupo, EstabelecimentoGrupoR estabelecimentoGrupo, EmpresaR empresa, EstabelecimentoR estabelecimento, GrupoUsuarioR grupoUsuario) {
        this.instalacaoId = instalacaoId;
        this.empresaGrupo = empresaGrupo;
        this.estabelecimentoGrupo = estabelecimentoGrupo;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.grupoUsuario = grupoUsuario;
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

    public GrupoUsuarioR getGrupoUsuario() {
        return grupoUsuario;
    }

    public void setGrupoUsuario(GrupoUsuarioR grupoUsuario) {
        this.grupoUsuario = grupoUsuario;
    }

}
