/*
 * Maps one named parameter of a profile to the audited table seguranca.perfilparam, with each row
 * tied to one Perfil through the perfilid column. The value is kept as text, and tipoValor is an
 * integer code that records how that text is typed.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers records every change to this entity in the seguranca_perfilparam audit table.
 */
@Audited
@AuditTable(value = "seguranca_perfilparam")
@Entity
@Table(name = "perfilparam", schema = "seguranca", indexes = {
		@Index(name = "perfilparam_pkey", columnList = "id", unique = true),
		@Index(name = "perfilparam_perfil_fkey", columnList = "perfilid")
	})
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.perfilparam_id_seq", allocationSize = 1)
public class PerfilParam extends EntidadeBase<Long> {

	private static final long serialVersionUID = -8705460290242309990L;
	
	@Column
	private String codigo;
	
	@NotBlank
	@Column(nullable = false)
	private String param;
	
	@NotBlank
	@Column(nullable = false)
	private String valor;
	
	@NotNull
	@Column(name = "tipovalor", nullable = false)
	private Integer tipoValor = TipoValorEnum.TEXTO.getValue();
	
	// This is the owning side of the link: perfilid cannot be null, so a profile must be set
	// before the row is saved. The back reference leaves the profile out when this row is
	// serialized to JSON.
	@ManyToOne
	@JsonBackReference(value = "perfil")
	@JoinColumn(name = "perfilid", referencedColumnName = "id", nullable = false)
	private Perfil perfil;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public Integer getTipoValor() {
		return tipoValor;
	}

	public void setTipoValor(Integer tipoValor) {
		// The incoming code goes through TipoValorEnum.fromValue, and the constant it returns
		// supplies the stored value. The field therefore only ever holds a value that the enum
		// itself produces.
		this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
	}

	public Perfil getPerfil() {
		return perfil;
	}

	public void setPerfil(Perfil perfil) {
		this.perfil = perfil;
	}
}
