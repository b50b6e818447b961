/*
 * Maps the root record of an integration schedule in sistema.agendamentointegracao. It holds a
 * codigo, a nome, an active flag and a plain integer installation id, and it owns two child lists:
 * installation-local links and weekday entries. Both lists cascade every operation and load
 * eagerly by subselect, so saving or deleting a schedule also saves or deletes its days, and
 * through each day's own cascade, their times. The children own the foreign keys through their
 * agendamentoIntegracao field, so each child must reference this object before it is saved. The
 * Jackson managed-reference names pair with the children's back references, so JSON nests children
 * under the schedule without looping.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * allocationSize = 1 makes each insert take a fresh value from
 * sistema.agendamentointegracao_id_seq.
 */
@Entity
@Table(name = "agendamentointegracao", schema = "sistema",
		indexes = {
				@Index(columnList = "id", name = "agendamentointegracao_pkey", unique = true)})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.agendamentointegracao_id_seq", allocationSize = 1)
public class AgendamentoIntegracaoPrincipal extends EntidadeBase<Long> {
	private static final long serialVersionUID = 8656903579979590138L;

	@Column
	private String codigo;

	@Column
	private String nome;

	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// updatable = false leaves this column out of UPDATE statements, so after the insert a changed
	// instalacaoId is never written. It is a plain integer, not a join to an installation entity.
	@Column(name = "instalacaoid", nullable = false, updatable = false)
	private Integer instalacaoId;

	// Subselect fetching loads the links of every schedule returned by one query in a single extra
	// select, instead of one select per schedule.
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("agendamento-integracao-instalacao-local")
	@OneToMany(mappedBy = "agendamentoIntegracao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AgendamentoIntegracao_InstalacaoLocalPrincipal> agendamentoIntegracaoInstalacaoLocais = new ArrayList<>();

	// Same cascade and fetch rules as the list above; each day carries its own time list, which is
	// also loaded eagerly.
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("agendamento-integracao-dia")
	@OneToMany(mappedBy = "agendamentoIntegracao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AgendamentoIntegracaoDiaPrincipal> agendamentoIntegracaoDias = new ArrayList<>();

	public AgendamentoIntegracaoPrincipal() {}

	// Keeps the caller's list objects themselves and does not set the children's
	// agendamentoIntegracao, so each child must already reference this schedule for its foreign
	// key to be written. A null list replaces the empty default.
	public AgendamentoIntegracaoPrincipal(String codigo, String nome, Boolean ativo, Integer instalacaoId,
			List<AgendamentoIntegracao_InstalacaoLocalPrincipal> agendamentoIntegracaoInstalacaoLocais,
			List<AgendamentoIntegracaoDiaPrincipal> agendamentoIntegracaoDias) {
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.instalacaoId = instalacaoId;
		this.agendamentoIntegracaoInstalacaoLocais = agendamentoIntegracaoInstalacaoLocais;
		this.agendamentoIntegracaoDias = agendamentoIntegracaoDias;
	}

	// Same as the constructor above, but also sets the inherited uuid through EntidadeBase.
	public AgendamentoIntegracaoPrincipal(String uuid, String codigo, String nome, Boolean ativo, Integer instalacaoId,
			List<AgendamentoIntegracao_InstalacaoLocalPrincipal> agendamentoIntegracaoInstalacaoLocal,
			List<AgendamentoIntegracaoDiaPrincipal> agendamentoIntegracaoDia) {
		super.setUuid(uuid);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.instalacaoId = instalacaoId;
		this.agendamentoIntegracaoInstalacaoLocais = agendamentoIntegracaoInstalacaoLocal;
		this.agendamentoIntegracaoDias = agendamentoIntegracaoDia;
	}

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

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	// On a schedule that is already persisted, a new value here never reaches the database,
	// because the column is not updatable.
	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public List<AgendamentoIntegracao_InstalacaoLocalPrincipal> getAgendamentoIntegracaoInstalacaoLocais() {
		return agendamentoIntegracaoInstalacaoLocais;
	}

	public void setAgendamentoIntegracaoInstalacaoLocais(
			List<AgendamentoIntegracao_InstalacaoLocalPrincipal> agendamentoIntegracaoInstalacaoLocais) {
		this.agendamentoIntegracaoInstalacaoLocais = agendamentoIntegracaoInstalacaoLocais;
	}

	public List<AgendamentoIntegracaoDiaPrincipal> getAgendamentoIntegracaoDias() {
		return agendamentoIntegracaoDias;
	}

	// Replaces the list object itself. Days in the new list still need agendamentoIntegracao set
	// to this schedule for their rows to be linked.
	public void setAgendamentoIntegracaoDias(List<AgendamentoIntegracaoDiaPrincipal> agendamentoIntegracaoDias) {
		this.agendamentoIntegracaoDias = agendamentoIntegracaoDias;
	}
}
