/*
 * Assigns commission entries to the items of a sale by trying rule tiers in a fixed order, each
 * keyed by establishment. A modality rule ends the search as soon as the repository returns one,
 * and failing that a seller rule does the same. Otherwise product-group rules and then product
 * rules both run. Both of those tiers, and the item writer, skip items that already hold a
 * commission, so the product tier only reaches items the group tier left uncovered. Entity fields
 * are read through getter names built at run time, and the rate matched to each item becomes a
 * value rounded to two decimals.
 */
package br.com.norterel.servico.comum.comissao;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO;
import br.com.norterel.modelo.comum.interfaces.EntidadeRegraComissao;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemComissao;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.repositorio.erp.adm.ProdutoGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.venda.ModalidadeRepositorio;
import br.com.norterel.repositorio.erp.venda.VendedorRepositorio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose four repositories arrive through the Lombok all-args constructor; it keeps
 * no other state, so calls share only the entity passed in.
 */
@Service
@AllArgsConstructor
public class CalculoComissaoServico {

    private final ModalidadeRepositorio modalidadeRepositorio;
    private final VendedorRepositorio vendedorRepositorio;
    private final ProdutoGrupoRepositorio produtoGrupoRepositorio;
    /**
     * Serves the product tier and also maps product ids to their group ids, in recuperarIds and
     * resolveRecalculoComissao.
     */
    private final ProdutoRepositorio produtoRepositorio;

    /*
    * Calcular os valores de comissao para NFSaida|PedidoVenda|EntregaVenda
    * Regras de comissao:
    * 1-Por modalidade e estabelecimento
    * 2-Por vendedor e estabelecimento
    * 3-Por grupo de produto e estabelecimento
    * 4-Por produto e estabelecimento
    *
    * */
    @Transactional(readOnly = true)
    public void calcularComissao(EntidadeRegraComissao entidadeRegraComissao) {
        //por modalidade
        if (calcularComissaoPorModalidade(entidadeRegraComissao)) {
            // A modality rule was found, so seller and product rules are not consulted, even when
            // no item qualified for it.
            return;
        }

        //por vendedor
        if (calcularComissaoPorVendedor(entidadeRegraComissao)) {
            // Same short-circuit: a seller rule excludes both product tiers.
            return;
        }

        //por grupo de produto
        calcularComissaoPorProdutoGrupo(entidadeRegraComissao);

        //por produto
        calcularComissaoPorProduto(entidadeRegraComissao);
    }

    /**
     * Reads Modalidade and Estabelecimento from the entity; returns false when either is null or
     * no rule exists for the pair, which lets the seller tier run.
     */
    private boolean calcularComissaoPorModalidade(EntidadeRegraComissao entidadeRegraComissao) {
        ModalidadeR modalidade = (ModalidadeR) getPropriedade(entidadeRegraComissao, "Modalidade");
        EstabelecimentoR estabelecimento = (EstabelecimentoR) getPropriedade(entidadeRegraComissao, "Estabelecimento");

        if (Objects.isNull(modalidade) || Objects.isNull(estabelecimento)) {
            return false;
        }

        // The single rule is wrapped as a one-element list so inserirComissao handles single rules
        // and rule lists alike.
        ComissaoValorDTO comissaoPorModadelidade = modalidadeRepositorio.buscarComissaoPorModalidadeEhEstabelecimento(modalidade.getId(), estabelecimento.getId());
        if (Objects.isNull(comissaoPorModadelidade)) {
            return false;
        }

        return inserirComissao(entidadeRegraComissao, Collections.singletonList(comissaoPorModadelidade), TipoRegraComissaoEnum.MODALIDADE);
    }

    /**
     * Mirrors the modality tier, using the entity's Vendedor instead.
     */
    private boolean calcularComissaoPorVendedor(EntidadeRegraComissao entidadeRegraComissao) {
        VendedorR vendedor = (VendedorR) getPropriedade(entidadeRegraComissao, "Vendedor");
        EstabelecimentoR estabelecimento = (EstabelecimentoR) getPropriedade(entidadeRegraComissao, "Estabelecimento");

        if (Objects.isNull(vendedor) || Objects.isNull(estabelecimento)) {
            return false;
        }

        ComissaoValorDTO comissaoPorVendedor = vendedorRepositorio.buscarComissaoPorVendedorEhEstabelecimento(vendedor.getId(), estabelecimento.getId());
        if (Objects.isNull(comissaoPorVendedor)) {
            return false;
        }

        return inserirComissao(entidadeRegraComissao, Collections.singletonList(comissaoPorVendedor), TipoRegraComissaoEnum.VENDEDOR);
    }

