/*
 * Persists a named, auditable header row in the vendas schema that owns a list of
 * ComissaoDistribuicaoEstruturaItem rows and may point at one EntidadeSequenciaR record. The item
 * list is the inverse side of each item's comissaoDistribuicaoEstrutura field, so the foreign key
 * is written from the item side. Saving, merging or removing a header cascades to its items, and
 * Envers keeps each revision in the vendas_comissaodistribuicaoestrutura audit table.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 means each new id costs one call to the database sequence, so ids follow the
 * sequence's step of one.
 */
@Entity
@Table(name = "comissaodistribuicaoestrutura", schema = "vendas",
		indexes = { @Index(name = "comissaodistribuicaoestrutura_pkey", columnList = "id", unique = true),
				@Index(name = "comissaodistribuicaoestrutura_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.comissaodistribuicaoestrutura_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaodistribuicaoestrutura")
public class ComissaoDistribuicaoEstrutura extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6299449417458696020L;

	@Column
	@NotNull
	private String nome;

	@Column
	private String codigo;

	// New headers start active, and NotNull makes validation reject an explicit null.
	@NotNull
	private Boolean ativo = Boolean.TRUE;

	private String observacao;

	@OneToOne
	@JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
	private EntidadeSequenciaR entidadeSequencia;

	// Items load eagerly: when headers are read, Hibernate fetches all their items in one extra
	// subselect query. Because OrderBy names no column, the items are ordered by their primary
	// key. Valid carries bean validation into every item. Jackson writes the items into JSON,
	// skips each item's back reference and fills it in again when reading. An item added to this
	// list in Java must also get setComissaoDistribuicaoEstrutura called on it, or its not-null
	// foreign key stays empty.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("comissao-distribuicao-estrutura-item")
	@OneToMany(mappedBy = "comissaoDistribuicaoEstrutura", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ComissaoDistribuicaoEstruturaItem> comissaoDistribuicaoEstruturaItens = new ArrayList<>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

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

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public EntidadeSequenciaR getEntidadeSequencia() {
		return entidadeSequencia;
	}

	public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
		this.entidadeSequencia = entidadeSequencia;
	}

	public List<ComissaoDistribuicaoEstruturaItem> getComissaoDistribuicaoEstruturaItens() {
		return comissaoDistribuicaoEstruturaItens;
	}

	public void setComissaoDistribuicaoEstruturaItens(List<ComissaoDistribuicaoEstruturaItem> comissaoDistribuicaoEstruturaItens) {
		this.comissaoDistribuicaoEstruturaItens = comissaoDistribuicaoEstruturaItens;
	}

}
