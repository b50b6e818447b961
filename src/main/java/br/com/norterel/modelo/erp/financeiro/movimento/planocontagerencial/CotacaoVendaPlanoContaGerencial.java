/*
 * Turns a sales quotation into a flat list of management-account movements, one for each account
 * allocation on each quotation item. The constructor stores the quotation, status and nature,
 * validates them, then fills the list inherited from MovimentoPlanoContaGerencial. A caller reads
 * the result with listar() right after construction. Every movement shares the quotation's
 * establishment and the given status and nature, and points back to both the quotation and the
 * item it came from.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;

import java.util.Objects;

public class CotacaoVendaPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private CotacaoVenda cotacaoVenda;
    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * The fields are assigned before validation because validaCotacaoVenda and the builder read
     * the fields, not the parameters. Any validation failure throws out of the constructor, so no
     * partly built object is returned.
     */
    public CotacaoVendaPlanoContaGerencial(CotacaoVenda cotacaoVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.cotacaoVenda = cotacaoVenda;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaCotacaoVenda();
        montaListaPlanoContaGerencialMovimento();
    }

    /**
     * Rejects a null quotation, an item list of size zero, and a null status or nature, each with
     * an AplicacaoException. The checks run in this order, so the quotation is known to be
     * non-null before its items are read.
     */
    private void validaCotacaoVenda() {
        if (Objects.isNull(cotacaoVenda))
            throw new AplicacaoException("Cotação de venda não pode ser nula.");

        if (cotacaoVenda.getCotacaoVendaItens().size() == 0)
            throw new AplicacaoException("Deve informar no mínimo um item na cotação de venda.");

        if (Objects.isNull(statusMovimento))
            throw new AplicacaoException("A situação do plano de conta não foi informada");

        if (Objects.isNull(natureza))
            throw new AplicacaoException("A natureza do plano de conta não foi informada");

    }

    private void montaListaPlanoContaGerencialMovimento() {

        //1.cria plano de conta gerencial movimento a partir de item
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            // Items whose allocation list is null are skipped, and an empty list adds nothing.
            // Example: item A with two allocations and item B with a null list give two movements,
            // both tagged with item A's id.
            if (Objects.nonNull(cotacaoVendaItem.getCotacaoVendaItemContaGerenciais())) {
                cotacaoVendaItem.getCotacaoVendaItemContaGerenciais().forEach(cotacaoVendaItemContaGerencial -> {

                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();

                    contaGerencialMovimento.setEstabelecimento(cotacaoVenda.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(cotacaoVendaItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // An allocation status of 1 is not copied. Instead the value becomes the new
                    // movement's own initial status with its lowest bit flipped. Any other status,
                    // such as 0 or 2, is copied unchanged.
                    contaGerencialMovimento.setStatus(cotacaoVendaItemContaGerencial.getStatus() == 1L ? contaGerencialMovimento.getStatus() ^ 1L : cotacaoVendaItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // Quantity is fixed at 1, so the allocation's value is the whole amount. Value
                    // and percentage are converted with doubleValue(), and a null value or
                    // percentage throws a NullPointerException here.
                    contaGerencialMovimento.setQuantidade(1D);
                    contaGerencialMovimento.setValor(cotacaoVendaItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(cotacaoVendaItemContaGerencial.getPercentual().doubleValue());
                    // Status and nature come from the constructor arguments, not from the
                    // quotation, so all movements built by one call share them.
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // The header id and the item id are stored with their entity-type codes, so a
                    // movement can be traced back to the quotation and to the exact item.
                    contaGerencialMovimento.setDocumentoOrigemId(cotacaoVenda.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.COTACAO_VENDA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(cotacaoVendaItem.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.COTACAO_VENDA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());

                    adicionar(contaGerencialMovimento);

                });
            }

        });
    }
}
