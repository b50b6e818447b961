/*
 * Summarises an opportunity for display: titulo, descricao, a date, a NivelInteresseR priority and
 * the UsuarioR involved, with the id passed up to ModeloDTO. The full constructor also attaches
 * the given Arquivo to that user object.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.reduzido.NivelInteresseR;

import java.util.Calendar;

public class OportunidadeDTO extends ModeloDTO {
	private static final long serialVersionUID = -2699103186968136815L;

	private String titulo;

	private String descricao;

	@MozaikoData
	private Calendar data;

	private NivelInteresseR prioridade;

	private UsuarioR usuario;

	public OportunidadeDTO() {
		// Default constructor
	}

	/**
	 * The inicio argument is stored as data. usuario must be non-null, because the last step calls
	 * setArquivo on it and would otherwise throw NullPointerException. That call changes the
	 * caller's UsuarioR itself, and it must stay after the usuario assignment.
	 */
	public OportunidadeDTO(Long id, String titulo, String descricao, Calendar inicio,
		NivelInteresseR prioridade, UsuarioR usuario, Arquivo arquivo) {
		super(id);
		this.titulo = titulo;
		this.descricao = descricao;
		this.data = inicio;
		this.prioridade = prioridade;
		this.usuario = usuario;
		this.getUsuario().setArquivo(arquivo);
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}

	public NivelInteresseR getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(NivelInteresseR prioridade) {
		this.prioridade = prioridade;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}
}
