/*
 * Maps the sistema.utilizacaoctrl table, tying a required Utilizacao and a required installation
 * number to optional company group, establishment group, company and establishment links. The
 * controlled record sits in a field named entidade but is read and written through getUtilizacao
 * and setUtilizacao. Ids come one per insert from sistema.utilizacaoctrl_id_seq, and Envers
 * records revisions in sistema_utilizacaoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.contabil.Utilizacao;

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
 * Controle de utilização.
 */
@Entity
@Table(name = "utilizacaoctrl", schema = "sistema", indexes = {
    @Index(name = "utilizacaoctrl_pkey", columnList = "id", unique = true),
    @Index(name = "utilizacaoctrl_empresa_fkey", columnList = "empresaid"),
    @Index(name = "utilizacaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
    @Index(name = "utilizacaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "utilizacaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
    @Index(name = "utilizacaoctrl_medida_fkey", columnList = "utilizacaoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.utilizacaoctrl_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_utilizacaoctrl")
public class UtilizacaoCtrl extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7332942061216663973L;

    // Required installation number in column instalacaoid. It starts null and must be set before
    // the insert.
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    // Optional scope link, like the three that follow. None of them declares nullable=false, so a
    // row may leave any of them empty.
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

    // Required link to the controlled Utilizacao through the non-null utilizacaoid column. The
    // field is named entidade while its accessors call it utilizacao, so code that names the
    // attribute directly must use entidade.
    @ManyToOne
    @JoinColumn(name = "utilizacaoid", referencedColumnName = "id", nullable = false)
    private Utilizacao entidade;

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

    public Utilizacao getUtilizacao() {
        return entidade;
    }

    // Stores the argument in entidade. Null is accepted here but fails on write, because
    // utilizacaoid is non-null.
    public void setUtilizacao(final Utilizacao utilizacao) {
        this.entidade = utilizacao;
    }
}
