/*
 * Lightweight attendance row with id, code, identifier, occupation flag, situation and two
 * modality integers. Its constructors form a chain in which each adds one more field and leaves
 * the rest null. The one exception composes codigo from a modality label and the identifier.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;

public class AtendimentoPOSRDTO extends MzkEntidade {

	private static final long serialVersionUID = -3755221062380526879L;

	private Long id;
	private String codigo;
	private String identificador;
	private Integer ocupado;
	private Integer situacao;
	private Integer tipoModalidade;
	/**
	 * Only modalidadeTipo carries the formatter annotation naming ModalidadeEnum; tipoModalidade
	 * has none.
	 */
	@MozaikoFormatterEnum(enumerador = ModalidadeEnum.class)
	private Integer modalidadeTipo;

	public AtendimentoPOSRDTO() {
		super();
	}

	public AtendimentoPOSRDTO(Long id, String codigo, String identificador) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
	}

	/**
	 * The stored codigo is composed as modalidade + " " + identificador, so "Mesa" and "12" yield
	 * "Mesa 12". Both must be non-null, since String.concat throws on a null receiver or argument.
	 */
	public AtendimentoPOSRDTO(Long id, String codigo, String identificador, String modalidade) {
		super();
		this.id = id;
		this.codigo = modalidade.concat(" ").concat(identificador);
		this.identificador = identificador;
	}

	/**
	 * Fields past ocupado, namely situacao and both modality integers, stay null.
	 */
	public AtendimentoPOSRDTO(Long id, String codigo, String identificador, Integer ocupado) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
		this.ocupado = ocupado;
	}

	public AtendimentoPOSRDTO(Long id, String codigo, String identificador, Integer ocupado, Integer situacao) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
		this.ocupado = ocupado;
		this.situacao = situacao;
	}

	public AtendimentoPOSRDTO(Long id, String codigo, String identificador, Integer ocupado, Integer situacao, Integer tipoModalidade) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
		this.ocupado = ocupado;
		this.situacao = situacao;
		this.tipoModalidade = tipoModalidade;
	}

	/**
	 * The only constructor that fills modalidadeTipo; every other path leaves it null unless the
	 * setter is used.
	 */
	public AtendimentoPOSRDTO(Long id, String codigo, String identificador, Integer ocupado, Integer situacao, Integer tipoModalidade,
			Integer modalidadeTipo) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
		this.ocupado = ocupado;
		this.situacao = situacao;
		this.tipoModalidade = tipoModalidade;
		this.modalidadeTipo = modalidadeTipo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public Integer getOcupado() {
		return ocupado;
	}

	public void setOcupado(Integer ocupado) {
		this.ocupado = ocupado;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public Integer getTipoModalidade() {
		return tipoModalidade;
	}

	public void setTipoModalidade(Integer tipoModalidade) {
		this.tipoModalidade = tipoModalidade;
	}

	public Integer getModalidadeTipo() {
		return modalidadeTipo;
	}

	public void setModalidadeTipo(Integer modalidadeTipo) {
		this.modalidadeTipo = modalidadeTipo;
	}

}
