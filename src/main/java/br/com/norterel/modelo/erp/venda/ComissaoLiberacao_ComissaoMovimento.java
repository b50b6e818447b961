/*
 * Links one ComissaoLiberacao to one ComissaoMovimento as its own audited row, with a sequence id
 * and an optional codigo. The release reaches these rows through its cascaded list, so creating a
 * link means setting both references here and adding the row to that list. No unique index covers
 * the pair of foreign keys, so the mapping does not stop one movement being linked twice to the
 * same release.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "", schema = "vendas",
		indexes = { @Index(name = "comissaoliberacao_comissaomovimento_pkey", columnList = "id", unique = true),
				@Index(name = "comissaoliberacao_comissaomovimento_comissaoliberacao_fkey", columnList = "comissaoliberacaoid"),
				@Index(name = "comissaoliberacao_comissaomovimento_comissaomovimento_fkey", columnList = "comissaomovimentoid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.comissaoliberacao_comissaomovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoliberacao_comissaomovimento")
public class ComissaoLiberacao_ComissaoMovimento extends EntidadeBase<Long> {

	private static final long serialVersionUID = -3558798789702825908L;

	@Column
	private String codigo;

	// Required by both validation and the column; as a ManyToOne it loads the movement eagerly.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "comissaomovimentoid", referencedColumnName = "id", nullable = false)
	private ComissaoMovimento comissaoMovimento;

	// With no NotNull here, validation passes a link that has no release, but the column is not
	// null, so the insert needs it set. Jackson skips this field on output and sets it from the
	// enclosing release on input.
	@ManyToOne
	@JsonBackReference("comissaoliberacao-comissaomovimento")
	@JoinColumn(name = "comissaoliberacaoid", referencedColumnName = "id", nullable = false)
	private ComissaoLiberacao comissaoLiberacao;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public ComissaoMovimento getComissaoMovimento() {
		return comissaoMovimento;
	}

	public void setComissaoMovimento(ComissaoMovimento comissaoMovimento) {
		this.comissaoMovimento = comissaoMovimento;
	}

	public ComissaoLiberacao getComissaoLiberacao() {
		return comissaoLiberacao;
	}

	public void setComissaoLiberacao(ComissaoLiberacao comissaoLiberacao) {
		this.comissaoLiberacao = comissaoLiberacao;
	}
}
