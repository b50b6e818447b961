/*
 * Maps one row of sistema.agendamentointegracao_instalacaolocal. Each row links a parent
 * AgendamentoIntegracaoPrincipal to a local installation, and the installation is kept only as a
 * UUID string, not as an entity reference. The parent reference is required in the database but is
 * left out when the object is written as JSON, so a JSON tree can hold these rows under their
 * parent without looping back. Ids come from the table's own sequence; with allocationSize 1 a new
 * value is fetched for each insert.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(	name = "agendamentointegracao_instalacaolocal", schema = "sistema",
		indexes = { 
				@Index(name = "agendamentointegracao_instalacaolocal_pkey", columnList = "id", unique = true),
				@Index(name = "agendamentointegracao_instalacaolocal_agendamentointg_fkey", columnList = "agendamentointegracaoid"),
				@Index(name = "agendamentointegracao_instalacaolocal_instalacaolocal_fkey", columnList = "instalacaolocalid")
		})
@SequenceGenerator(name = "id", schema = "sistema",sequenceName="sistema.agendamentointegracao_instalacaolocal_id_seq", allocationSize = 1)
public class AgendamentoIntegracao_InstalacaoLocalPrincipal extends EntidadeBase<Long>{
	private static final long serialVersionUID = -3462662952658620709L;
	
	@Column
	private String codigo;
	// Holds the installation's UUID as plain text. Nothing in this class loads or checks the
	// installation it names.
	@Column(name = "instalacaolocaluuid")
	private String instalacaoLocal;
	// Jackson leaves this out when serializing. When reading JSON, Jackson fills it from the
	// parent's managed reference named agendamento-integracao-instalacao-local. When rows are
	// built in code it must be set by hand, because the join column is not null.
	@ManyToOne
	@JsonBackReference("agendamento-integracao-instalacao-local")
	@JoinColumn(name="agendamentointegracaoid", referencedColumnName="id",nullable=false)
	private AgendamentoIntegracaoPrincipal agendamentoIntegracao;
	
	public AgendamentoIntegracao_InstalacaoLocalPrincipal() {
		
	}
	
	public AgendamentoIntegracao_InstalacaoLocalPrincipal(String codigo, String instalacaoLocal,  AgendamentoIntegracaoPrincipal agendamentoIntegracao) {
		this.codigo = codigo;
		this.instalacaoLocal = instalacaoLocal;
		this.agendamentoIntegracao = agendamentoIntegracao;
	}

	// Rebuilds a row that is already stored. The id, inclusao, edicao and status values go through
	// the EntidadeBase setters, and then the own fields are assigned as given.
	public AgendamentoIntegracao_InstalacaoLocalPrincipal(Long id,
			Calendar inclusao, Calendar edicao, Long status,
			String codigo, String instalacaoLocal, AgendamentoIntegracaoPrincipal agendamentoIntegracao) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setEdicao(edicao);
		super.setStatus(status);
		this.codigo = codigo;
		this.instalacaoLocal = instalacaoLocal;
		this.agendamentoIntegracao = agendamentoIntegracao;
	}
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getInstalacaoLocal() {
		return instalacaoLocal;
	}
	public void setInstalacaoLocal(String instalacaoLocal) {
		this.instalacaoLocal = instalacaoLocal;
	}
	public AgendamentoIntegracaoPrincipal getAgendamentoIntegracao() {
		return agendamentoIntegracao;
	}
	public void setAgendamentoIntegracao(AgendamentoIntegracaoPrincipal agendamentoIntegracao) {
		this.agendamentoIntegracao = agendamentoIntegracao;
	}
}
