/*
 * Derives management-account movements from an incoming-invoice return, producing one movement for
 * each account allocation on each returned item. The constructor saves the return document, status
 * and nature, rejects invalid input, and then populates the list held by
 * MovimentoPlanoContaGerencial, which listar() exposes. Movements carry the document's
 * establishment and the caller's status and nature. They are tagged with the same incoming-invoice
 * origin types that NFEntradaPlanoContaGerencial uses.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class NFEntradaDevolucaoPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private NFEntradaDevolucao nfEntradaDevolucao;

    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * The order is required: the fields are set, then checked, then used. Because the builder runs
     * only after validation passes, it can call the document and both enums without further null
     * checks.
     */
    public NFEntradaDevolucaoPlanoContaGerencial(NFEntradaDevolucao nfEntradaDevolucao, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaNFEntradaDevolucao();
        montaListaPlanoContaGerencialMovimento();
    }

    /**
     * Each failing check throws an AplicacaoException. The null document is tested first, then an
     * item list of size zero, then a missing status and a missing nature.
     */
    private void validaNFEntradaDevolucao() {
        if (null == nfEntradaDevolucao)
            throw new AplicacaoException("Nota fiscal de entrada não pode ser nulo.");

        if (nfEntradaDevolucao.getNfEntradaDevolucaoItens().size() == 0)
            throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de entrada.");

        if (null == statusMovimento)
            throw new AplicacaoException("A situação do plano de conta não foi informada");

        if (null == natureza)
            throw new AplicacaoException("A natureza do plano de conta não foi informada");

    }

    private void montaListaPlanoContaGerencialMovimento() {

        //1.cria plano de conta gerencial movimento a partir de item
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().forEach(nfItemDevolucao -> {
            if (null != nfItemDevolucao.getNfEntradaDevolucaoItemContaGerenciais()) {
                nfItemDevolucao.getNfEntradaDevolucaoItemContaGerenciais().forEach(nfItemContaGerencial -> {

                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();

                    contaGerencialMovimento.setEstabelecimento(nfEntradaDevolucao.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(nfItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // When the allocation status is 1, the movement's status is its own initial
                    // value with bit 1 toggled. Otherwise the allocation's status is taken
                    // directly.
                    contaGerencialMovimento.setStatus(nfItemContaGerencial.getStatus() == 1L ? contaGerencialMovimento.getStatus() ^ 1L : nfItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // The quantity is always 1, and the allocation's value and percentage become
                    // doubles through doubleValue(). A null in either field fails with a
                    // NullPointerException.
                    contaGerencialMovimento.setQuantidade(1D);
                    contaGerencialMovimento.setValor(nfItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(nfItemContaGerencial.getPercentual().doubleValue());
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // The header and the item are recorded with the incoming-invoice entity codes,
                    // linking each movement to the return document and to the returned item.
                    contaGerencialMovimento.setDocumentoOrigemId(nfEntradaDevolucao.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(nfItemDevolucao.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());

                    adicionar(contaGerencialMovimento);

                });
            }

        });

    }
}
