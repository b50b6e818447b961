/*
 * Maps one card row of an export in fiscal.exportacaocartao, with Envers recording revisions in
 * fiscal_exportacaocartao. Each row links a required OperadoraCartaoR through operadoracartaoid.
 * It belongs to its Exportacao through exportacaoid, the owning side of the parent's
 * exportacaoCartoes list.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.OperadoraCartaoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the exportacaocartao database table.
 *
 */
@Entity
@Table(name = "exportacaocartao", schema = "fiscal", indexes = {
		@Index(name = "exportacaocartao_pkey", columnList = "id"),
		@Index(name = "exportacaocartao_exportacao_fkey", columnList = "exportacaoid"),
		@Index(name = "exportacaocartao_operadoracartao_fkey", columnList = "operadoracartaoid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.exportacaocartao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_exportacaocartao")
public class ExportacaoCartao extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4121744058246583625L;

	// Optional code; both it and observacao are plain nullable columns.
	@Column
	private String codigo;

	@Column
	private String observacao;

	// Required only at the join column; the field carries no bean-validation annotation.
	@OneToOne
	@JoinColumn(name = "operadoracartaoid", referencedColumnName = "id", nullable = false)
	private OperadoraCartaoR operadoraCartao;

	// bi-directional many-to-one association to Exportacao
	@ManyToOne
	@JsonBackReference("exportacao-cartao")
	@JoinColumn(name = "exportacaoid", referencedColumnName = "id")
	private Exportacao exportacao;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public OperadoraCartaoR getOperadoraCartao() {
		return this.operadoraCartao;
	}

	public void setOperadoraCartao(OperadoraCartaoR operadoraCartao) {
		this.operadoraCartao = operadoraCartao;
	}

	public Exportacao getExportacao() {
		return this.exportacao;
	}

	// This side owns exportacaoid: JPA writes the link from this field, so a card added only to
	// the parent's list is saved without its parent. Jackson leaves the field out when writing
	// and, when reading, fills it from the enclosing Exportacao through the exportacao-cartao
	// reference.
	public void setExportacao(Exportacao exportacao) {
		this.exportacao = exportacao;
	}

}
