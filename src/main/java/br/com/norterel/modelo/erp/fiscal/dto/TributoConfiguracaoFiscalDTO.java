package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Like TributoCombinacaoFiscalDTO, declares id and nome itself rather than extending ModeloDTO.
 */
public class TributoConfiguracaoFiscalDTO implements Serializable {
	
	private static final long serialVersionUID = -5098886531376531688L;

	private Long id;
	
	private String nome;
	
	private String codigo;
	
	/**
	 * May be null, and the empty constructor leaves it unset. Serializing a non-null value
	 * requires TributoDTO to be Serializable.
	 */
	private TributoDTO tributo;
	
	/**
	 * Empty by default. The full constructor and the setter replace it with the caller's
	 * reference, null included, without copying.
	 */
	private List<TributoConfiguracaoValorFiscalDTO> tributoConfiguracaoValorFiscais = new ArrayList<TributoConfiguracaoValorFiscalDTO>();

	public TributoConfiguracaoFiscalDTO() {
	}

	/**
	 * 
	 * @param id
	 * @param nome
	 * @param codigo
	 * @param tributo
	 * @param tributoConfiguracaoValorFiscais
	 */
	public TributoConfiguracaoFiscalDTO(Long id, String nome, String codigo, TributoDTO tributo, List<TributoConfiguracaoValorFiscalDTO> tributoConfiguracaoValorFiscais) {
		this.id = id;
		this.nome = nome;
		this.codigo = codigo;
		this.tributo = tributo;
		this.tributoConfiguracaoValorFiscais = tributoConfiguracaoValorFiscais;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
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
	 * @return the tributo
	 */
	public TributoDTO getTributo() {
		return tributo;
	}

	/**
	 * @param tributo the tributo to set
	 */
	public void setTributo(TributoDTO tributo) {
		this.tributo = tributo;
	}

	/**
	 * @return the tributoConfiguracaoValorFiscais
	 */
	public List<TributoConfiguracaoValorFiscalDTO> getTributoConfiguracaoValorFiscais() {
		return tributoConfiguracaoValorFiscais;
	}

	/**
	 * @param tributoConfiguracaoValorFiscais the tributoConfiguracaoValorFiscais to set
	 */
	public void setTributoConfiguracaoValorFiscais(List<TributoConfiguracaoValorFiscalDTO> tributoConfiguracaoValorFiscais) {
		this.tributoConfiguracaoValorFiscais = tributoConfiguracaoValorFiscais;
	}
	

}
