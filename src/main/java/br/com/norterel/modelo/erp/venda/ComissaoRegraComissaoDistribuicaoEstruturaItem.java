/*
 * Assigns one distribution-structure item to a rule's structure link, with its own code, active
 * flag, value type and value. It belongs to a ComissaoRegraComissaoDistribuicaoEstrutura through a
 * non-null back reference. In turn it cascades every operation to at most one
 * ComissaoRegraComissaoDistribuicaoEstruturaItemPessoa, whose row holds the one-to-one foreign
 * key.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaItemR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Revisions are audited into vendas_comissaoregracomissaodistribuicaoestruturaitem, and
 * allocationSize 1 draws one sequence value per insert.
 */
@Entity
@Table(name = "comissaoregracomissaodistribuicaoestruturaitem", schema = "vendas", indexes = {
		@Index(name = "comissaoregraitem_pkey", columnList = "id", unique = true),
		@Index(name = "comissaoregraitem_comissaodistribuicaoestruturaitem_fkey", columnList = "comissaodistribuicaoestruturaitemid"),
		@Index(name = "comissaoregraitem_comissaoregracomissaodistribuicaoest_fkey", columnList = "comissaoregracomissaodistribuicaoestruturaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas"
		+ "." + "comissaoregracomissaodistribuicaoestruturaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoregracomissaodistribuicaoestruturaitem")
public class ComissaoRegraComissaoDistribuicaoEstruturaItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = 1645465276831710086L;
	
	@Column()
	private String codigo;
	// Defaults to TRUE so a new item passes @NotNull.
	@NotNull
	private Boolean ativo = Boolean.TRUE;
	
	// Stored as a bare integer; nothing here restricts which codes are valid.
	@Column(name = "tipovalor")
	private Integer tipovalor;
	
	// The column is declared with nullable=false and precision 2 but has no @NotNull, so only the
	// column definition rejects a missing value.
	@MozaikoDecimalPrecision
	@Column(name = "valor", precision = 2, nullable = false)
	private BigDecimal valor;
	
	// DEFINICAO DA COMISSAO PARA PESSOA, ORGANIZACAO OU DEPARTAMENTO
	@NotNull
	@ManyToOne
	@JoinColumn(name = "comissaodistribuicaoestruturaitemid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;
	
	// RELACAO INVERSA COM A COMISSAO DEFINIDA NA REGRA
	@ManyToOne
	@JsonBackReference("comissao-regra-comissao-distribuicao-estrutura-item")
	@JoinColumn(name = "comissaoregracomissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoRegraComissaoDistribuicaoEstrutura comissaoRegraComissaoDistribuicaoEstrutura;
	
	
	// PESSOA, ORGANIZACAO OU DEPARTAMENTO (SETOR) DEFINIDO PARA RECEBER COMISSAO
	@Valid
	@JsonManagedReference("comissao-regra-comissao-distribuicao-estrutura-item-pessoa")
	@OneToOne(mappedBy="comissaoRegraComissaoDistribuicaoEstruturaItem", cascade = {CascadeType.ALL}, fetch =FetchType.EAGER  )
	private ComissaoRegraComissaoDistribuicaoEstruturaItemPessoa comissaoRegraComissaoDistribuicaoEstruturaItemPessoa;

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

	public Integer getTipovalor() {
		return tipovalor;
	}

	public void setTipovalor(Integer tipovalor) {
		this.tipovalor = tipovalor;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	// The referenced item is not cascaded, so it must already exist when this row is flushed.
	public ComissaoDistribuicaoEstruturaItemR getComissaoDistribuicaoEstruturaItem() {
		return comissaoDistribuicaoEstruturaItem;
	}

	public void setComissaoDistribuicaoEstruturaItem(ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem) {
		this.comissaoDistribuicaoEstruturaItem = comissaoDistribuicaoEstruturaItem;
	}

	public ComissaoRegraComissaoDistribuicaoEstrutura getComissaoRegraComissaoDistribuicaoEstrutura() {
		return comissaoRegraComissaoDistribuicaoEstrutura;
	}

	// Fills the owning side of the link to the rule's structure; it must be non-null at flush
	// because the join column is not nullable.
	public void setComissaoRegraComissaoDistribuicaoEstrutura(ComissaoRegraComissaoDistribuicaoEstrutura comissaoRegraComissaoDistribuicaoEstrutura) {
		this.comissaoRegraComissaoDistribuicaoEstrutura = comissaoRegraComissaoDistribuicaoEstrutura;
	}

	// Returns the inverse one-to-one, which stays null until a person row referencing this item is
	// loaded or attached. Jackson serializes it while skipping that row's back reference.
	public ComissaoRegraComissaoDistribuicaoEstruturaItemPessoa getComissaoRegraComissaoDistribuicaoEstruturaItemPessoa() {
		return comissaoRegraComissaoDistribuicaoEstruturaItemPessoa;
	}

	// Setting this alone does not link the rows: the person row's own item reference must point
	// here, because that side writes the foreign key. Cascade ALL then saves or deletes the person
	// row together with this item.
	public void setComissaoRegraComissaoDistribuicaoEstruturaItemPessoa(
			ComissaoRegraComissaoDistribuicaoEstruturaItemPessoa comissaoRegraComissaoDistribuicaoEstruturaItemPessoa) {
		this.comissaoRegraComissaoDistribuicaoEstruturaItemPessoa = comissaoRegraComissaoDistribuicaoEstruturaItemPessoa;
	}

}
