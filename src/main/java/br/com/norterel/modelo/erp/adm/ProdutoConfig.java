/*
 * Stores a dated configuration entry for a product in adm.produtoconfig, with a code, an active
 * flag, a required start timestamp and an optional end timestamp. The product link is loaded
 * lazily and kept out of JSON through a back reference. Envers keeps the history of each row in
 * adm_produtoconfig.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtoconfig", schema = "adm", indexes = {
		@Index(name = "produtoconfig_pkey", columnList = "id", unique = true),
		@Index(name = "produtoconfig_produto_fkey", columnList = "produtoid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtoconfig_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtoconfig")
public class ProdutoConfig extends EntidadeBase<Long> {
	private static final long serialVersionUID = 6997295970983255129L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Stored as a full timestamp, date plus time, and required both by bean validation and by the
	// NOT NULL column.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	// Has no nullable flag and no @NotNull, so null is accepted; nothing here checks that it falls
	// after inicio.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	// Lazy fetch means the Produto is loaded only on first access, which needs an open persistence
	// context; in Hibernate, touching it on a detached instance raises a
	// LazyInitializationException. Jackson omits it from JSON under the name produto-configuracao.
	@ManyToOne(fetch = FetchType.LAZY)
	@JsonBackReference("produto-configuracao")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	public String getCodigo() {
		return this.codigo;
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

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

}
