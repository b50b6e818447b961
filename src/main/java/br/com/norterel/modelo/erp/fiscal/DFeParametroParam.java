/*
 * Persists one named parameter, a param name with its valor and a numeric type code, attached to a
 * parent DFeParametro through the dfeparametroid foreign key. The type code passes through
 * TipoValorEnum on both write and read, and Envers keeps each revision in
 * fiscal_dfeparametroparam.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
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
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfeparametroparam", schema = "fiscal", indexes = {
		@Index(name = "dfeparametroparam_pkey", columnList = "id", unique = true),
		@Index(name = "dfeparametroparam_dfeparametro_fkey", columnList = "dfeparametroid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfeparametroparam_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfeparametroparam")
public class DFeParametroParam extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1028946004648474031L;

	@Column
	private String codigo;

	// Bean Validation rejects null and empty strings here and the column is NOT NULL, so a name
	// must be set before persisting; valor below follows the same rule.
	@NotNull
	@NotEmpty
	@Column(nullable = false)
	private String param;

	@NotNull
	@NotEmpty
	@Column(nullable = false)
	private String valor;

	// Stored as a plain integer code; MozaikoFormatterEnum ties it to TipoValorEnum for
	// formatting.
	@NotNull
	@Column(name = "tipovalor", nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoValorEnum.class)
	private Integer tipoValor;

	// Owning side of the parent link; the back reference leaves the parent out of JSON output, so
	// serializing the parent does not loop.
	@ManyToOne
	@JsonBackReference(value = "dfe-parametro-param")
	@JoinColumn(name = "dfeparametroid", referencedColumnName = "id", nullable = false)
	private DFeParametro dfeParametro;

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo
	 *            the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the param
	 */
	public String getParam() {
		return param;
	}

	/**
	 * @param param
	 *            the param to set
	 */
	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * @param valor
	 *            the valor to set
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * @return the tipoValor
	 */
	public Integer getTipoValor() {
		// The stored code is mapped through TipoValorEnum and back, so callers get the value the
		// enum reports for that code.
		return TipoValorEnum.fromValue(tipoValor).getValue();
	}

	/**
	 * @param tipoValor
	 *            the tipoValor to set
	 */
	public void setTipoValor(Integer tipoValor) {
		// Normalized the same way on write, so the field holds the value the enum returns for the
		// given code.
		this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
	}

	/**
	 * @return the dfeParametro
	 */
	public DFeParametro getDfeParametro() {
		return dfeParametro;
	}

	/**
	 * @param dfeParametro
	 *            the dfeParametro to set
	 */
	public void setDfeParametro(DFeParametro dfeParametro) {
		this.dfeParametro = dfeParametro;
	}
}
