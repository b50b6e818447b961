/*
 * Builds management-account movements from a sales delivery, adding one movement for each account
 * allocation found on each delivery item. The constructor runs in a fixed order: it stores its
 * three arguments, validates them, then fills the inherited list. After that the list is ready
 * through listar(). Each movement takes the delivery's establishment, the caller's status and
 * nature, and origin references to the delivery and its item.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.EntregaVenda;

public class EntregaVendaPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private EntregaVenda entregaVenda;
    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * Validation reads the fields, so the assignments must come first. Any failed check throws a
     * ValidacaoException from here, and nothing is added to the list.
     */
    public EntregaVendaPlanoContaGerencial(EntregaVenda entregaVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.entregaVenda = entregaVenda;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaEntregaVenda();
        montaListaPlanoContaGerencialMovimento();
    }

    /**
     * Throws ValidacaoException for a null delivery, a delivery with zero items, or a missing
     * status or nature. The delivery is tested before its item list is read, which keeps the size
     * check from hitting a null delivery.
     */
    private void validaEntregaVenda() {
        if (null == entregaVenda)
            throw new ValidacaoException("Entrega de venda não pode ser nulo.");

        if (entregaVenda.getEntregaVendaItens().size() == 0)
            throw new ValidacaoException("Deve informar no mínimo um item na entrega da venda.");

        if (null == statusMovimento)
            throw new ValidacaoException("A situação do plano de conta não foi informada");

        if (null == natureza)
            throw new ValidacaoException("A natureza do plano de conta não foi informada");

    }

    private void montaListaPlanoContaGerencialMovimento() {

        //1.cria plano de conta gerencial movimento a partir de item
        entregaVenda.getEntregaVendaItens().forEach(entregaItem -> {
            // A null allocation list is treated as "no allocations" and its item is passed over.
            // Example: three items with 1, null and 2 allocations yield three movements.
            if (null != entregaItem.getEntregaVendaItemContaGerenciais()) {
                entregaItem.getEntregaVendaItemContaGerenciais().forEach(entregaItemContaGerencial -> {

                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();

                    contaGerencialMovimento.setEstabelecimento(entregaVenda.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(entregaItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // A source status of 1 maps to the fresh movement's default status XOR 1.
                    // Every other source status is copied as it is.
                    contaGerencialMovimento.setStatus(entregaItemContaGerencial.getStatus() == 1L ? contaGerencialMovimento.getStatus() ^ 1L : entregaItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // Each movement counts as a single unit carrying the allocation's full value
                    // and percentage, both read through doubleValue(). A null in either field
                    // throws a NullPointerException at this point.
                    contaGerencialMovimento.setQuantidade(1D);
                    contaGerencialMovimento.setValor(entregaItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(entregaItemContaGerencial.getPercentual().doubleValue());
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // Origin ids and entity-type codes tie the movement to the delivery and to the
                    // delivery item that owns this allocation.
                    contaGerencialMovimento.setDocumentoOrigemId(entregaVenda.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.ENTREGA_VENDA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(entregaItem.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.ENTREGA_VENDA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());

                    adicionar(contaGerencialMovimento);

                });
            }

        });
    }
}
