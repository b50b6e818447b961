/*
 * Links an EstabelecimentoR to a PlanoContaGerencialRR through a row of
 * adm.estabelecimento_planocontagerencial. The row also carries a name plus status and ativo
 * markers, with revisions kept in adm_estabelecimento_planocontagerencial. Both links are mapped
 * to join columns declared non-null. The layout matches EstabelecimentoCentroResultadoGrupoR
 * except that there is no padrao flag.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialRR;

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
 * The indexes cover both foreign-key columns, and no unique index on id is declared here. The
 * generator named id uses allocationSize 1, so each fetch from
 * adm.estabelecimento_planocontagerencial_id_seq yields exactly one id.
 */
@Entity
@Table(name = "estabelecimento_planocontagerencial", schema = "adm", 
	indexes= {
			@Index(columnList="estabelecimentoid", name="estabelecimento_planocontagerencial_estabelecimento_fkey"),
			@Index(columnList="planocontagerencialid", name="estabelecimento_planocontagerencial_planocontagerencia_fkey")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_planocontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_estabelecimento_planocontagerencial")
public class EstabelecimentoPlanoContaGerencialR extends EntidadeBaseR {

	private static final long serialVersionUID = 1408197384969446293L;

	// Kept out of JSON by @JsonIgnore but still stored. A new instance starts with status 0 and
	// ativo true.
	@JsonIgnore
	@Column
	private Long status = 0L;
	
	@JsonIgnore
	@Column
	private Boolean ativo = Boolean.TRUE;

	@Column
	private String nome;

	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@ManyToOne
	@JoinColumn(name = "planocontagerencialid", referencedColumnName = "id", nullable = false)
	private PlanoContaGerencialRR planoContaGerencial;

	public EstabelecimentoPlanoContaGerencialR() {
	}

	// Copies all arguments as given, so null values replace the status and ativo defaults.
	public EstabelecimentoPlanoContaGerencialR(Long id, String uuid, Long status, Boolean ativo, String nome,
			EstabelecimentoR estabelecimento, PlanoContaGerencialRR planoContaGerencial) {
		this.setId(id);
		this.setUuid(uuid);
		this.status = status;
		this.ativo = ativo;
		this.nome = nome;
		this.estabelecimento = estabelecimento;
		this.planoContaGerencial = planoContaGerencial;
	}

	// Overrides the base-class accessors, so code working on EntidadeBaseR reads this class's
	// status column.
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

	public PlanoContaGerencialRR getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencialRR planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

}