    /**
     * Collects the group ids of uncommissioned items and applies every group rule found; its
     * result is not checked, so the product tier always follows.
     */
    private void calcularComissaoPorProdutoGrupo(EntidadeRegraComissao entidadeRegraComissao) {
        EstabelecimentoR estabelecimento = (EstabelecimentoR) getPropriedade(entidadeRegraComissao, "Estabelecimento");
        List<Long> produtoGruposId = recuperarIds(entidadeRegraComissao, PropriedadeRegraComissaoEnum.PRODUTO_GRUPO);

        // Each returned DTO's id is later matched against an item's group ids in
        // resolveRecalculoComissao.
        List<ComissaoValorDTO> comissoesPorProdutoGrupo = produtoGrupoRepositorio.listarComissaoPorProdutoGrupoEhEstabelecimento(produtoGruposId, estabelecimento.getId());
        inserirComissao(entidadeRegraComissao, comissoesPorProdutoGrupo, TipoRegraComissaoEnum.PRODUTO_GRUPO);
    }

    private void calcularComissaoPorProduto(EntidadeRegraComissao entidadeRegraComissao) {
        EstabelecimentoR estabelecimento = (EstabelecimentoR) getPropriedade(entidadeRegraComissao, "Estabelecimento");
        // Recomputed after the group tier, so items that just received a group commission drop out
        // here; if every item is covered, the query is skipped.
        List<Long> produtosId = recuperarIds(entidadeRegraComissao, PropriedadeRegraComissaoEnum.PRODUTO);
        if(produtosId.isEmpty()){
            return;
        }

        List<ComissaoValorDTO> comissoesPorProduto = produtoRepositorio.listarComissaoPorProdutoEhEstabelecimento(produtosId, estabelecimento.getId());
        inserirComissao(entidadeRegraComissao, comissoesPorProduto, TipoRegraComissaoEnum.PRODUTO);
    }

    /**
     * Dispatches on runtime type and returns true whenever a type matched, regardless of how many
     * items actually got a commission.
     */
    private boolean inserirComissao(EntidadeRegraComissao entidadeRegraComissao, List<ComissaoValorDTO> comissaoValor, TipoRegraComissaoEnum tipo) {
        if (entidadeRegraComissao instanceof PedidoVenda) {
            pedidoVenda(entidadeRegraComissao, comissaoValor, tipo);
        } else if (entidadeRegraComissao instanceof EntregaVenda) {
            entregaVenda(entidadeRegraComissao, comissaoValor, tipo);
        } else if (entidadeRegraComissao instanceof NFSaida) {
            nfsaida(entidadeRegraComissao, comissaoValor, tipo);
        } else {
            // Any other implementation of the interface is rejected.
            throw new AplicacaoException("Nenhuma entidade informada para o calculo do custo.");
        }

        return true;
    }

