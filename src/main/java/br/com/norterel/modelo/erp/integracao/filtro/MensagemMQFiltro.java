/*
 * Holds search criteria for message records. It adds origin, type, message text and exception text
 * to the criteria inherited from Filtro. The constructors either fill these four fields or pass
 * their arguments straight to the matching Filtro constructors.
 */
package br.com.norterel.modelo.erp.integracao.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.List;

public class MensagemMQFiltro extends Filtro {
	private static final long serialVersionUID = 4947728938757928654L;

	private Integer origem;
	private Integer tipo;
	private String mensagem;
	private String excecao;

	public MensagemMQFiltro() {
		super();
	}

	/**
	 * Implicitly runs the no-argument Filtro constructor, then sets the id through the inherited
	 * setter. Every other inherited field keeps whatever that constructor leaves in it.
	 */
	public MensagemMQFiltro(Long id, Integer origem, Integer tipo, String mensagem, String excecao) {
		setId(id);
		this.origem = origem;
		this.tipo = tipo;
		this.mensagem = mensagem;
		this.excecao = excecao;
	}

	/**
	 * This and each of the remaining constructors only forward to Filtro, so origem, tipo,
	 * mensagem and excecao start out null.
	 */
	public MensagemMQFiltro(Integer registro) {
		super(registro);
	}

	public MensagemMQFiltro(List<String> codigos) {
		super(codigos);
	}

	public MensagemMQFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(id, codigo, nome, status, registro);
	}

	public MensagemMQFiltro(String nome, Integer registro) {
		super(nome, registro);
	}

	public MensagemMQFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}

	public Integer getOrigem() {
		return origem;
	}

	public void setOrigem(final Integer origem) {
		this.origem = origem;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(final Integer tipo) {
		this.tipo = tipo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

	public String getExcecao() {
		return excecao;
	}

	public void setExcecao(final String excecao) {
		this.excecao = excecao;
	}

}
