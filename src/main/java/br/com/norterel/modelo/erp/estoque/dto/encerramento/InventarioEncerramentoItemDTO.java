/*
 * Groups every quantity entry recorded for one product. The constructor sets the product and its
 * list. The single item stays null until setInventarioContegemItem is called.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.List;

public class InventarioEncerramentoItemDTO {

	private ModeloDTO produto;
	private InventarioContagemItemDiferencaDTO inventarioContegemItem;
	/**
	 * Stored as given, not copied, so later changes to the caller's list show here.
	 */
	private List<InventarioContagemItemDiferencaDTO> quantidades;

	public InventarioEncerramentoItemDTO(ModeloDTO produto, List<InventarioContagemItemDiferencaDTO> quantidades) {
		this.produto = produto;
		this.quantidades = quantidades;
	}
	
	public ModeloDTO getProduto() {
		return this.produto;
	}

	public InventarioContagemItemDiferencaDTO getInventarioContegemItem() {
		return this.inventarioContegemItem;
	}

	public void setInventarioContegemItem(InventarioContagemItemDiferencaDTO inventarioContegemItem) {
		this.inventarioContegemItem = inventarioContegemItem;
	}

	public List<InventarioContagemItemDiferencaDTO> getQuantidades() {
		return this.quantidades;
	}
}
