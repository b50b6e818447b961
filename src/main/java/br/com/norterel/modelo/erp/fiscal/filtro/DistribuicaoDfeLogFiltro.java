/*
 * Carries filter criteria: tipo and situacao codes, a DataDTO date-time, a mensagem text and a
 * list of EstabelecimentoRR, on top of the Filtro state. Fields are filled either one by one
 * through the setters or all at once through the five-argument constructor.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;

import java.io.Serializable;
import java.util.List;

public class DistribuicaoDfeLogFiltro extends Filtro implements Serializable {

	private Integer tipo;
	private DataDTO dataHora;
	private Integer situacao;
	private String mensagem;
	/**
	 * Has no initial value, so getEstabelecimentos returns null until a list is set.
	 */
	private List<EstabelecimentoRR> estabelecimentos;

	public DistribuicaoDfeLogFiltro(Integer registro) {
		super(registro);
	}

	public Integer getTipo() {
		return tipo;
	}

	public DataDTO getDataHora() {
		return dataHora;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public String getMensagem() {
		return mensagem;
	}

	public List<EstabelecimentoRR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public void setDataHora(DataDTO dataHora) {
		this.dataHora = dataHora;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setEstabelecimentos(List<EstabelecimentoRR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public DistribuicaoDfeLogFiltro() {
		super();
	}
	
	/**
	 * With no explicit super call, Java runs Filtro's no-argument constructor first, giving the
	 * same base state as the no-argument constructor above. The list is stored by reference.
	 */
	public DistribuicaoDfeLogFiltro(Integer tipo, DataDTO dataHora, Integer situacao, String mensagem, List<EstabelecimentoRR> estabelecimentos) {
		this.tipo = tipo;
		this.dataHora = dataHora;
		this.situacao = situacao;
		this.mensagem = mensagem;
		this.estabelecimentos = estabelecimentos;
	}
}
