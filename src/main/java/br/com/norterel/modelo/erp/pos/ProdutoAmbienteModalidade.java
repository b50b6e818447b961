/*
 * Maps pos.produtoambiente_modalidade as a JPA entity: each row is a child of a ProdutoAmbiente
 * that names one modalidade, is saved and deleted with its parent through the cascade declared
 * there, and is audited into pos_produtoambiente_modalidade.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtoambiente_modalidade", schema = "pos",
        indexes = {@Index(name = "produtoambienteModalidade_pkey", columnList = "id", unique = true),
                @Index(name = "produtoambienteModalidade_produtoambiente_fkey", columnList = "produtoambienteid"),
                @Index(name = "produtoambienteModalidade_modalidade_fkey", columnList = "modalidadeid")})
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.produtoambiente_modalidade_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_produtoambiente_modalidade")
public class ProdutoAmbienteModalidade extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7622429403017827330L;

	@Column
	private String codigo;
	// The database alone makes this required: there is no @NotNull, so a missing modalidade passes
	// bean validation and fails only when the row is inserted.
	@OneToOne
	@JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
	private ModalidadeR modalidade;
	// This column is the foreign key behind the parent's list, so it must reference the owning
	// ProdutoAmbiente; Jackson leaves it out of JSON and sets it from the parent when the parent
	// is deserialized.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-ambiente-modalidade")
	@JoinColumn(name = "produtoambienteid", referencedColumnName = "id", nullable = false)
	private ProdutoAmbiente produtoAmbiente;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public ModalidadeR getModalidade() {
		return modalidade;
	}

	public void setModalidade(ModalidadeR modalidade) {
		this.modalidade = modalidade;
	}

	public ProdutoAmbiente getProdutoAmbiente() {
		return produtoAmbiente;
	}

	public void setProdutoAmbiente(ProdutoAmbiente produtoAmbiente) {
		this.produtoAmbiente = produtoAmbiente;
	}
}
