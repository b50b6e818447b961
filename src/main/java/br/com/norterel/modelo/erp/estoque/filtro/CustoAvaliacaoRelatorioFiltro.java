/*
 * Carries the criteria for a cost evaluation report: a product and a cost as ModeloDTO, an
 * evaluation rule, and a start date. Jackson skips unknown JSON properties when it reads this
 * class.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.CustoAvaliacaoRegraDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustoAvaliacaoRelatorioFiltro implements Serializable {
	private ModeloDTO produto;
	private ModeloDTO custo;
	private CustoAvaliacaoRegraDTO custoAvaliacaoRegra;

	public CustoAvaliacaoRegraDTO getCustoAvaliacaoRegra() {
		return custoAvaliacaoRegra;
	}
	@JsonIgnore
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar dataInicial = null;

	public void setCustoAvaliacaoRegra(CustoAvaliacaoRegraDTO custoAvaliacaoRegra) {
		this.custoAvaliacaoRegra = custoAvaliacaoRegra;
	}

	public ModeloDTO getProduto() {
		return produto;
	}

	public void setProduto(ModeloDTO produto) {
		this.produto = produto;
	}

	public ModeloDTO getCusto() {
		return custo;
	}

	public void setCusto(ModeloDTO custo) {
		this.custo = custo;
	}

	public Calendar getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Calendar dataInicial) {
		this.dataInicial = dataInicial;
	}

}
