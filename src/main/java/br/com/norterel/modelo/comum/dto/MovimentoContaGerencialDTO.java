/*
 * Plain carrier for one management-account share of a movement: amount, percentage, a reduced
 * account reference, an integer status and the nested result-dimension rows. Each getter and
 * setter stores and returns its field unchanged.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Rateio de um movimento por conta gerencial. Os campos têm os mesmos nomes das entidades
 * *ContaGerencial, para que EntidadeBase.merge copie os valores nos dois sentidos.
 */
public class MovimentoContaGerencialDTO extends EntidadeBaseDTO<Long> {

	private static final long serialVersionUID = 6010473368541627712L;

	private String codigo;

	/**
	 * valor and percentual are stored independently. Nothing here derives one from the other or
	 * checks that they agree.
	 */
	private BigDecimal valor;

	private BigDecimal percentual;

	private ContaGerencialR contaGerencial;

	private Integer situacao;

	/**
	 * Starts as an empty ArrayList, so rows can be added straight away. The setter swaps in
	 * whatever list it is given, null included, and the getter hands out that same list rather
	 * than a copy.
	 */
	private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public ContaGerencialR getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(ContaGerencialR contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
		return movimentoResultadoDimensoes;
	}

	public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

}
