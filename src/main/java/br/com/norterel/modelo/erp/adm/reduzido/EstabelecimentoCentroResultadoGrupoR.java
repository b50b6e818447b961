/*
 * Links an EstabelecimentoR to a CentroResultadoGrupoRR through a row of
 * adm.estabelecimento_centroresultadogrupo. The row also carries its own name, a padrao flag and
 * status and ativo markers. Both links are mapped to join columns declared non-null. Envers keeps
 * revisions in adm_estabelecimento_centroresultadogrupo.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoGrupoRR;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
 * The indexes declare id as unique and index each foreign-key column. The generator named id reads
 * adm.estabelecimento_centroresultadogrupo_id_seq with allocationSize 1, so each fetch from the
 * sequence yields exactly one id and no block is reserved.
 */
@Entity
@Table(name = "estabelecimento_centroresultadogrupo", schema = "adm", 
indexes= {
		@Index(columnList="id", name="estabelecimento_centroresultadogrupo_pkey", unique=true),
		@Index(columnList="centroresultadogrupoid", name="estabelecimento_centroresultadogrupo_centroresultadogrupo_fkey"),
		@Index(columnList="estabelecimentoid", name="estabelecimento_centroresultadogrupo_estabelecimento_fkey")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_centroresultadogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_estabelecimento_centroresultadogrupo")
public class EstabelecimentoCentroResultadoGrupoR extends EntidadeBaseR {
	
	private static final long serialVersionUID = 926852898480355500L;

	// status and ativo are kept out of JSON by @JsonIgnore but are still persisted. A new instance
	// starts with status 0 and ativo true.
	@JsonIgnore
	@Column
	private Long status = 0L;
	
	@JsonIgnore
	@Column
	private Boolean ativo = Boolean.TRUE;
	
	// The column is declared non-null, so the field starts as false rather than null.
	@Column(nullable = false)
	private Boolean padrao = Boolean.FALSE;
	
	@Column
	private String nome;
	
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;
	
	@ManyToOne
	@JoinColumn(name = "centroresultadogrupoid", referencedColumnName = "id", nullable = false)
	private CentroResultadoGrupoRR centroResultadoGrupo;
	
	public EstabelecimentoCentroResultadoGrupoR() {
	}

	// Every argument is copied as given, nulls included, so this replaces the field defaults. A
	// null padrao here undoes the non-null default.
	public EstabelecimentoCentroResultadoGrupoR(Long id, String uuid, Long status, Boolean ativo,
			Boolean padrao, String nome, EstabelecimentoR estabelecimento, CentroResultadoGrupoRR centroResultadoGrupo) {
		this.setId(id);
		this.setUuid(uuid);
		this.status = status;
		this.ativo = ativo;
		this.padrao = padrao;
		this.nome = nome;
		this.estabelecimento = estabelecimento;
		this.centroResultadoGrupo = centroResultadoGrupo;
	}

	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public CentroResultadoGrupoRR getCentroResultadoGrupo() {
		return centroResultadoGrupo;
	}

	public void setCentroResultadoGrupo(CentroResultadoGrupoRR centroResultado) {
		this.centroResultadoGrupo = centroResultado;
	}
	
}
