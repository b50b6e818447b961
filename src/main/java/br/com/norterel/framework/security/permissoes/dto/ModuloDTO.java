/*
 * Carries one permission module: its id, descricao, a check flag and two lists of
 * OperacaoModeloDTO entries, operacoes and acoes. Jackson can fill it through the no-argument
 * constructor and the setters. Code can instead use the overloaded constructors, or grow either
 * list one entry at a time with addOperacoes and addAcoes.
 */
package br.com.norterel.framework.security.permissoes.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON properties are skipped instead of causing a deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ModuloDTO implements Serializable{
	
	private Long id;
	private String descricao;
	private List<OperacaoModeloDTO> operacoes;
	private List<OperacaoModeloDTO> acoes;
	
	/**
	 * The initializer runs under every constructor, so the flag starts TRUE, and it stays TRUE
	 * after JSON reading unless the input sets check; setCheck(null) can still leave it null.
	 */
	private Boolean check = Boolean.TRUE;
	
	public ModuloDTO() {
		super();
	}

	public ModuloDTO(Long id, String descricao) {
		super();
		this.id = id;
		this.descricao = descricao;
	}
	
	public ModuloDTO(Long id, String descricao, List<OperacaoModeloDTO> operacoes) {
		super();
		this.id = id;
		this.descricao = descricao;
		this.operacoes = operacoes;
	}

	/**
	 * Leaves id null, unlike the other constructors that take a descricao.
	 */
	public ModuloDTO(String descricao, List<OperacaoModeloDTO> operacoes, List<OperacaoModeloDTO> acoes) {
		super();
		this.descricao = descricao;
		this.operacoes = operacoes;
		this.acoes = acoes;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * @return the operacoes
	 */
	public List<OperacaoModeloDTO> getOperacoes() {
		return operacoes;
	}
	
	/**
	 * @param operacoes the operacoes to set
	 */
	public void setOperacoes(List<OperacaoModeloDTO> operacoes) {
		this.operacoes = operacoes;
	}

	/**
	 * @return the acoes
	 */
	public List<OperacaoModeloDTO> getAcoes() {
		return acoes;
	}

	/**
	 * @param acoes the acoes to set
	 */
	public void setAcoes(List<OperacaoModeloDTO> acoes) {
		this.acoes = acoes;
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
	 * Creates the list on first use, so a module built without acoes can still take entries; if a
	 * list was passed in through the constructor or setter, the entry goes into that same list
	 * object, and the caller who passed it sees the change.
	 */
	public void addAcoes(OperacaoModeloDTO acao){
		if(acoes == null)
			acoes = new ArrayList<OperacaoModeloDTO>();
		
		acoes.add(acao);
	}
	
	/**
	 * Same lazy creation as addAcoes, applied to operacoes.
	 */
	public void addOperacoes(OperacaoModeloDTO operacao){
		if(operacoes == null)
			operacoes = new ArrayList<OperacaoModeloDTO>();
		
		operacoes.add(operacao);
	}

	public Boolean getCheck() {
		return check;
	}
	
	public void setCheck(Boolean check) {
		this.check = check;
	}
	
}
