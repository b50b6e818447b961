/*
 * Converts the center allocations of a purchase receipt into CentroResultadoMovimento records
 * during construction. The constructor saves the receipt, movement status and nature, runs the
 * receipt checks, then iterates receipt items, their result dimensions and each dimension's
 * allocations. It creates one movement per allocation and passes it to the inherited adicionar.
 * Field assignment has to come first, since both private methods depend on the stored values.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class RecebimentoCompraCentroResultado extends  MovimentoCentroResultado {

    /**
     * Source receipt for estabelecimento, origin id and the item list that is walked.
     */
    private RecebimentoCompra recebimentoCompra;
    /**
     * Shared situacao for every movement; read once per movement.
     */
    private StatusMovimentoEnum statusMovimento;
    /**
     * Nature stored on each movement; must be non-null, which the check enforces.
     */
    private TituloNaturezaEnum natureza = null;

    /**
     * Validation runs after the fields are assigned and before any movement is built. A
     * ValidacaoException therefore leaves nothing added.
     */
    public RecebimentoCompraCentroResultado(RecebimentoCompra recebimentoCompra,StatusMovimentoEnum statusMovimento,TituloNaturezaEnum natureza) {
        this.recebimentoCompra = recebimentoCompra;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.validaPedidoCompra();
        this.montaListaCentroResultadoMovimento();
    }

    /**
     * Rejects a null receipt, a receipt with an empty item list, and a missing nature. The builder
     * then uses all of these without checking them again.
     */
    private void validaPedidoCompra() {
        if (null == this.recebimentoCompra) {
            throw new ValidacaoException("Recebimento de compra não pode ser nullo");
        }
        if (this.recebimentoCompra.getRecebimentoCompraItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item.");
        }
        if (null == this.natureza) {
            throw new ValidacaoException("A natureza do plano de conta não foi informada");
        }
    }

    /**
     * Walks three levels and emits one movement per allocation. For example, one item with two
     * dimensions of two allocations each yields four movements. Null dimension or allocation lists
     * are skipped silently, so an item can produce no movements at all.
     */
    private void montaListaCentroResultadoMovimento() {
        this.recebimentoCompra.getRecebimentoCompraItens().forEach(
                recebimentoCompraItem -> {
                    if (null != recebimentoCompraItem.getRecebimentoCompraItemResultadoDimensoes()) {
                        recebimentoCompraItem.getRecebimentoCompraItemResultadoDimensoes().forEach(
                                recebimentoCompraItemResultadoDimensao -> {
                                    if (null != recebimentoCompraItemResultadoDimensao.getRecebimentoCompraItemResultadoDimensaoCentroResultados()) {
                                        recebimentoCompraItemResultadoDimensao
                                                .getRecebimentoCompraItemResultadoDimensaoCentroResultados()
                                                .forEach(
                                                recebimentoItemResultadoDimensaoCentroResultado -> {
                                                    CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
                                                    centroResultadoMovimento.setEstabelecimento(this.recebimentoCompra.getEstabelecimento());
                                                    centroResultadoMovimento.setCentroResultado(recebimentoItemResultadoDimensaoCentroResultado.getCentroResultado());
                                                    centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                                                    // When the allocation's status equals 1, the result
                                                    // is the new movement's current status XORed with 1,
                                                    // which turns 0 into 1 and 1 into 0. Any other
                                                    // allocation status takes the dimension's status
                                                    // instead.
                                                    centroResultadoMovimento.setStatus(recebimentoItemResultadoDimensaoCentroResultado.getStatus().longValue()== 1L?centroResultadoMovimento.getStatus().longValue() ^ 1L:recebimentoCompraItemResultadoDimensao.getStatus().longValue());
                                                    centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                                                    // Quantity is fixed at 1 while valor and percentual
                                                    // are copied from the allocation as doubles, so the
                                                    // amount sits entirely in valor.
                                                    centroResultadoMovimento.setQuantidade(1.0);
                                                    centroResultadoMovimento.setValor(recebimentoItemResultadoDimensaoCentroResultado.getValor().doubleValue());
                                                    centroResultadoMovimento.setPercentual(recebimentoItemResultadoDimensaoCentroResultado.getPercentual().doubleValue());
                                                    centroResultadoMovimento.setSituacao(this.statusMovimento.getValue());
                                                    // The origin is recorded at both receipt and item
                                                    // level, each with its EntidadeEnum type, for
                                                    // tracing a movement back to its receipt line.
                                                    centroResultadoMovimento.setDocumentoOrigemId(this.recebimentoCompra.getId());
                                                    centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.RECEBIMENTO_COMPRA.getValue());
                                                    centroResultadoMovimento.setDocumentoOrigemItemId(recebimentoCompraItem.getId());
                                                    centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.RECEBIMENTO_COMPRA_ITEM.getValue());
                                                    centroResultadoMovimento.setNatureza(this.natureza.getValue());
                                                    this.adicionar(centroResultadoMovimento);
                                                }
                                        );
                                    }
                                }
                        );
                    }
                }
        );
    }

}