    /**
     * Adds at most one PedidoVendaItemComissao per eligible item, linking it to the item on both
     * sides and copying the order's pessoa.
     */
    private void pedidoVenda(EntidadeRegraComissao entidadeRegraComissao, List<ComissaoValorDTO> comissoes, TipoRegraComissaoEnum tipo) {
        final PedidoVenda pedidoVenda = (PedidoVenda) entidadeRegraComissao;
        // Skipping items that already hold a commission keeps tiers from stacking and reruns from
        // duplicating entries; items with zero liquid value are skipped too.
        pedidoVenda.getPedidoVendaItens().stream()
                .filter(f -> f.getPedidoVendaItemComissoes().isEmpty()
                        && f.getValorLiquido().compareTo(BigDecimal.ZERO) != 0)
                .forEach(pedidoVendaItem -> {
                    PedidoVendaItemComissao pedidoVendaItemComissao = new PedidoVendaItemComissao();

                    // A null match means no rule of this tier applies to the item, which stays
                    // free for the next tier.
                    ComissaoValorDTO comissaoValor = resolveRecalculoComissao(comissoes, tipo, pedidoVendaItem);
                    if (Objects.nonNull(comissaoValor)) {
                        BigDecimal valor = calcularValorDaTaxa(pedidoVendaItem.getValorLiquido(), comissaoValor, tipo);

                        pedidoVendaItemComissao.setCodigo(pedidoVendaItemComissao.codigoUuid());
                        //valor final do item por comissao
                        pedidoVendaItemComissao.setValor(valor);
                        //percentual
                        pedidoVendaItemComissao.setPercentual(comissaoValor.getPercentual().setScale(2, RoundingMode.HALF_EVEN));
                        pedidoVendaItemComissao.setComissaoRegra(comissaoValor.getComissaoRegra());
                        // Takes the first distribution item flagged captador; if there is none,
                        // the whole calculation stops with an exception naming the distribution.
                        pedidoVendaItemComissao.setComissaoDistribuicaoEstruturaItem(comissaoValor.getComissaoDistribuicaoEstrutura().getComissaoDistribuicaoEstruturaItens().stream()
                                .filter(distItem -> distItem.getCaptador().equals(Boolean.TRUE))
                                .findFirst().orElseThrow(() -> new AplicacaoException(String.format("Não foi definido um item de distribuicao do tipo captador para a distribuição %s", comissaoValor.getComissaoDistribuicaoEstrutura().getNome()))));
                        pedidoVendaItemComissao.setPessoa(pedidoVenda.getPessoa());
                        pedidoVendaItemComissao.setPedidoVendaItem(pedidoVendaItem);
                        // Later filters read this list, so once the entry is added the item is
                        // excluded from any subsequent tier.
                        pedidoVendaItem.getPedidoVendaItemComissoes().add(pedidoVendaItemComissao);
                    }
                });
    }

    private void entregaVenda(EntidadeRegraComissao entidadeRegraComissao, List<ComissaoValorDTO> comissaoValor, TipoRegraComissaoEnum tipo) {

    }

    private void nfsaida(EntidadeRegraComissao entidadeRegraComissao, List<ComissaoValorDTO> comissaoValor, TipoRegraComissaoEnum tipo) {

    }

    /**
     * Builds the getter name, e.g. "Vendedor" becomes getVendedor, and passes it with the entity's
     * runtime class to ObjetoUtilitario.invocarMetodo; any type other than NFSaida or EntregaVenda
     * is cast to PedidoVenda, so another type raises ClassCastException.
     */
    private Object getPropriedade(EntidadeRegraComissao entidadeRegraComissao, String propriedade) {
        if (entidadeRegraComissao instanceof NFSaida) {
            return ObjetoUtilitario.invocarMetodo(entidadeRegraComissao, ((NFSaida) entidadeRegraComissao).getClass(), "get".concat(propriedade));
        } else if (entidadeRegraComissao instanceof EntregaVenda) {
            return ObjetoUtilitario.invocarMetodo(entidadeRegraComissao, ((EntregaVenda) entidadeRegraComissao).getClass(), "get".concat(propriedade));
        } else {
            return ObjetoUtilitario.invocarMetodo(entidadeRegraComissao, ((PedidoVenda) entidadeRegraComissao).getClass(), "get".concat(propriedade));
        }
    }

    /**
     * Returns the product ids of items without commissions, or, for PRODUTO_GRUPO, the group ids
     * the product repository maps them to.
     */
    private List<Long> recuperarIds(EntidadeRegraComissao entidadeRegraComissao, PropriedadeRegraComissaoEnum propriedade) {
        if (entidadeRegraComissao instanceof PedidoVenda) {
            // Order items here also need a nonzero total quantity, while pedidoVenda checks the
            // liquid value instead.
            List<Long> produtosId = ((PedidoVenda) entidadeRegraComissao).getPedidoVendaItens().stream()
                    .filter(f -> f.getPedidoVendaItemComissoes().isEmpty()
                            && f.getQuantidadeTotal().compareTo(BigDecimal.ZERO) != 0)
                    .map(m -> m.getProduto().getId()).collect(Collectors.toList());

            return propriedade == PropriedadeRegraComissaoEnum.PRODUTO_GRUPO ? produtoRepositorio.listarProdutoGrupoIdsPorProduto(produtosId) : produtosId;
        } else if (entidadeRegraComissao instanceof EntregaVenda) {
            // Delivery and invoice items are filtered only on existing commissions.
            List<Long> produtosId = ((EntregaVenda) entidadeRegraComissao).getEntregaVendaItens().stream()
                    .filter(f -> f.getEntregaVendaItemComissoes().isEmpty())
                    .map(m -> m.getProduto().getId()).collect(Collectors.toList());

            return propriedade == PropriedadeRegraComissaoEnum.PRODUTO_GRUPO ? produtoRepositorio.listarProdutoGrupoIdsPorProduto(produtosId) : produtosId;
        } else {
            List<Long> produtosId = ((NFSaida) entidadeRegraComissao).getNfSaidaItens().stream()
                    .filter(f -> f.getNfSaidaItemComissoes().isEmpty())
                    .map(m -> m.getProduto().getId()).collect(Collectors.toList());

            return propriedade == PropriedadeRegraComissaoEnum.PRODUTO_GRUPO ? produtoRepositorio.listarProdutoGrupoIdsPorProduto(produtosId) : produtosId;
        }
    }

