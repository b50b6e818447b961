/*
 * Maps one link row between a production routing operation and a productive resource as a JPA
 * entity in the manufatura schema, with Hibernate Envers auditing. Each row holds an optional
 * codigo, an active flag and two required many-to-one foreign keys. The operation side is left out
 * of JSON, so serializing the parent does not loop back through this row.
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
import org.springframework.lang.NonNull;

/**
 * Declares a sequence generator named id with allocationSize 1, so each new id is taken from the
 * sequence one value at a time. The index list covers the primary key and the two foreign key
 * columns.
 */
@Entity
@Table(name = "roteiroproducaooperacao_recursoprodutivo", schema = "manufatura", indexes = {
		@Index(name = "roteiroproducaooperacao_recursoprodutivo_pkey", unique = true, columnList = "id"),
		@Index(name = "roteiroproducaooperacao_recursoprodutivo_recursoprodutiv_fkey", columnList = "recursoprodutivoid"),
		@Index(name = "roteiroproducaooperacao_recursoprodutivo_rotprodoperacao_fkey", columnList = "roteiroproducaooperacaoid") })
@SequenceGenerator(schema = "manufatura", name = "id", sequenceName = "manufatura.roteiroproducaooperacao_recursoprodutivo_id_seq", allocationSize = 1)
@Audited
@AuditTable("manufatura_roteiroproducaooperacao_recursoprodutivo")
public class RoteiroProducaoOperacaoRecursoProdutivo extends EntidadeBase<Long> {
	private static final long serialVersionUID = 4012123633909588097L;

	@Column
	private String codigo;

	// Starts as true, so a new link is active unless it is set otherwise. The column rejects null,
	// while @NonNull is only a Spring nullness hint.
	@Column(nullable = false)
	@NonNull
	private Boolean ativo = true;

	// Back reference: Jackson skips this field when writing JSON and fills it, when reading, from
	// the parent that holds the managed reference of the same name.
	@ManyToOne
	@NotNull
	@JoinColumn(name = "roteiroproducaooperacaoid", referencedColumnName = "id", nullable = false)
	@JsonBackReference("roteiro-producao-operacao-recurso-produtivo")
	private RoteiroProducaoOperacao roteiroProducaoOperacao;
	
	// The resource is required and typed as RecursoProdutivoR. No cascade is declared, so the
	// referenced row must already be persistent.
	@ManyToOne
	@NotNull
	@JoinColumn(name = "recursoprodutivoid", referencedColumnName = "id", nullable = false)
	private RecursoProdutivoR recursoProdutivo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public RoteiroProducaoOperacao getRoteiroProducaoOperacao() {
		return roteiroProducaoOperacao;
	}

	public void setRoteiroProducaoOperacao(RoteiroProducaoOperacao roteiroProducaoOperacao) {
		this.roteiroProducaoOperacao = roteiroProducaoOperacao;
	}

	public RecursoProdutivoR getRecursoProdutivo() {
		return recursoProdutivo;
	}

	public void setRecursoProdutivo(RecursoProdutivoR recursoProdutivo) {
		this.recursoProdutivo = recursoProdutivo;
	}
}
