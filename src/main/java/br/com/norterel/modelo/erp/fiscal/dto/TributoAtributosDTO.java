package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

public class TributoAtributosDTO extends ModeloDTO {

	private static final long serialVersionUID = -8713554120620705946L;

	private String codigo;
	
	/**
	 * Plain Integer, not mapped through TributoAtributoEnum the way tipo is in TributoAtributoDTO.
	 */
	private Integer tipoValor;
	
	/**
	 * Starts as an empty list. The full constructor and the setter store the given reference, so
	 * it can become null and stays shared with the caller's list.
	 */
	private List<TributoAtributoValorDTO> tributoAtributoValor = new ArrayList<>();
	
	public TributoAtributosDTO() {
	}

	/**
	 * 
	 * @param id
	 * @param nome
	 * @param codigo
	 * @param tipoValor
	 * @param tributoAtributoValor
	 */
	public TributoAtributosDTO(Long id, String nome, String codigo , Integer tipoValor, List<TributoAtributoValorDTO> tributoAtributoValor) {
		super(id, nome);
		this.codigo = codigo;
		this.tipoValor = tipoValor;
		this.tributoAtributoValor = tributoAtributoValor;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the tipoValor
	 */
	public Integer getTipoValor() {
		return tipoValor;
	}

	/**
	 * @param tipoValor the tipoValor to set
	 */
	public void setTipoValor(Integer tipoValor) {
		this.tipoValor = tipoValor;
	}

	/**
	 * @return the tributoAtributoValor
	 */
	public List<TributoAtributoValorDTO> getTributoAtributoValor() {
		return tributoAtributoValor;
	}

	/**
	 * @param tributoAtributoValor the tributoAtributoValor to set
	 */
	public void setTributoAtributoValor(List<TributoAtributoValorDTO> tributoAtributoValor) {
		this.tributoAtributoValor = tributoAtributoValor;
	}
	
}
