/*
 * Turns one flat query row into nested DTOs. The constructor groups the list columns into a
 * ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO and the main-product columns into a
 * ModeloComCodigoEAtivoDTO, and keeps the item columns as plain fields. There are only getters, so
 * the values are fixed once the object is built, and the no-argument constructor leaves every
 * field null.
 */
package br.com.norterel.modelo.erp.manufatura.dto.composicao;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One row of the bill of materials composition query: the list, its main product and one item.
 * id, codigo and nome belong to the item product.
 */
public class ListaMaterialQueryDTO implements Serializable {
	private static final long serialVersionUID = -2304771806414239512L;

	private ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO listaMaterial;
	private ModeloComCodigoEAtivoDTO produtoPrincipal;
	private Long id;
	private String codigo;
	private String nome;
	/**
	 * Id of the list item row itself, as distinct from id, which belongs to the item product.
	 */
	private Long listaMaterialItemId;
	private BigDecimal quantidade;
	private BigDecimal valorUnitario;

	public ListaMaterialQueryDTO() {
	}

	/**
	 * Argument order follows the SELECT of ListaMaterialRepositorio.listarListaMateriais.
	 */
	public ListaMaterialQueryDTO(Long listaMaterialId, String listaMaterialCodigo, String listaMaterialNome,
			Integer listaMaterialTipo, BigDecimal listaMaterialQuantidadeBase, Long produtoPrincipalId,
			String produtoPrincipalCodigo, String produtoPrincipalNome, String codigo, Long id, String nome,
			Long listaMaterialItemId, BigDecimal quantidade, BigDecimal valorUnitario) {
		// The list's tipo and quantidadeBase travel only inside this nested DTO, and there is no
		// flat getter for them.
		this.listaMaterial = new ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO(listaMaterialId, listaMaterialCodigo,
				listaMaterialNome, listaMaterialTipo, listaMaterialQuantidadeBase);
		// Arguments are passed as id, nome, codigo, which swaps the codigo-then-nome order of this
		// constructor's own parameters, so any reordering must follow the nested constructor.
		this.produtoPrincipal = new ModeloComCodigoEAtivoDTO(produtoPrincipalId, produtoPrincipalNome, produtoPrincipalCodigo);
		// In the parameter list the item codigo comes before id, so a query feeding this
		// constructor must select them in that order.
		this.codigo = codigo;
		this.id = id;
		this.nome = nome;
		this.listaMaterialItemId = listaMaterialItemId;
		this.quantidade = quantidade;
		this.valorUnitario = valorUnitario;
	}

	public ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO getListaMaterial() {
		return listaMaterial;
	}

	public ModeloComCodigoEAtivoDTO getProdutoPrincipal() {
		return produtoPrincipal;
	}

	public Long getId() {
		return id;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

	public Long getListaMaterialItemId() {
		return listaMaterialItemId;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

}
