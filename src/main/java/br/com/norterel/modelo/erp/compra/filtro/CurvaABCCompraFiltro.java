/*
 * Holds the criteria a caller fills in to select purchase data for an ABC-curve listing: issue and
 * receipt date ranges, lists of establishments, deposits, product groups, products, favored
 * parties and operations, a grouping choice, an output-format code and a synthetic-grouping flag.
 * Every list starts as an empty ArrayList, and the grouping and format start with fixed values. An
 * object built with the no-argument constructor can therefore be read without null checks until a
 * setter or the eight-argument constructor replaces a field. Getters and setters pass list
 * references through unchanged, so a caller holding a returned list shares it with the filter.
 */
package br.com.norterel.modelo.erp.compra.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.compra.enumerador.AgrupamentoCurvaABCCompraEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurvaABCCompraFiltro extends Filtro implements Serializable {

    /**
     * Keep this value unchanged, or instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8556186316644795175L;

	/**
	 * Stays null until set, as does recebimento; the two ranges are held independently.
	 */
	private DataDTO emissao;

    private DataDTO recebimento;

    /**
     * Starts empty rather than null, so callers can add to or iterate the list without a null
     * check.
     */
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();

    private List<DepositoR> depositos = new ArrayList<>();

    private List<ProdutoGrupoR> produtoGrupos = new ArrayList<>();

    private List<ProdutoR> produtos = new ArrayList<>();
    
    private List<PessoaR> favorecidos = new ArrayList<>();
        
    private List<OperacaoRR> operacoes = new ArrayList<>();
    
    /**
     * The default is PRODUTO unless a caller chooses another grouping.
     */
    private AgrupamentoCurvaABCCompraEnum agrupamento = AgrupamentoCurvaABCCompraEnum.PRODUTO;
    
    /**
     * Holds the integer code from ModeloImpressaoEnum rather than the enum itself, so readers
     * compare against getValue() results.
     */
    private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

    /**
     * As a primitive boolean this starts false and can never be null.
     */
    private boolean agrupamentoSintetico;

    public CurvaABCCompraFiltro() {
        super();
    }

    /**
     * Hands registro straight to Filtro's constructor; every field declared here keeps its initial
     * value.
     */
    public CurvaABCCompraFiltro(Integer registro) {
        super(registro);
    }

    /**
     * Passes codigos to Filtro, then stores five arguments by reference. A null argument replaces
     * that field's empty list with null. recebimento, favorecidos, operacoes, agrupamento,
     * formatoExtensao and agrupamentoSintetico keep their initial values.
     */
    public CurvaABCCompraFiltro(List<String> codigos, DataDTO emissao, List<EstabelecimentoR> estabelecimentos,
            List<DepositoR> depositos, List<ProdutoGrupoR> produtoGrupos, List<VendedorR> vendedores,
            List<ModalidadeR> modalidades, List<ProdutoR> produtos) {
        super(codigos);
        this.emissao = emissao;
        this.estabelecimentos = estabelecimentos;
        this.depositos = depositos;
        this.produtoGrupos = produtoGrupos;
        this.produtos = produtos;
    }

    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public DataDTO getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(DataDTO recebimento) {
        this.recebimento = recebimento;
    }

    /**
     * Returns the stored list itself, so adding to it changes this filter's criteria.
     */
    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public List<DepositoR> getDepositos() {
        return depositos;
    }

    public void setDepositos(List<DepositoR> depositos) {
        this.depositos = depositos;
    }

    public List<ProdutoGrupoR> getProdutoGrupos() {
        return produtoGrupos;
    }

    public void setProdutoGrupos(List<ProdutoGrupoR> produtoGrupos) {
        this.produtoGrupos = produtoGrupos;
    }

    public List<ProdutoR> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<ProdutoR> produtos) {
        this.produtos = produtos;
    }

	public List<PessoaR> getFavorecidos() {
		return favorecidos;
	}

	public void setFavorecidos(List<PessoaR> favorecidos) {
		this.favorecidos = favorecidos;
	}

	public List<OperacaoRR> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(List<OperacaoRR> operacoes) {
		this.operacoes = operacoes;
	}

	public AgrupamentoCurvaABCCompraEnum getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(AgrupamentoCurvaABCCompraEnum agrupamento) {
		this.agrupamento = agrupamento;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}

	public boolean isAgrupamentoSintetico() {
		return agrupamentoSintetico;
	}

	public void setAgrupamentoSintetico(boolean agrupamentoSintetico) {
		this.agrupamentoSintetico = agrupamentoSintetico;
	}

}
