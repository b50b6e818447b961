/*
 * Carries a payment form with the parent's id and name, a code, an integer species and a list of
 * plan models, plus the id and name of a single related plan that are kept out of JSON. The
 * constructors mix the id/name pair, the code and species, the single plan pair and a ready-made
 * plan list in different combinations. Any field a constructor does not take keeps its default.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class FormaPagamentoDTO extends ModeloDTO {

	private static final long serialVersionUID = 8056918878680925631L;

	/**
	 * Jackson skips these two fields on both output and input, so they are reachable only through
	 * the Java getters and setters.
	 */
	@JsonIgnore
	private Long idFormaPagamentoPlano;

	@JsonIgnore
	private String nomeFormaPagamentoPlano;

	private String codigo;

	private Integer especie;

	/**
	 * Starts as an empty ArrayList, so constructors without a list give an empty, growable list;
	 * the constructors and the setter that take a list store that reference, which may be null.
	 */
	private List<PlanoPagamentoModeloDTO> planoPagamento = new ArrayList<>();

	public FormaPagamentoDTO(Long id, String nome) {
		super(id, nome);
	}

	public FormaPagamentoDTO(Long id, String nome, String codigo, Integer especie) {
		super(id, nome);
		this.codigo = codigo;
		this.especie = especie;
	}

	public FormaPagamentoDTO(Long id, String nome, String codigo, Integer especie, Long idFormaPagamentoPlano,
			String nomeFormaPagamentoPlano) {
		super(id, nome);
		this.codigo = codigo;
		this.especie = especie;
		this.idFormaPagamentoPlano = idFormaPagamentoPlano;
		this.nomeFormaPagamentoPlano = nomeFormaPagamentoPlano;
	}

	public FormaPagamentoDTO(Long id, String nome, String codigo, Integer especie,
			List<PlanoPagamentoModeloDTO> planoPagamento) {
		super(id, nome);
		this.codigo = codigo;
		this.especie = especie;
		this.planoPagamento = planoPagamento;
	}

	public FormaPagamentoDTO(Long id, String nome, Long idFormaPagamentoPlano, String nomeFormaPagamentoPlano,
			List<PlanoPagamentoModeloDTO> planoPagamento) {
		super(id, nome);
		this.idFormaPagamentoPlano = idFormaPagamentoPlano;
		this.nomeFormaPagamentoPlano = nomeFormaPagamentoPlano;
		this.planoPagamento = planoPagamento;
	}

	public FormaPagamentoDTO() {
		super();
	}

	public Long getIdFormaPagamentoPlano() {
		return idFormaPagamentoPlano;
	}

	public void setIdFormaPagamentoPlano(Long idFormaPagamentoPlano) {
		this.idFormaPagamentoPlano = idFormaPagamentoPlano;
	}

	public String getNomeFormaPagamentoPlano() {
		return nomeFormaPagamentoPlano;
	}

	public void setNomeFormaPagamentoPlano(String nomeFormaPagamentoPlano) {
		this.nomeFormaPagamentoPlano = nomeFormaPagamentoPlano;
	}

	/**
	 * Returns the held list itself, so adding to it changes this DTO.
	 */
	public List<PlanoPagamentoModeloDTO> getPlanoPagamento() {
		return planoPagamento;
	}

	public void setPlanoPagamento(List<PlanoPagamentoModeloDTO> planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getEspecie() {
		return especie;
	}

	public void setEspecie(Integer especie) {
		this.especie = especie;
	}

}
