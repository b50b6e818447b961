/*
 * Maps a slim, audited row of manufatura.listamaterial with a name, an integer type, a status, an
 * optional product and its items. Items load eagerly with the list, and every persist, merge or
 * remove on the list cascades to them. The foreign key lives on ListaMaterialItemR, so each item
 * added here also needs setListaMaterial pointing back to this list. JSON writes the item list and
 * skips each item's parent link.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoRR;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "listamaterial", schema = "manufatura", indexes = {
		@Index(name = "listamaterial_produto_key", columnList = "produtoid") })
@Audited
@AuditTable(value = "manufatura_listamaterial")
public class ListaMaterialR extends EntidadeBaseR {
	private static final long serialVersionUID = -412291613183689090L;

	private String nome;

	// Stored as a raw integer; the annotation names TipoListaMaterialEnum for turning the code
	// into a label when formatted.
	@MozaikoFormatterEnum(enumerador = TipoListaMaterialEnum.class)
	private Integer tipo;

	private Long status = 0L;

	// Has no nullable flag, so a list may exist without a product; the produtoid index serves
	// lookups by product.
	@ManyToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id")
	private ProdutoRR produto;

	@JsonManagedReference(value = "lista-material-item-r")
	@OneToMany(mappedBy = "listaMaterial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ListaMaterialItemR> listaMaterialItens = new ArrayList<>();

	public ListaMaterialR() {
	}

	public ListaMaterialR(Long id) {
		super(id);
	}

	public ListaMaterialR(String nome, Long status) {
		this.nome = nome;
		this.status = status;
	}

	public ListaMaterialR(Long id, String nome, Long status) {
		super(id);
		this.nome = nome;
		this.status = status;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}

	public List<ListaMaterialItemR> getListaMaterialItens() {
		return listaMaterialItens;
	}

	// Replaces the whole collection; the cascade then acts on the new list, whose items still need
	// their parent set.
	public void setListaMaterialItens(List<ListaMaterialItemR> listaMaterialItens) {
		this.listaMaterialItens = listaMaterialItens;
	}

	public ProdutoRR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoRR produto) {
		this.produto = produto;
	}

}
