/*
 * Maps one named parameter of an export in fiscal.exportacaoparam, with Envers recording revisions
 * in fiscal_exportacaoparam. Each row stores a param name, its valor as text and a tipoValor code.
 * It belongs to its Exportacao through the exportacaoid foreign key.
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

/**
 * The persistent class for the exportacaoparam database table.
 *
 */
@Entity
@Table(name = "exportacaoparam", schema = "fiscal", indexes = {
		@Index(name = "exportacaoparam_pkey", columnList = "id"),
		@Index(name = "exportacaoparam_exportacao_fkey", columnList = "exportacaoid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.exportacaoparam_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_exportacaoparam")
public class ExportacaoParam extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2542965047648297325L;

	@Column
	private String codigo;

	// The name must be non-null and non-empty, while valor below is checked only for null, so an
	// empty valor passes validation.
	@NotNull
	@NotEmpty
	@Column(nullable = false)
	private String param;

	@NotNull
	@Column(nullable = false)
	private String valor;

	// Integer code tied to TipoValorEnum; it is required by both bean validation and the column.
	@NotNull
	@Column(name = "tipovalor", nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoValorEnum.class)
	private Integer tipoValor;

	// Owning side of Exportacao.exportacaoParans: set it so the cascaded save writes exportacaoid.
	// Jackson omits it when serializing.
	@ManyToOne
	@JsonBackReference("exportacao-param")
	@JoinColumn(name = "exportacaoid", referencedColumnName = "id")
	private Exportacao exportacao;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getParam() {
		return this.param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getValor() {
		return this.valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	// Round-trips through TipoValorEnum with no null check before fromValue, unlike the optional
	// codes in ExportacaoInventario.
	public Integer getTipoValor() {
		return TipoValorEnum.fromValue(tipoValor).getValue();
	}

	public void setTipoValor(Integer tipoValor) {
		this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
	}

	public Exportacao getExportacao() {
		return this.exportacao;
	}

	public void setExportacao(Exportacao exportacao) {
		this.exportacao = exportacao;
	}

}
