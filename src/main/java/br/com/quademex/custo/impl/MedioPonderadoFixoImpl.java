package br.com.quademex.custo.impl;

import br.com.quademex.custo.CalculoCusto;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Fixed weighted-average cost. Products that have a bill of materials (ListaMaterial) are costed
 * from their components, and the rest are costed directly by the repository.
 */
@Component
public class MedioPonderadoFixoImpl implements CalculoCusto {

    private final ProdutoRepositorio produtoRepositorio;
    private final ListaMaterialServico listaMaterialServico;

    public MedioPonderadoFixoImpl(ProdutoRepositorio produtoRepositorio, ListaMaterialServico listaMaterialServico) {
        this.produtoRepositorio = produtoRepositorio;
        this.listaMaterialServico = listaMaterialServico;
    }

    @Override
    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        // Fails with AplicacaoException before any lookup when the product list is null or empty.
        validate(calculoCustoParam);
        return calculandoCusto(calculoCustoParam);
    }

    private List<CalculoCustoRetorno> calculandoCusto(CalculoCustoParam calculoCustoParam) {
        // Duplicates are dropped into a new list, separate from the parameter's, because
        // calculaCustoItemProducao removes entries from it.
        List<Long> produtos = calculoCustoParam.getProdutos().stream().distinct().collect(Collectors.toList());
        List<CalculoCustoRetorno> calculoCustoRetorno = new ArrayList<>();

        // Order matters: the production pass runs first and strips products that have a bill from
        // produtos, so the second pass prices only what is left.
        List<CalculoCustoRetorno> calculoCustoRetornoItensDeProducao = calculaCustoItemProducao(calculoCustoParam, produtos, null);
        List<CalculoCustoRetorno> calculoCustoRetornoItensSemProducao = calculoCustoItemSemProducao(calculoCustoParam, produtos);

        calculoCustoRetorno.addAll(calculoCustoRetornoItensDeProducao);
        calculoCustoRetorno.addAll(calculoCustoRetornoItensSemProducao);

        return calculoCustoRetorno;
    }

    /**
     * Método recursivo que irá buscar quais produtos contem produtos de producao. Caso seja descoberto algum produto na lista de material então irá fazer o levantamento recursivo de cada item encontrado
     * até não existir ocorrencia de itens de produção para ser montado.
     * <p>
     * Exemplo:
     * <p>
     * Produto A = "hamburguer" -> quantidade (1) -> é composto por 1 Sanduiche de Calabresa;
     * Sanduíche calabresa = "Pedaço de pão francês" -> quantidade (1);
     * "Linguiça" -> quantidade (1);
     * E assim por diante.
     * <p>
     * Até que em algum momento esgote os produtos que não forem de produção. Estes produtos serão "Matérias primas"
     * <p>
     * Os produtos que possuem lista de material são removidos da lista de produtos recebida.
     */
    private List<CalculoCustoRetorno> calculaCustoItemProducao(CalculoCustoParam calculoCustoParam, List<Long> produtos, List<Long> cacheProdutosDaListaNaInteracao) {
        List<CalculoCustoRetorno> calculoCustoRetorno = new ArrayList<>();
        // No bill for any of these ids means none of them is produced, which ends the recursion at
        // this level.
        List<ListaMaterial> produtosDeProducao = listaMaterialServico.listarPorProdutoIds(produtos);
        if (Objects.isNull(produtosDeProducao) || produtosDeProducao.isEmpty()) {
            return calculoCustoRetorno;
        }
        List<Long> itensDosProdutosDeProducao = new ArrayList<>();

        produtosDeProducao.forEach(f -> itensDosProdutosDeProducao.addAll(f.getListaMaterialItens().stream().map(i -> i.getProduto().getId()).collect(Collectors.toList())));

        // On the first call the cache is this level's component list itself. Deeper levels drop
        // components already seen, so a repeated or cyclic component is expanded only once; for
        // example, A containing B and B containing A stops after three levels. This level's bills
        // are costed below either way.
        if (Objects.isNull(cacheProdutosDaListaNaInteracao)) {
            cacheProdutosDaListaNaInteracao = itensDosProdutosDeProducao;
        } else {
            itensDosProdutosDeProducao.removeAll(cacheProdutosDaListaNaInteracao);

            if (!itensDosProdutosDeProducao.isEmpty()) {
                cacheProdutosDaListaNaInteracao.addAll(itensDosProdutosDeProducao);
            }
        }

        //efetua a chamada recursiva para os itens encontrados, pois um item pode ser composto por outros itens de produção;
        //itens que ja foram montados anteriormente são ignorados
        if (!itensDosProdutosDeProducao.isEmpty()) {
            calculoCustoRetorno.addAll(calculaCustoItemProducao(calculoCustoParam, itensDosProdutosDeProducao, cacheProdutosDaListaNaInteracao));
        }

        // Keyed by the ListaMaterial reached from the first item, with that bill's items as the
        // value; bills without items are skipped. Two bills resolving to the same key make toMap
        // throw IllegalStateException.
        Map<ListaMaterial, List<ListaMaterialItem>> produtosDeProducaoAgrupadoPorProduto = produtosDeProducao.stream()
                .filter(listaMa -> !listaMa.getListaMaterialItens().isEmpty())
                .distinct().collect(Collectors.toMap(ListaMaterial -> ListaMaterial.getListaMaterialItens().get(0).getListaMaterial(), value -> new ArrayList<>(value.getListaMaterialItens().stream().collect(ArrayList::new, ArrayList::add, ArrayList::addAll))));

        produtosDeProducaoAgrupadoPorProduto.forEach((k, v) -> {

            // Component costs are fetched with only the tipo and the product ids; the caller's
            // estabelecimentos and padrao are not passed on here.
            List<CalculoCustoRetorno> listaDeCustoDosItens = produtoRepositorio.getCusto(
                    new CalculoCustoParam.Builder(calculoCustoParam.getTipo())
                            .produtos(v.stream().map(m -> m.getProduto().getId()).collect(Collectors.toList())
                            ).build());

            // Sum of bill quantity times weighted average per component. Example: 2 units at 1.50
            // plus 1 unit at 3.00 gives 6.00. A component the repository does not return adds
            // nothing.
            AtomicReference<BigDecimal> custoTotal = new AtomicReference<>(BigDecimal.valueOf(0.0));

            listaDeCustoDosItens.forEach(f -> v.stream()
                    .filter(vf -> vf.getProduto().getId().equals(f.getProduto().getId()))
                    .findFirst()
                    .ifPresent(p -> custoTotal.set(custoTotal.get().add(p.getQuantidade().multiply(f.getMediaPonderada())))));

            /**
             * Inicialmente a media ponderada é a soma das medias ponderadas dos itens que compõem o produto
             */
            AtomicReference<BigDecimal> mediaPonderada = new AtomicReference<>(listaDeCustoDosItens.stream().map(CalculoCustoRetorno::getMediaPonderada).reduce(BigDecimal.ZERO, BigDecimal::add));

            /**
             * Inicialmente a media simples é a soma das medias simples dos itens que compõem o produto
             */
            AtomicReference<BigDecimal> mediaSimples = new AtomicReference<>(listaDeCustoDosItens.stream().map(CalculoCustoRetorno::getMediaSimples).reduce(BigDecimal.ZERO, BigDecimal::add));

            /**
             * Verifica se tanto a média ponderada é a média simples são zeradas e estando entao irá efetuar o cálculo.
             *
             * Quando estiver zeradas esse cálculo será efetuado somando o custo de cada item já calculado na recursão multiplicado pela sua quantidade
             */
            if (mediaSimples.get().signum() == 0 && mediaPonderada.get().signum() == 0) {
                // Each component takes its cost from calculoCustoRetorno, which at this point
                // holds the deeper levels and the bills of this level already processed.
                v.forEach(vv -> {

                    // Stays 1 unless a matching bill item supplies its own quantity.
                    AtomicReference<BigDecimal> quantidade = new AtomicReference<>(BigDecimal.valueOf(1.0));

                    produtosDeProducao.stream().filter(f -> f.getListaMaterialItens().stream().anyMatch(m -> m.getId().equals(vv.getId()))).collect(Collectors.toList()).forEach(ff -> ff.getListaMaterialItens()
                            .forEach(i -> {
                                if (i.getProduto().getId().equals(vv.getProduto().getId())) {
                                    quantidade.set(i.getQuantidade());
                                }
                            }));

                    calculoCustoRetorno.stream()
                            .filter(f -> f.getProduto().getId().equals(vv.getProduto().getId()))
                            .findFirst()
                            .ifPresent(p -> {

                                if (Objects.nonNull(p.getProducao()) && p.getProducao()) {  // se o produto é de produção então ele deverá efetuar a multiplicacao do custo unitário pela quantidade da list de material (listaMaterialItem)
                                    // Example: a unit cost of 3.00 and a bill quantity of 2 add
                                    // 6.00 to both averages.
                                    mediaPonderada.set(p.getCustoUnitario().multiply(vv.getQuantidade()).add(mediaPonderada.get()));
                                    mediaSimples.set(p.getCustoUnitario().multiply(vv.getQuantidade()).add(mediaSimples.get()));
                                } else {// caso contrário multiplica as médias do item pela quantidade encontrada na lista de material
                                    mediaPonderada.set(p.getMediaPonderada().multiply(quantidade.get()).add(mediaPonderada.get()));
                                    mediaSimples.set(p.getMediaSimples().multiply(quantidade.get()).add(mediaSimples.get()));
                                }
                            });

                });
            }

              /*
                Caso contenha alguma condição da regra abaixo irá adicionar o calculo custo recuperado acima como Produção, e o custo unitário será o custo total dividido pela quantidade base (Exemplo se custo total foi 6,00 reais e a quantidade base é 2 então o preço unitário será de 3 reais)
             */
            boolean isProducao = TipoListaMaterialEnum.fromValue(k.getTipo()).equals(TipoListaMaterialEnum.MONTAGEM)
                    || TipoListaMaterialEnum.fromValue(k.getTipo()).equals(TipoListaMaterialEnum.VENDAS)
                    || TipoListaMaterialEnum.fromValue(k.getTipo()).equals(TipoListaMaterialEnum.PRODUCAO)
                    || TipoListaMaterialEnum.fromValue(k.getTipo()).equals(TipoListaMaterialEnum.DESMONTAGEM);

            // The references are read after the loops above have finished, so the unit cost sees
            // the final custoTotal and mediaPonderada.
            addCalculoCustoRetorno(calculoCustoRetorno, k.getProduto(), mediaPonderada.get(), mediaSimples.get(), isProducao, k.getQuantidadeBase(), getCustoUnitarioProdutoDeProducao(k, custoTotal, mediaPonderada), custoTotal.get());

        });

        // Mutates the caller's list in place; calculandoCusto relies on this before pricing the
        // remaining products.
        produtos.removeAll(produtosDeProducao.stream().map(m -> m.getProduto().getId()).collect(Collectors.toList()));

        return calculoCustoRetorno;
    }

    /**
     * Appends one result, with the product reduced to a new ProdutoDTO holding only its id and
     * name.
     */
    private void addCalculoCustoRetorno(List<CalculoCustoRetorno> calculoCustoRetorno, ProdutoR produto, BigDecimal mediaPonderada, BigDecimal mediaSimples, Boolean producao, BigDecimal quantidadeBase, BigDecimal custoUnitario, BigDecimal custoTotal) {
        calculoCustoRetorno.add(new CalculoCustoRetorno.Builder()
                .produto(new ProdutoDTO(produto.getId(), produto.getNome()))
                .mediaPonderada(mediaPonderada)
                .mediaSimples(mediaSimples)
                .producao(producao)
                .quantidadeBase(quantidadeBase)
                .custoUnitario(custoUnitario)
                .custoTotal(custoTotal)
                .build());
    }

    /**
     * Prices the products left after the production pass in a single repository call, forwarding
     * estabelecimentos and padrao from the caller. With no product left nothing is priced, since
     * the repository reads an empty list as no product filter.
     */
    private List<CalculoCustoRetorno> calculoCustoItemSemProducao(CalculoCustoParam calculoCustoParam, List<Long> produtos) {
        List<CalculoCustoRetorno> calculoCustoRetorno = new ArrayList<>();
        if (produtos.isEmpty()) {
            return calculoCustoRetorno;
        }

        List<CalculoCustoRetorno> calculoCustoRetornoItensSemProducao = produtoRepositorio.getCusto(new CalculoCustoParam.Builder(calculoCustoParam.getTipo())
                .estabelecimentos(calculoCustoParam.getEstabelecimentos())
                .produtos(produtos)
                .padrao(calculoCustoParam.getPadrao())
                .build());

        produtos.forEach(p -> {
            BigDecimal mediaPonderada = calculoCustoRetornoItensSemProducao.stream().filter(c -> c.getProduto().getId().equals(p)).map(CalculoCustoRetorno::getMediaPonderada).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal mediaSimples = calculoCustoRetornoItensSemProducao.stream().filter(c -> c.getProduto().getId().equals(p)).map(CalculoCustoRetorno::getMediaSimples).reduce(BigDecimal.ZERO, BigDecimal::add);

            calculoCustoRetorno.add(new CalculoCustoRetorno.Builder()
                    .produto(new ProdutoDTO(p))
                    .mediaPonderada(mediaPonderada)
                    .mediaSimples(mediaSimples)
                    .build());

        });
        return calculoCustoRetornoItensSemProducao;
    }

    /**
     * Only the product list is checked; tipo and the other fields are used as given.
     */
    private void validate(CalculoCustoParam calculoCustoParam) {
        if (Objects.isNull(calculoCustoParam.getProdutos()) || calculoCustoParam.getProdutos().isEmpty()) {
            throw new AplicacaoException("Deve informar pelo menos um produto para efetuar o calculo de custo.");
        }
    }

    /**
     * A production-type bill whose custoTotal stayed at zero but has a non-zero weighted average
     * uses that average as its unit cost. Otherwise custoTotal is divided by quantidadeBase,
     * rounded HALF_UP to custoTotal's scale: 6.00 / 2 gives 3.00 and 10.00 / 3 gives 3.33. A zero
     * quantidadeBase throws ArithmeticException.
     */
    private BigDecimal getCustoUnitarioProdutoDeProducao(ListaMaterial listaMaterial, AtomicReference<BigDecimal> custoTotal, AtomicReference<BigDecimal> mediaPonderada) {
        boolean isProducao = TipoListaMaterialEnum.fromValue(listaMaterial.getTipo()).equals(TipoListaMaterialEnum.MONTAGEM)
                || TipoListaMaterialEnum.fromValue(listaMaterial.getTipo()).equals(TipoListaMaterialEnum.VENDAS)
                || TipoListaMaterialEnum.fromValue(listaMaterial.getTipo()).equals(TipoListaMaterialEnum.PRODUCAO)
                || TipoListaMaterialEnum.fromValue(listaMaterial.getTipo()).equals(TipoListaMaterialEnum.DESMONTAGEM);
        return isProducao && mediaPonderada.get().signum() != 0 && custoTotal.get().signum() == 0 ? mediaPonderada.get() : custoTotal.get().divide(listaMaterial.getQuantidadeBase(), RoundingMode.HALF_UP);
    }

}
