package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares its own id and nome instead of extending ModeloDTO, so it does not share that base type
 * with the attribute DTOs. Serializing it requires both list element types to be Serializable.
 */
public class TributoCombinacaoFiscalDTO implements Serializable {

	private static final long serialVersionUID = -1808242859402018915L;

	private Long id;
	
	private String nome;
	
	private String codigo;
	
	/**
	 * Both lists start empty. The full constructor and the setters store the given references,
	 * which may be null and stay shared with the caller.
	 */
	private List<TributoCombinacaoCstFiscalDTO> tributoCombinacaoCstFiscais = new ArrayList<TributoCombinacaoCstFiscalDTO>();
	
	/**
	 * The getter and setter repeat this underscore spelling. JavaBeans takes the property name
	 * from the accessor, so renaming the field or an accessor alone changes or breaks that
	 * property.
	 */
	private List<TributoConfiguracao_TributoCombinacaoFiscalDTO> tributoConfiguracao_tributoCombinacaoFiscais = new ArrayList<TributoConfiguracao_TributoCombinacaoFiscalDTO>();

	public TributoCombinacaoFiscalDTO() {
	}

	/**
	 * 
	 * @param id
	 * @param nome
	 * @param codigo
	 * @param tributoCombinacaoCstFiscais
	 * @param tributoConfiguracao_tributoCombinacaoFiscais
	 */
	public TributoCombinacaoFiscalDTO(Long id, String nome, String codigo, List<TributoCombinacaoCstFiscalDTO> tributoCombinacaoCstFiscais, List<TributoConfiguracao_TributoCombinacaoFiscalDTO> tributoConfiguracao_tributoCombinacaoFiscais) {
		this.id = id;
		this.nome = nome;
		this.codigo = codigo;
		this.tributoCombinacaoCstFiscais = tributoCombinacaoCstFiscais;
		this.tributoConfiguracao_tributoCombinacaoFiscais = tributoConfiguracao_tributoCombinacaoFiscais;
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
	 * @return the tributoCombinacaoCstFiscais
	 */
	public List<TributoCombinacaoCstFiscalDTO> getTributoCombinacaoCstFiscais() {
		return tributoCombinacaoCstFiscais;
	}

	/**
	 * @param tributoCombinacaoCstFiscais the tributoCombinacaoCstFiscais to set
	 */
	public void setTributoCombinacaoCstFiscais(List<TributoCombinacaoCstFiscalDTO> tributoCombinacaoCstFiscais) {
		this.tributoCombinacaoCstFiscais = tributoCombinacaoCstFiscais;
	}

	/**
	 * @return the tributoConfiguracao_tributoCombinacaoFiscais
	 */
	public List<TributoConfiguracao_TributoCombinacaoFiscalDTO> getTributoConfiguracao_tributoCombinacaoFiscais() {
		return tributoConfiguracao_tributoCombinacaoFiscais;
	}

	/**
	 * @param tributoConfiguracao_tributoCombinacaoFiscais the tributoConfiguracao_tributoCombinacaoFiscais to set
	 */
	public void setTributoConfiguracao_tributoCombinacaoFiscais(List<TributoConfiguracao_TributoCombinacaoFiscalDTO> tributoConfiguracao_tributoCombinacaoFiscais) {
		this.tributoConfiguracao_tributoCombinacaoFiscais = tributoConfiguracao_tributoCombinacaoFiscais;
	}
	
	
	
}
