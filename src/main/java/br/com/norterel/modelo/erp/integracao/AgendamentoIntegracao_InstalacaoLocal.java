/*
 * Maps the link row that ties a schedule to one local installation, so a schedule can target
 * several installations through its list of these rows. Each row holds two non-null foreign keys:
 * instalacaolocalid, pointing to the InstalacaoLocalR reference, and agendamentointegracaoid,
 * pointing to the owning AgendamentoIntegracao. The indexes declared here do not make that pair
 * unique, so nothing in this mapping stops one installation from being linked twice to the same
 * schedule.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p>
 * Mapeamento dos Agendamentos de Integracao x Instalacoes Locais
 * </p>
 *
 */
@Entity
@Table(name = "agendamentointegracao_instalacaolocal", schema = "sistema",
        indexes = {
                @Index(name = "agendamentointegracao_instalacaolocal_pkey", columnList = "id", unique = true),
                @Index(name = "agendamentointegracao_instalacaolocal_agendamentointg_fkey", columnList = "agendamentointegracaoid"),
                @Index(name = "agendamentointegracao_instalacaolocal_instalacaolocal_fkey", columnList = "instalacaolocalid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.agendamentointegracao_instalacaolocal_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable("sistema_agendamentointegracao_instalacaolocal")
public class AgendamentoIntegracao_InstalacaoLocal extends EntidadeBase<Long> {

    private static final long serialVersionUID = 715715149669207321L;

    @Column
    private String codigo;

    // Has no cascade, so the referenced installation must already exist when the link is saved.
    // Unlike the parent field, it is included in JSON output.
    @OneToOne
    @JoinColumn(name = "instalacaolocalid", referencedColumnName = "id", nullable = false)
    private InstalacaoLocalR instalacaoLocal;

    // The back side of the schedule's installation list. It is omitted from JSON and filled from
    // the enclosing schedule on deserialization. Because it is required, a link cannot be saved on
    // its own without a parent.
    @OneToOne
    @JsonBackReference(value = "agendamento-integracao-instalacao-local")
    @JoinColumn(name = "agendamentointegracaoid", referencedColumnName = "id", nullable = false)
    private AgendamentoIntegracao agendamentoIntegracao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public InstalacaoLocalR getInstalacaoLocal() {
        return instalacaoLocal;
    }

    public void setInstalacaoLocal(InstalacaoLocalR instalacaoLocal) {
        this.instalacaoLocal = instalacaoLocal;
    }

    public AgendamentoIntegracao getAgendamentoIntegracao() {
        return agendamentoIntegracao;
    }

    public void setAgendamentoIntegracao(AgendamentoIntegracao agendamentoIntegracao) {
        this.agendamentoIntegracao = agendamentoIntegracao;
    }

}
