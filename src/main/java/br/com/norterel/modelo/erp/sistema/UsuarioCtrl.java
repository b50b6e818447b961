/*
 * Maps the sistema.usuarioctrl table, where each row ties a required user and a required
 * installation number to optional company group, establishment group, company and establishment
 * links. All five associations are ManyToOne, so many rows may point at the same target, and the
 * named indexes cover each foreign key column. Ids are drawn one per insert from
 * sistema.usuarioctrl_id_seq because allocationSize is 1, and Envers keeps each revision in
 * sistema_usuarioctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;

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
 * Usuario do controle.
 */
@Entity
@Table(name = "usuarioctrl", schema = "sistema", indexes = {
    @Index(name = "usuarioctrl_pkey", columnList = "id", unique = true),
    @Index(name = "usuarioctrl_empresa_fkey", columnList = "empresaid"),
    @Index(name = "usuarioctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
    @Index(name = "usuarioctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "usuarioctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
    @Index(name = "usuarioctrl_usuario_fkey", columnList = "usuarioid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.usuarioctrl_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_usuarioctrl")
public class UsuarioCtrl extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8894428691730476943L;

    // Required number stored in instalacaoid. The Integer field starts null, so it must be set
    // before the row is flushed, or the not-null column rejects it.
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    // This link and the next three have no nullable flag, so any of them may be left null. This
    // class does not decide which combination a row carries.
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

    // The usuarioid join column is non-null, so a row without a user fails when it is written.
    @ManyToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioRR usuario;

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(final Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public EmpresaGrupoR getEmpresaGrupo() {
        return empresaGrupo;
    }

    public void setEmpresaGrupo(final EmpresaGrupoR empresaGrupo) {
        this.empresaGrupo = empresaGrupo;
    }

    public EstabelecimentoGrupoR getEstabelecimentoGrupo() {
        return estabelecimentoGrupo;
    }

    public void setEstabelecimentoGrupo(final EstabelecimentoGrupoR estabelecimentoGrupo) {
        this.estabelecimentoGrupo = estabelecimentoGrupo;
    }

    public EmpresaR getEmpresa() {
        return empresa;
    }

    public void setEmpresa(final EmpresaR empresa) {
        this.empresa = empresa;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public UsuarioRR getUsuario() {
        return usuario;
    }

    public void setUsuario(final UsuarioRR usuario) {
        this.usuario = usuario;
    }
}
