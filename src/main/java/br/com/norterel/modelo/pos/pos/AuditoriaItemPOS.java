/*
 * Maps one row of pos.auditoriaitem, a single change entry that belongs to an AuditoriaPOS through
 * the auditoriaid foreign key. Each entry identifies the affected record by its numeric id, its
 * uuid and an integer type code. It stores that record's content before and after the change as
 * JSON text, through the StringJsonUserType registered below. The item side owns the link to its
 * parent, because the parent's list is mapped by the auditoria field here. So setAuditoria must
 * point each item at its parent before the parent is saved with cascade.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.StringJsonUserType;
import br.com.norterel.modelo.pos.pos.enumerador.AuditoriaTipoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

/**
 * Ids come from pos.auditoriaitem_id_seq, and allocationSize 1 makes each new item take exactly
 * one value from it, with no block of ids reserved in memory.
 */
@Entity
@Table(name = "auditoriaitem",
	   schema = "pos",
	   indexes = {
	 	@Index(name = "auditoriaitem_pkey", columnList = "id", unique = true),
	 	@Index(name = "auditoriaitem_uuid_u", columnList = "uuid", unique = true),
	 	@Index(name = "auditoriaitem_auditoria_fkey", columnList = "auditoriaid")
	})
@TypeDefs({
	// Registers StringJsonUserType under the name stringJsonObject, which the @Type annotations on
	// conteudo, conteudoAnterior and conteudoAtual refer to; the two names must change together.
	@TypeDef(name = "stringJsonObject", typeClass = StringJsonUserType.class)
})
@SequenceGenerator(name = "id", sequenceName = "pos.auditoriaitem_id_seq", schema = "pos", allocationSize = 1)
public class AuditoriaItemPOS extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1420155770173290264L;
	
	@Column
	private String codigo;
	
	// Kept as a raw Integer; the formatter annotation names AuditoriaTipoEnum as the enum paired
	// with this code.
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = AuditoriaTipoEnum.class)
	private Integer tipo;
	
	@NotNull
	@Column(name = "entidadeid", nullable = false)
	private Long entidadeId;
	
	@NotNull
	@NotEmpty
	@Column(name = "entidadeuuid", nullable = false)
	private String entidadeUUID;
	
	@NotNull
	@Column(name = "entidadetipo", nullable = false)
	private Integer entidadeTipo;
	
	@Column
	@JsonProperty(value = "conteudo")
	@Type(type = "stringJsonObject")
    private String conteudo;
	
	// Unlike conteudo, both snapshots are required: @NotEmpty rejects null or empty text at
	// validation, before the not-null column is reached.
	@NotEmpty
	@Type(type = "stringJsonObject")
	@Column(name = "conteudoanterior", nullable = false)
    private String conteudoAnterior;
	
	@NotEmpty
	@Type(type = "stringJsonObject")
	@Column(name = "conteudoatual", nullable = false)
    private String conteudoAtual;
	
	@Column
    private String Observacao;
	
	// Jackson leaves this field out when writing JSON and fills it from the enclosing AuditoriaPOS
	// when reading, matching the auditoria-item managed reference on the parent's list.
	@NotNull
    @ManyToOne
    @JoinColumn(name = "auditoriaid", referencedColumnName = "id", nullable = false)
    @JsonBackReference(value = "auditoria-item")
    private AuditoriaPOS auditoria;
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Long getEntidadeId() {
		return entidadeId;
	}

	public void setEntidadeId(Long entidadeId) {
		this.entidadeId = entidadeId;
	}

	public String getEntidadeUUID() {
		return entidadeUUID;
	}

	public void setEntidadeUUID(String entidadeUUID) {
		this.entidadeUUID = entidadeUUID;
	}

	public Integer getEntidadeTipo() {
		return entidadeTipo;
	}

	public void setEntidadeTipo(Integer entidadeTipo) {
		this.entidadeTipo = entidadeTipo;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public String getConteudoAnterior() {
		return conteudoAnterior;
	}

	public void setConteudoAnterior(String conteudoAnterior) {
		this.conteudoAnterior = conteudoAnterior;
	}

	public String getConteudoAtual() {
		return conteudoAtual;
	}

	public void setConteudoAtual(String conteudoAtual) {
		this.conteudoAtual = conteudoAtual;
	}

	public String getObservacao() {
		return Observacao;
	}

	public void setObservacao(String observacao) {
		Observacao = observacao;
	}

	public AuditoriaPOS getAuditoria() {
		return auditoria;
	}

	public void setAuditoria(AuditoriaPOS auditoria) {
		this.auditoria = auditoria;
	}

}
