/*
 * Holds report filter input for production orders: establishments, deposits, products, three
 * DataDTO dates, status types, a grouping, an ordering and an output format. The class has getters
 * only, so within it just the constructor and field initializers give fields values.
 */
package br.com.norterel.modelo.erp.manufatura.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RelatorioOrdemProducaoFiltro extends Filtro {
	
	private List<ModeloDTO> estabelecimentos;
	
	private List<ModeloDTO> depositos;
	
	private List<ModeloDTO> produtos;

	private DataDTO emissao;

	private DataDTO entrega;
	
	private DataDTO encerramento;
	
	/**
	 * Defaults to the numeric value of ModeloImpressaoEnum.PDF, so a filter whose format is never
	 * set still carries the PDF value.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();
	
	private List<StatusDTO> tipos;
	
	private ModeloDTO agrupamento;
	
	private ModeloDTO ordem;

	/**
	 * Only estabelecimentos gets an empty list; depositos, produtos and tipos stay null, and with
	 * NON_EMPTY all of these are left out of the JSON until filled.
	 */
	public RelatorioOrdemProducaoFiltro() {
		super();
		this.estabelecimentos = new ArrayList<>();
	}

	public List<ModeloDTO> getEstabelecimentos() {
		return estabelecimentos;
	}

	public List<ModeloDTO> getProdutos() {
		return produtos;
	}
	
	public List<ModeloDTO> getDepositos() {
		return depositos;
	}

	public DataDTO getEmissao() {
		return emissao;
	}
	
	public DataDTO getEntrega() {
		return entrega;
	}
	
	public DataDTO getEncerramento() {
		return encerramento;
	}
	
	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}
	
	public List<StatusDTO> getTipos() {
		return tipos;
	}	
	
	public ModeloDTO getAgrupamento() {
		return agrupamento;
	}

	public ModeloDTO getOrdem() {
		return ordem;
	}
	
}
