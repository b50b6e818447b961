/*
 * Builds confirmed stock movements from a material request's items, as a MovimentoEstoque over
 * Estoque's entidade(...)...gerar() chain. The constructor stores the request after passing it to
 * super and validates it. Unlike the other document types here, validation failures throw
 * AplicacaoException. adicionar generates one ENTRADA movement per eligible item and desfazer
 * generates the matching SAIDA. An item is eligible when its status has bit 0 clear and its
 * deposito is set. All movements are CONFIRMADO and dated by the request's emissao, and both
 * operations return this.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class SolicitacaoMaterialMovimentoEstoque extends Estoque implements MovimentoEstoque {

    private static final long serialVersionUID = 5963320782218469595L;

    /**
     * Supplies the items and header fields each time an operation runs.
     */
    private SolicitacaoMaterial solicitacaoMaterial;

    public SolicitacaoMaterialMovimentoEstoque(SolicitacaoMaterial solicitacaoMaterial) {
        super(solicitacaoMaterial);
        this.solicitacaoMaterial = solicitacaoMaterial;
        // Runs after super(solicitacaoMaterial), so the superclass receives the value before this
        // check.
        validar();
    }

    /**
     * Throws AplicacaoException, not ValidacaoException, for a null request or zero items. A null
     * item list throws NullPointerException from size() instead.
     */
    @Override
    public void validar() {
        if (Objects.isNull(this.solicitacaoMaterial)) {
            throw new AplicacaoException("Material não foi informada.");
        }
        if (this.solicitacaoMaterial.getSolicitacaoMaterialItens().size() == 0) {
            throw new AplicacaoException("Deve informar no mínimo um item para o material.");
        }
    }

    @Override
    public ProdutoEstoque adicionarMovimentoEstoque() {
        // Status 8 qualifies (8 & 1 = 0) and status 9 does not; a null status aborts with
        // NullPointerException.
        this.solicitacaoMaterial.getSolicitacaoMaterialItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // Items without a deposito are passed over silently, so an empty result still
                    // returns this.
                    if (Objects.nonNull(i.getDeposito())) {
                        // Here the direction is ENTRADA, the reverse of the goods-issue document's
                        // adicionar. The request's codigo is recorded, while the item is
                        // identified only by its id and uuid.
                        entidade(i)
                            .natureza(NaturezaEnum.ENTRADA)
                            .situacao(StatusMovimentoEnum.CONFIRMADO)
                            .movimento(this.solicitacaoMaterial.getEmissao())
                            .documentoOrigemId(this.solicitacaoMaterial.getId())
                            .documentoOrigemUUID(this.solicitacaoMaterial.getUuid())
                            .documentoOrigemCodigo(this.solicitacaoMaterial.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.SOLICITACAO_MATERIAL)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.SOLICITACAO_MATERIAL_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

    /**
     * Generates SAIDA for the same filtered items, keeping CONFIRMADO and the same origin ids, so
     * that each movement offsets the entry made by adicionarMovimentoEstoque.
     */
    @Override
    public ProdutoEstoque desfazerMovimentoEstoque() {
        this.solicitacaoMaterial.getSolicitacaoMaterialItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        entidade(i)
                            .natureza(NaturezaEnum.SAIDA)
                            .situacao(StatusMovimentoEnum.CONFIRMADO)
                            .movimento(this.solicitacaoMaterial.getEmissao())
                            .documentoOrigemId(this.solicitacaoMaterial.getId())
                            .documentoOrigemUUID(this.solicitacaoMaterial.getUuid())
                            .documentoOrigemCodigo(this.solicitacaoMaterial.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.SOLICITACAO_MATERIAL)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.SOLICITACAO_MATERIAL_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

}
