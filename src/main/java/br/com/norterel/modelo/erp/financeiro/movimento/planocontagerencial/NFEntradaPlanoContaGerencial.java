/*
 * Expands an incoming invoice into management-account movements, creating one movement for every
 * account allocation on every invoice item. The constructor assigns its arguments, validates them,
 * and builds the list kept by MovimentoPlanoContaGerencial, so the entries are available from
 * listar() once construction ends. All movements share the invoice's establishment, the caller's
 * status and nature, and origin references to the invoice and the item.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class NFEntradaPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private NFEntrada nfEntrada;

    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * Validation and building both read the fields, not the parameters, so the assignments have to
     * precede them. Invalid input aborts construction with an exception.
     */
    public NFEntradaPlanoContaGerencial(NFEntrada nfEntrada, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.nfEntrada = nfEntrada;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaNFEntrada();
        montaListaPlanoContaGerencialMovimento();
    }

    /**
     * Raises an AplicacaoException if the invoice is null, has zero items, or lacks a status or a
     * nature. The null check runs before the item list is read.
     */
    private void validaNFEntrada() {
        if (null == nfEntrada)
            throw new AplicacaoException("Nota fiscal de entrada não pode ser nulo.");

        if (nfEntrada.getNfEntradaItens().size() == 0)
            throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de entrada.");

        if (null == statusMovimento)
            throw new AplicacaoException("A situação do plano de conta não foi informada");

        if (null == natureza)
            throw new AplicacaoException("A natureza do plano de conta não foi informada");

    }

    private void montaListaPlanoContaGerencialMovimento() {

        //1.cria plano de conta gerencial movimento a partir de item
        nfEntrada.getNfEntradaItens().forEach(nfItem -> {
            // Allocation lists that are null are skipped item by item. Example: items with 2, 0
            // and null allocations create two movements in total.
            if (null != nfItem.getNfEntradaItemContaGerenciais()) {
                nfItem.getNfEntradaItemContaGerenciais().forEach(nfItemContaGerencial -> {

                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();

                    contaGerencialMovimento.setEstabelecimento(nfEntrada.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(nfItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // An allocation status equal to 1 is replaced by the new movement's initial
                    // status XOR 1. Any other value passes through.
                    contaGerencialMovimento.setStatus(nfItemContaGerencial.getStatus() == 1L ? contaGerencialMovimento.getStatus() ^ 1L : nfItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // A fixed quantity of 1 carries the allocation's whole value and its
                    // percentage, both read via doubleValue(). A null value or percentage throws a
                    // NullPointerException.
                    contaGerencialMovimento.setQuantidade(1D);
                    contaGerencialMovimento.setValor(nfItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(nfItemContaGerencial.getPercentual().doubleValue());
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // The invoice and item ids, each paired with its entity code, let a movement
                    // be traced to its source line.
                    contaGerencialMovimento.setDocumentoOrigemId(nfEntrada.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(nfItem.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());

                    adicionar(contaGerencialMovimento);

                });
            }


        });

    }
}