    /**
     * Picks the rule for one item. For groups it takes the first DTO whose id is among the item's
     * product group ids. For products it takes the DTO whose id equals the product id. For
     * modality or seller it takes the single DTO passed in.
     */
    private ComissaoValorDTO resolveRecalculoComissao(List<ComissaoValorDTO> comissoes, TipoRegraComissaoEnum tipo, PedidoVendaItem pedidoVendaItem) {
        ComissaoValorDTO comissaoValor;
        switch (tipo) {
            case PRODUTO_GRUPO:
                // Queries the item's group ids again, one repository call per item.
                List<Long> produtoGrupos = produtoRepositorio.listarProdutoGrupoIdsPorProduto(Collections.singletonList(pedidoVendaItem.getProduto().getId()));
                comissaoValor = comissoes.stream().filter(f -> produtoGrupos.contains(f.getId())).findFirst().orElse(null);
                break;
            case PRODUTO:
                comissaoValor = comissoes.stream().filter(f -> f.getId().equals(pedidoVendaItem.getProduto().getId())).findFirst().orElse(null);
                break;
            default:
                comissaoValor = comissoes.stream().findFirst().orElse(null);
        }
        return comissaoValor;
    }

    /**
     * Adds a percentage part to a fixed part. Example: item 200.00 with percentual 5 gives 200.00
     * × 5.00 = 1000.0000; dividing by 100 at the dividend's scale gives 10.0000; adding valor 1.50
     * gives 11.5000, returned as 11.50.
     */
    private BigDecimal calcularValorDaTaxa(BigDecimal valorItem, ComissaoValorDTO comissaoValor, TipoRegraComissaoEnum tipo) {
        //regra de calculo do custo
        if ((Objects.isNull(comissaoValor.getPercentual()) || (comissaoValor.getPercentual().doubleValue() <= 0))
                && (Objects.isNull(comissaoValor.getValor()) || (comissaoValor.getValor().doubleValue() <= 0))) {
            // Raised when neither percentual nor valor is positive; tipo.getNome() names the tier,
            // e.g. "Grupo de produto".
            throw new AplicacaoException(String.format("A regra de comissão por %s não contem valor e nem percentual", tipo.getNome()));
        }

        //VALOR TOTAL DO ITEM (X * percentual / 100)
        BigDecimal valorRetorno;
        // Without a positive percentual only the fixed valor counts, e.g. percentual 0 and valor 3
        // gives 3.00.
        if (Objects.nonNull(comissaoValor.getPercentual()) && comissaoValor.getPercentual().doubleValue() > 0) {
            valorRetorno = valorItem
                    .multiply(comissaoValor.getPercentual().setScale(2, RoundingMode.HALF_EVEN))
                    .divide(BigDecimal.valueOf(100L), RoundingMode.HALF_EVEN)
                    .add(Objects.nonNull(comissaoValor.getValor()) ? comissaoValor.getValor().setScale(2, RoundingMode.HALF_EVEN) : BigDecimal.valueOf(0.0));

        } else {
            //VALOR TOTAL DO ITEM (SE EXISTIR)
            valorRetorno = Objects.nonNull(comissaoValor.getValor()) ? comissaoValor.getValor().setScale(2, RoundingMode.HALF_EVEN) : BigDecimal.valueOf(0.0);
        }

        return valorRetorno.setScale(2, RoundingMode.HALF_EVEN);
    }
}
