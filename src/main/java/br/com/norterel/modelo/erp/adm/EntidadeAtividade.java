/*
 * Envers-audited link from an Atividade to a record of another entity type, stored in
 * adm.entidade_atividade with a code and a free-text note. The origin record is identified by a
 * type code plus its id and uuid, held as plain columns rather than a foreign key, so the database
 * does not check that the origin exists.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.manufatura.Atividade;

import com.fasterxml.jackson.annotation.JsonBackReference;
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

@Entity
@Table(name = "entidade_atividade", schema = "adm", indexes = {
		@Index(name = "oportunidade_atividade_pkey", columnList = "id", unique = true),
		@Index(name = "oportunidade_atividade_atividade_fkey", columnList = "atividadeid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.entidade_atividade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_entidade_atividade")
public class EntidadeAtividade extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7858653319702255683L;

	@Column
	private String codigo;

	// Holds EntidadeEnum.ENTIDADE_NAO_ENCONTRADA's value until setEntidadeOrigemTipo is called.
	// This field and the next two are left out of JSON in both directions, so they can only be set
	// on the server.
	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "entidadeorigemtipo")
	private Integer entidadeOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "entidadeorigemtipoid")
	private Long entidadeOrigemTipoId;

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "entidadeorigemtipouuid")
	private String entidadeOrigemTipoUuid;

	@Column
	private String observacao;

	// Optional: atividadeid has no nullable=false, so a row can exist without an Atividade. As a
	// named JSON back reference, it is dropped when serialising and filled in only when Jackson
	// reads it nested under a matching managed reference.
	@ManyToOne
	@JsonBackReference("entidade-atividade")
	@JoinColumn(name = "atividadeid", referencedColumnName = "id")
	private Atividade atividade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getEntidadeOrigemTipo() {
		return entidadeOrigemTipo;
	}

	public void setEntidadeOrigemTipo(Integer entidadeOrigemTipo) {
		this.entidadeOrigemTipo = entidadeOrigemTipo;
	}

	public Long getEntidadeOrigemTipoId() {
		return entidadeOrigemTipoId;
	}

	public void setEntidadeOrigemTipoId(Long entidadeOrigemTipoId) {
		this.entidadeOrigemTipoId = entidadeOrigemTipoId;
	}

	public String getEntidadeOrigemTipoUuid() {
		return entidadeOrigemTipoUuid;
	}

	public void setEntidadeOrigemTipoUuid(String entidadeOrigemTipoUuid) {
		this.entidadeOrigemTipoUuid = entidadeOrigemTipoUuid;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Atividade getAtividade() {
		return atividade;
	}

	public void setAtividade(Atividade atividade) {
		this.atividade = atividade;
	}
}
