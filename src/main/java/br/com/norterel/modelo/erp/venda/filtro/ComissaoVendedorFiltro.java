/*
 * Collects the options for the salesperson commission report: establishments, product groups,
 * products, salespeople, emission and delivery dates, and an output format code. It only stores
 * values, with a getter and a setter per field and no constructor of its own.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import java.util.List;

public class ComissaoVendedorFiltro extends Filtro {
    /**
     * The lists have no initializer, so they stay null until set, unlike the other filters here,
     * whose lists start empty.
     */
    private List<EstabelecimentoR> estabelecimentos;
    private List<ProdutoGrupoR> produtoGrupos;
    private List<ProdutoR> produtos;
    private List<VendedorR> vendedores;
    private DataDTO emissao;
    private DataDTO entrega;
    /**
     * Defaults to the PDF code of ModeloImpressaoEnum, so the format stays PDF unless
     * setFormatoExtensao changes it.
     */
    private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

    //region gets
    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public List<ProdutoGrupoR> getProdutoGrupos() {
        return produtoGrupos;
    }

    public List<ProdutoR> getProdutos() {
        return produtos;
    }

    public List<VendedorR> getVendedores() {
        return vendedores;
    }

    public DataDTO getEmissao() {
        return emissao;
    }

    public DataDTO getEntrega() {
        return entrega;
    }

    public Integer getFormatoExtensao() {
        return formatoExtensao;
    }
    //endregion

    //region sets
    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public void setProdutoGrupos(List<ProdutoGrupoR> produtoGrupos) {
        this.produtoGrupos = produtoGrupos;
    }

    public void setProdutos(List<ProdutoR> produtos) {
        this.produtos = produtos;
    }

    public void setVendedores(List<VendedorR> vendedores) {
        this.vendedores = vendedores;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public void setEntrega(DataDTO entrega) {
        this.entrega = entrega;
    }

    /**
     * Accepts any Integer, including null or a code outside ModeloImpressaoEnum, and nothing here
     * checks it.
     */
    public void setFormatoExtensao(Integer formatoExtensao) {
        this.formatoExtensao = formatoExtensao;
    }
    //endregion
}
