/*
 * Persists an audited link between a work center and a productive resource in
 * manufatura.centrotrabalho_recursoprodutivo, with an optional code and an active flag. Both
 * references are required by @NotNull and by non-null columns. The work center reference owns
 * CentroTrabalho's list and is the Jackson back reference, skipped when a link is serialized. The
 * resource points to the reduced RecursoProdutivoR view. Each foreign key has its own index, but
 * nothing in the mapping makes the pair unique, so the same resource can be linked twice to one
 * center.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.reduzido.RecursoProdutivoR;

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
@Table(name = "centrotrabalho_recursoprodutivo", schema = "manufatura", indexes = {
		@Index(name = "centrotrabalho_recursoprodutivo_pkey", columnList = "id", unique = true),
		@Index(name = "centrotrabalho_recursoprodutivo_centrotrabalho_fkey", columnList = "centrotrabalhoid"),
		@Index(name = "centrotrabalho_recursoprodutivo_recursoprodutivo_fkey", columnList = "recursoprodutivoid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.centrotrabalho_recursoprodutivo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_centrotrabalho_recursoprodutivo")
public class CentroTrabalhoRecursoProdutivo extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1291744854025299503L;

	/**
	 * Código do registro.
	 */
	@Column
	private String codigo;

	/**
	 * Indica se a entidade está ativa.
	 */
	@Column(nullable = false)
	private Boolean ativo = true;

	/**
	 * Referência ao centro de trabalho.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference("centro-trabalho-recurso-produtivo")
	@JoinColumn(name = "centrotrabalhoid", referencedColumnName = "id", nullable = false)
	private CentroTrabalho centroTrabalho;

	/**
	 * Referência ao recurso produtivo.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "recursoprodutivoid", referencedColumnName = "id", nullable = false)
	private RecursoProdutivoR recursoProdutivo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public CentroTrabalho getCentroTrabalho() {
		return centroTrabalho;
	}

	// Links are usually inserted by the cascade from CentroTrabalho, but this value alone decides
	// which center the row is written under.
	public void setCentroTrabalho(final CentroTrabalho centroTrabalho) {
		this.centroTrabalho = centroTrabalho;
	}

	public RecursoProdutivoR getRecursoProdutivo() {
		return recursoProdutivo;
	}

	// This relation is not cascaded. The resource must already be persisted, and saving the link
	// never creates or changes it.
	public void setRecursoProdutivo(final RecursoProdutivoR recursoProdutivo) {
		this.recursoProdutivo = recursoProdutivo;
	}

}
