/*
 * Holds one row of a bill-of-materials query: the list id and integer tipo, optionally the list's
 * product, one item id, and the item's group. Both filling constructors turn the group id and name
 * into a ModeloDTO, so callers get a nested group object instead of two flat values.
 */
package br.com.norterel.modelo.erp.manufatura.dto.composicao;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoRR;

import java.io.Serializable;

public class ListaMaterialItemGrupoQueryDTO implements Serializable {
	private static final long serialVersionUID = 5832352280346499644L;
	private Long  listaMaterialId;
	private Integer listaMaterialTipo;
	private ProdutoRR listaMaterialProduto;
	/**
	 * The field name starts with an upper-case letter, unlike its accessors getListaMaterialItemId
	 * and setListaMaterialItemId. Renaming either side must keep the accessors pointing at this
	 * field.
	 */
	private Long  ListaMaterialItemId;
	private ModeloDTO grupo;
	
	/**
	 * Leaves every field null, including grupo.
	 */
	public ListaMaterialItemGrupoQueryDTO() {
		super();
	}
	
	/**
	 * Leaves listaMaterialProduto null. A new ModeloDTO is still built for grupo even when grupoId
	 * and grupoNome are both null.
	 */
	public ListaMaterialItemGrupoQueryDTO(Long listaMaterialId, Integer listaMaterialTipo, Long listaMaterialItemId, 
			Long grupoId, String grupoNome) {
		super();
		
		this.listaMaterialId = listaMaterialId;
		this.listaMaterialTipo = listaMaterialTipo;
		this.ListaMaterialItemId = listaMaterialItemId;
		this.grupo = new ModeloDTO(grupoId, grupoNome);
	}

	/**
	 * Same as the five-argument form, but it also stores the product, which sits third in the
	 * parameter list between tipo and the item id.
	 */
	public ListaMaterialItemGrupoQueryDTO(Long listaMaterialId, Integer listaMaterialTipo, ProdutoRR listaMaterialProduto ,Long listaMaterialItemId,
			Long grupoId, String grupoNome) {
		super();
		
		this.listaMaterialId = listaMaterialId;
		this.listaMaterialTipo = listaMaterialTipo;
		this.ListaMaterialItemId = listaMaterialItemId;
		this.listaMaterialProduto = listaMaterialProduto;
		this.grupo = new ModeloDTO(grupoId, grupoNome);
	}	
	
	public Long getListaMaterialId() {
		return listaMaterialId;
	}
	public void setListaMaterialId(Long listaMaterialId) {
		this.listaMaterialId = listaMaterialId;
	}
	public Integer getListaMaterialTipo() {
		return listaMaterialTipo;
	}
	public void setListaMaterialTipo(Integer listaMaterialTipo) {
		this.listaMaterialTipo = listaMaterialTipo;
	}
	public Long getListaMaterialItemId() {
		return ListaMaterialItemId;
	}
	public void setListaMaterialItemId(Long listaMaterialItemId) {
		ListaMaterialItemId = listaMaterialItemId;
	}
	public ModeloDTO getGrupo() {
		return grupo;
	}
	public void setGrupo(ModeloDTO grupo) {
		this.grupo = grupo;
	}

	public ProdutoRR getListaMaterialProduto() {
		return listaMaterialProduto;
	}

	public void setListaMaterialProduto(ProdutoRR listaMaterialProduto) {
		this.listaMaterialProduto = listaMaterialProduto;
	}
	
	
}
