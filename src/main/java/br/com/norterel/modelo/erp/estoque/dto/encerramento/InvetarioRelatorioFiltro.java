/*
 * Filter for inventory reports, extending the material list report filter with establishments,
 * catalogs, deposits, option codes, flags and a cutoff date. Defaults come from field initializers
 * and the constructor, and only getters are exposed.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.manufatura.filtro.RelatorioListaMaterialFiltro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InvetarioRelatorioFiltro extends RelatorioListaMaterialFiltro {

	/**
	 * OPCAO_CRITICA and OPCAO_CRITICA_DIFERENCA share the value 0, and OPCAO_CRITICA_DIGITADO and
	 * OPCAO_SALDO_NEGATIVO share 1, so comparing opcao or critica against either constant of a
	 * pair gives the same result.
	 */
	public static final Integer OPCAO_CRITICA = 0;
	public static final Integer OPCAO_CRITICA_DIFERENCA = 0;
	public static final Integer OPCAO_CRITICA_DIGITADO = 1;
	public static final Integer OPCAO_SALDO_NEGATIVO = 1;
	public static final Integer OPCAO_NAO_DIGITADO = 2;

	private List<ModeloDTO> estabelecimentos;
	private List<ModeloDTO> catalogos;
	/**
	 * Unlike catalogos and estabelecimentos, not initialized in the constructor, so it stays null
	 * until filled by other means.
	 */
	private List<ModeloDTO> depositos;
	/**
	 * Primitive, so it defaults to 0 and is never null, matching the value-0 constants; critica is
	 * an Integer and can be null.
	 */
	private int opcao;
	private Integer critica;
	/**
	 * Both flags start true.
	 */
	private Boolean preco = true;
	private Boolean estoque = true;
	@MozaikoData
	private Calendar ate;
	/**
	 * Defaults to the PDF format code from ModeloImpressaoEnum.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();
	private ModeloDTO agrupamento;
	private ModeloDTO ordem;

	
	/**
	 * Starts the catalog and establishment lists empty, so callers can iterate them without null
	 * checks.
	 */
	public InvetarioRelatorioFiltro() {
		this.catalogos = new ArrayList<>();
		this.estabelecimentos = new ArrayList<>();
	}


	public List<ModeloDTO> getEstabelecimentos() {
		return this.estabelecimentos;
	}
	
	public List<ModeloDTO> getCatalogos() {
		return this.catalogos;
	}

	public List<ModeloDTO> getDepositos() {
		return this.depositos;
	}

	public int getOpcao() {
		return this.opcao;
	}

	public Integer getCritica() {
		return this.critica;
	}

	public Boolean getPreco() {
		return this.preco;
	}

	public Boolean getEstoque() {
		return this.estoque;
	}

	public Calendar getAte() {
		return this.ate;
	}

	public Integer getFormatoExtensao() {
		return this.formatoExtensao;
	}
	
	public ModeloDTO getAgrupamento() {
		return this.agrupamento;
	}

	public ModeloDTO getOrdem() {
		return this.ordem;
	}
}
