/*
 * Builds confirmed stock movements from a goods-issue document's items, as a MovimentoEstoque over
 * Estoque's entidade(...)...gerar() chain. The constructor stores the document after passing it to
 * super and validates it at once. adicionar generates one SAIDA movement per eligible item and
 * desfazer generates the matching ENTRADA. An item is eligible when its status has bit 0 clear and
 * its deposito is set. Every movement is CONFIRMADO, dated by the document's emissao and tagged
 * with the document's id, uuid and codigo plus the item's id and uuid, and both operations return
 * this.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class SaidaMercadoriaMovimentoEstoque extends Estoque implements MovimentoEstoque {

    private static final long serialVersionUID = 2615749715351951212L;

    /**
     * Read on each operation call, so the items used are those present at that moment.
     */
    private SaidaMercadoria saidaMercadoria;

    public SaidaMercadoriaMovimentoEstoque(SaidaMercadoria saidaMercadoria) {
        super(saidaMercadoria);
        this.saidaMercadoria = saidaMercadoria;
        // Runs after super(saidaMercadoria) has already received the same reference.
        validar();
    }

    /**
     * Throws ValidacaoException for a null document or an empty item list; a null list throws
     * NullPointerException from size() instead.
     */
    @Override
    public void validar() {
        if (Objects.isNull(this.saidaMercadoria)) {
            throw new ValidacaoException("Saída de mercadoria não foi informada.");
        }
        if (this.saidaMercadoria.getSaidaMercadoriaItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item para saída de mercadoria.");
        }
    }

    @Override
    public ProdutoEstoque adicionarMovimentoEstoque() {
        // Only items with status & 1 == 0 are moved. For example, status 0 is moved and status 1
        // is not. A null status throws NullPointerException partway through.
        saidaMercadoria.getSaidaMercadoriaItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // A null deposito skips the item silently, so the call may generate nothing
                    // and still return normally.
                    if (Objects.nonNull(i.getDeposito())) {
                        // The direction is SAIDA because this document issues goods; the movement
                        // is recorded as CONFIRMADO, not PENDENTE.
                        entidade(i)
                            .natureza(NaturezaEnum.SAIDA)
                            .situacao(StatusMovimentoEnum.CONFIRMADO)
                            .movimento(this.saidaMercadoria.getEmissao())
                            .documentoOrigemId(this.saidaMercadoria.getId())
                            .documentoOrigemUUID(this.saidaMercadoria.getUuid())
                            .documentoOrigemCodigo(this.saidaMercadoria.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.SAIDA_MERCADORIA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.SAIDA_MERCADORIA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

    /**
     * Reverses adicionarMovimentoEstoque with ENTRADA, using the same filter and origin ids so
     * that each entry offsets the matching issue.
     */
    @Override
    public ProdutoEstoque desfazerMovimentoEstoque() {
        saidaMercadoria.getSaidaMercadoriaItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        entidade(i)
                            .natureza(NaturezaEnum.ENTRADA)
                            .situacao(StatusMovimentoEnum.CONFIRMADO)
                            .movimento(this.saidaMercadoria.getEmissao())
                            .documentoOrigemId(this.saidaMercadoria.getId())
                            .documentoOrigemUUID(this.saidaMercadoria.getUuid())
                            .documentoOrigemCodigo(this.saidaMercadoria.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.SAIDA_MERCADORIA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.SAIDA_MERCADORIA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

}
