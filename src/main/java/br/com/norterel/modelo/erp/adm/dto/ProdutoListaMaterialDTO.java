/*
 * Carries a product as an id and name kept by ModeloDTO, plus a code, a base unit of measure, and
 * lists of unit-of-measure and price-table entries, shaped for bill-of-materials listings. The
 * base unit starts as a new UnidadeMedidaDTO and each list starts empty. A bean built with either
 * of the two shorter constructors therefore never returns null from those getters until a setter
 * or constructor replaces them.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

public class ProdutoListaMaterialDTO extends ModeloDTO {

	private static final long serialVersionUID = 4112531075614030104L;

	private String codigo;

	private UnidadeMedidaDTO unidadeMedidaBase = new UnidadeMedidaDTO();

	private List<UnidadeMedidaListaMaterialDTO> unidadeMedidas = new ArrayList<UnidadeMedidaListaMaterialDTO>();

	private List<TabelaPrecoListaMaterialDTO> tabelaPrecos = new ArrayList<TabelaPrecoListaMaterialDTO>();
	
	public ProdutoListaMaterialDTO() {
		super();
	}

	public ProdutoListaMaterialDTO(Long id, String nome) {
		super(id, nome);
	}

	/**
	 * Stores the given list references as they are. Passing null replaces the empty defaults with
	 * null, and changes the caller later makes to these lists show through the getters.
	 */
	public ProdutoListaMaterialDTO(Long id, String nome, List<UnidadeMedidaListaMaterialDTO> unidadeMedidas, List<TabelaPrecoListaMaterialDTO> tabelaPrecos) {
		super(id, nome);
		this.unidadeMedidas = unidadeMedidas;
		this.tabelaPrecos = tabelaPrecos;
	}
	
	public ProdutoListaMaterialDTO(Long id, String nome, List<UnidadeMedidaListaMaterialDTO> unidadeMedidas, List<TabelaPrecoListaMaterialDTO> tabelaPrecos, String codigo) {
		super(id, nome);
		this.codigo = codigo;
		this.unidadeMedidas = unidadeMedidas;
		this.tabelaPrecos = tabelaPrecos;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public UnidadeMedidaDTO getUnidadeMedidaBase() {
		return unidadeMedidaBase;
	}

	public void setUnidadeMedidaBase(UnidadeMedidaDTO unidadeMedidaBase) {
		this.unidadeMedidaBase = unidadeMedidaBase;
	}

	public List<UnidadeMedidaListaMaterialDTO> getUnidadeMedidas() {
		return unidadeMedidas;
	}

	public void setUnidadeMedidas(List<UnidadeMedidaListaMaterialDTO> unidadeMedidas) {
		this.unidadeMedidas = unidadeMedidas;
	}

	public List<TabelaPrecoListaMaterialDTO> getTabelaPrecos() {
		return tabelaPrecos;
	}

	public void setTabelaPrecos(List<TabelaPrecoListaMaterialDTO> tabelaPrecos) {
		this.tabelaPrecos = tabelaPrecos;
	}

}
