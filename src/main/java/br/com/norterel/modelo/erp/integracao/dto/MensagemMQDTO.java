/*
 * Carries one queued integration message record: identifier, inclusion time, origin and type
 * codes, installation, entity, message text and exception text. It is a mutable Serializable bean,
 * filled through one of three constructors or through setters. The entity name is derived when
 * read: getEntidade prefers a name looked up from the numeric tipoEntidade and falls back to the
 * stored entidade text.
 */
package br.com.norterel.modelo.erp.integracao.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Objects;

public class MensagemMQDTO implements Serializable {

	/** SerialVersionUID */
	private static final long serialVersionUID = 8285120540330242707L;

	private Long id;

	@MozaikoData
	private Calendar inclusao;

	private Integer origem;

	private String instalacao;

	private String entidade;

	@JsonIgnore
	private Integer tipoEntidade;

	private Integer tipo;

	private String mensagem;

	private String excecao;
	
	public MensagemMQDTO() {}
	
	/**
	 * Only constructor that sets inclusao; entidade is left null, so getEntidade yields a name
	 * only when tipoEntidade is positive.
	 */
	public MensagemMQDTO(Long id, Calendar inclusao, Integer origem, String instalacao, Integer tipoEntidade, Integer tipo, String mensagem, String excecao) {
		this.id = id;
		this.inclusao = inclusao;
		this.origem = origem;
		this.instalacao = instalacao;
		this.tipoEntidade = tipoEntidade;
		this.tipo = tipo;
		this.mensagem = mensagem;
		this.excecao = excecao; 
	}
	
	public MensagemMQDTO(Long id, Integer origem, String instalacao, Integer tipoEntidade, String entidade, Integer tipo, String mensagem, String excecao) {
		this.id = id;
		this.origem = origem;
		this.instalacao = instalacao;
		this.tipoEntidade = tipoEntidade;
		this.entidade = entidade;
		this.tipo = tipo;
		this.mensagem = mensagem;
		this.excecao = excecao; 
	}

	/**
	 * Takes tipo before tipoEntidade, the reverse of the constructor above; both are Integer, so
	 * swapped arguments compile silently. Neither inclusao nor entidade is set.
	 */
	public MensagemMQDTO(Long id, Integer origem, String instalacao, Integer tipo, Integer tipoEntidade, String mensagem, String excecao) {
		this.id = id;
		this.origem = origem;
		this.instalacao = instalacao;
		this.tipo = tipo;
		this.tipoEntidade = tipoEntidade;
		this.mensagem = mensagem;
		this.excecao = excecao; 
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getInclusao() {
		return inclusao;
	}

	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}

	public Integer getOrigem() {
		return origem;
	}

	public void setOrigem(Integer origem) {
		this.origem = origem;
	}

	public String getInstalacao() {
		return instalacao;
	}

	public void setInstalacao(String instalacao) {
		this.instalacao = instalacao;
	}

	public String getEntidade() {
		// A positive tipoEntidade wins over the stored text: with tipoEntidade 3 the stored
		// entidade is ignored, while null, 0 or a negative value returns entidade as set.
		if (Objects.nonNull(this.getTipoEntidade()) && this.getTipoEntidade() > 0) {
			return EntidadeEnum.fromValue(this.getTipoEntidade()).getNome();	
		}
		
		return entidade;
	}

	public void setEntidade(String entidade) {
		this.entidade = entidade;
	}

	public Integer getTipoEntidade() {
		return tipoEntidade;
	}

	public void setTipoEntidade(Integer tipoEntidade) {
		this.tipoEntidade = tipoEntidade;
	}
	
	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getExcecao() {
		return excecao;
	}

	public void setExcecao(String excecao) {
		this.excecao = excecao;
	}
	
}
