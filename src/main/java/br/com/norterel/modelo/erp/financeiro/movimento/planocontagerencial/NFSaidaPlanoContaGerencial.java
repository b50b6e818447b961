/*
 * Converts an outgoing invoice into management-account movements, one movement for each account
 * allocation on each invoice item. Construction stores the arguments, checks them, and then
 * appends the movements to the inherited list returned by listar(). Every movement is stamped with
 * the invoice's establishment, the caller's status and nature, and origin ids for the invoice and
 * its item.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.NFSaida;

public class NFSaidaPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private NFSaida nfSaida;

    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * The fields are set first because the checks and the builder read them. A failed check throws
     * before any movement is added.
     */
    public NFSaidaPlanoContaGerencial(NFSaida nfSaida, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.nfSaida = nfSaida;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaNFSaida();
        montaListaPlanoContaGerencialMovimento();
    }

    /**
     * An AplicacaoException is thrown for a null invoice, an empty item list, or a missing status
     * or nature. The invoice itself is checked before its items.
     */
    private void validaNFSaida() {
        if (null == nfSaida)
            throw new AplicacaoException("Nota fiscal de saída não pode ser nulo.");

        if (nfSaida.getNfSaidaItens().size() == 0)
            throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de saída.");

        if (null == statusMovimento)
            throw new AplicacaoException("A situação do plano de conta não foi informada");

        if (null == natureza)
            throw new AplicacaoException("A natureza do plano de conta não foi informada");

    }

    private void montaListaPlanoContaGerencialMovimento() {

        //1.cria plano de conta gerencial movimento a partir de item
        nfSaida.getNfSaidaItens().forEach(nfItem -> {
            // An item with a null allocation list is skipped. Example: an invoice with items
            // holding 3 and null allocations yields three movements.
            if (null != nfItem.getNfSaidaItemContaGerenciais()) {
                nfItem.getNfSaidaItemContaGerenciais().forEach(nfItemContaGerencial -> {

                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();

                    contaGerencialMovimento.setEstabelecimento(nfSaida.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(nfItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // A source status of 1 becomes the new movement's default status with its
                    // lowest bit flipped. Other statuses are copied.
                    contaGerencialMovimento.setStatus(nfItemContaGerencial.getStatus() == 1L ? contaGerencialMovimento.getStatus() ^ 1L : nfItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // Each movement is a single unit holding the allocation's value and percentage
                    // as doubles. A null in either field throws a NullPointerException.
                    contaGerencialMovimento.setQuantidade(1D);
                    contaGerencialMovimento.setValor(nfItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(nfItemContaGerencial.getPercentual().doubleValue());
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // The invoice and item ids, stored with the outgoing-invoice entity codes,
                    // link each movement back to its source.
                    contaGerencialMovimento.setDocumentoOrigemId(nfSaida.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(nfItem.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());

                    adicionar(contaGerencialMovimento);

                });
            }


        });

    }
}
