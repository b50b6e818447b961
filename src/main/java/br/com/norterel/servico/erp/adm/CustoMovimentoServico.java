/*
 * Prices product cost movements and records them. movimentarCusto first prices each CustoMovimento
 * from the product's cost rows for the first movement's establishment, adding entries for matching
 * additional expenses. It then checks that each movement carries a MATERIAL cost, and only then
 * inserts and updates them. The pricing and validation steps work by mutating the movements in
 * place: pricing builds up each CustoMovimentoCustos list, which validate then inspects. The
 * public calcularCustoPorItem and getCusto are read-only lookups that return per-product totals
 * keyed by product id without touching any movement.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.CustoMovimentoCusto;
import br.com.norterel.modelo.erp.adm.dto.CustoDespesaDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoCustoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.CustoTipoEnum;
import br.com.norterel.modelo.erp.adm.movimento.MovimentoCusto;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;
import br.com.norterel.repositorio.erp.adm.CustoMovimentoRepositorio;
import br.com.norterel.repositorio.erp.adm.CustoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustoMovimentoServico extends Servico<CustoMovimento, CustoMovimentoRepositorio> {

    /**
     * Used only to fetch the additional expenses tied to a cost id while movements are priced.
     */
    @Autowired
    private CustoRepositorio custoRepositorio;
    /**
     * Source of the ProdutoCustoDTO cost rows that both calcularCustoPorItem overloads price
     * against.
     */
    @Autowired
    private ProdutoRepositorio produtoRepositorio;
    /**
     * Same repository type as the inherited repositorio; getCusto reads through this field.
     */
    @Autowired
    private CustoMovimentoRepositorio custoMovimentoRepositorio;

    private MovimentoCusto movimentoCusto;

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        return null;
    }

    /**
     * The order matters. Pricing runs first because it fills each movement's CustoMovimentoCustos,
     * and validate then reads those lists. Persistence comes last, so an item without a MATERIAL
     * cost throws before any row is inserted. Each movement is inserted and then passed to
     * atualizarBase, and the returned list holds the same instances in listar() order.
     */
    @Transactional
    public List<CustoMovimento> movimentarCusto(MovimentoCusto movimentoCusto) {
        this.movimentoCusto = movimentoCusto;
        List<CustoMovimento> lista = new ArrayList<>();
        calcularCustoPorItem(movimentoCusto.listar());
        validate(movimentoCusto);
        movimentoCusto.listar().forEach(r -> {
            super.inserir(r);
            super.atualizarBase(r);
            lista.add(r);
        });
        return lista;
    }

    /**
     * Read-only pricing of given amounts: produtos maps product id to a base value, and each cost
     * row found for those products and establishments is applied to that base. A fixed cost yields
     * base plus cost, a percentage yields only base times cost/100, and several rows for one
     * product are summed. With base 200, a fixed 15 and a 10% row give 215 + 20 = 235. Products
     * with no cost row are absent from the result.
     */
    @Transactional(readOnly = true)
    public Map<Long,BigDecimal> calcularCustoPorItem(Map<Long, BigDecimal> produtos, List<Long> estabelecimentos) {
        List<ProdutoCustoDTO> produtoCustos = produtoRepositorio.buscarCustoPorProdutoEhEstabelecimento(new ArrayList<>(produtos.keySet()), estabelecimentos);
        Map<Long, BigDecimal> list = new HashMap<>();
        produtoCustos.forEach(f ->
            produtos.entrySet().stream()
                .filter(ff -> ff.getKey().equals(f.getProdutoId()))
                .findFirst()
                .ifPresent(valorBase -> {
                    BigDecimal valorItem = valorBase.getValue();
                    BigDecimal valor;
                    // Any tipoValor other than VALOR_FIXO, not only a percentage, takes the
                    // percentage branch.
                    if (f.getCusto().getTipoValor().equals(CalculoEnum.VALOR_FIXO.getValue())) {
                        valor = valorItem.add(f.getCusto().getValor());
                    } else {
                        // Dividing by 100 always gives a terminating decimal, so the exact
                        // BigDecimal divide cannot throw here.
                        valor = valorItem.multiply(f.getCusto().getValor().divide(new BigDecimal(100)));
                    }

                    if (!list.containsKey(f.getProdutoId())) {
                        list.put(f.getProdutoId(), valor);
                    } else {
                        list.put(f.getProdutoId(), list.get(f.getProdutoId()).add(valor));
                    }
                })
        );
        return list;
    }

    @Transactional(readOnly = true)
    public List<CustoMovimento> listar(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.listar(documentoOrigemId, documentoOrigemTipo);
    }

    @Transactional(readOnly = true)
    public List<CustoMovimento> listar(Set<Long> documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.listar(documentoOrigemId, documentoOrigemTipo);
    }

    /**
     * A null or empty product list is rejected with RegistroNaoEncontradoException before any
     * query runs.
     */
    @Transactional(readOnly = true)
    public Map<Long, BigDecimal> getCusto(List<Long> produtos, List<Long> estabelecimentos) {
        if (!Objects.isNull(produtos) && !produtos.isEmpty()) {
            List<ProdutoCustoDTO> produtoCustos = custoMovimentoRepositorio.listar(produtos, estabelecimentos);
            // Rows are keyed by product, then by establishment. A later row for the same pair
            // replaces the earlier one instead of adding to it: rows (estab 1: 10), (estab 2: 4),
            // (estab 1: 12) leave the product at 12 + 4 = 16.
            Map<Long, Map<Long, BigDecimal>> list = new HashMap<>();
            produtoCustos.forEach(f -> {
                if (!list.containsKey(f.getProdutoId())) {
                    Map<Long, BigDecimal> estabelecimento = new HashMap<>();
                    estabelecimento.put(f.getEstabelecimentoId(), f.getValor());
                    list.put(f.getProdutoId(), estabelecimento);
                } else {
                    list.get(f.getProdutoId()).put(f.getEstabelecimentoId(), f.getValor());
                }
            });
            Map<Long, BigDecimal> custosPorProduto = new HashMap<>();
            // cada produto fica com a soma dos valores de seus estabelecimentos
            list.forEach((produtoId, estabelecimento) -> {
                estabelecimento.forEach((estabelecimentoId, valor) -> {
                    custosPorProduto.merge(produtoId, valor, BigDecimal::add);
                });
            });
            return custosPorProduto;
        }
        throw new RegistroNaoEncontradoException("Informe pelo menos um produto para calculo do custo.");
    }

    private Map<Long, BigDecimal> pepsFifo() {
        return null;
    }

    private Map<Long, BigDecimal> uespLifo() {
        return null;
    }

    private Map<Long, BigDecimal> pvpsFefo() {
        return null;
    }

    private Map<Long, BigDecimal> medioPonderadoFixo() {
        return null;
    }

    private Map<Long, BigDecimal> medioPonderadoMovel() {
        return null;
    }

    /**
     * Prices the movements in place. The list must not be empty, since the cost lookup uses its
     * first movement's establishment for every product. It throws when no cost row exists at all.
     */
    private void calcularCustoPorItem(List<CustoMovimento> custoMovimentos) {
        List<Long> ids = custoMovimentos.stream().map(m -> m.getProduto().getId()).collect(Collectors.toList());
        List<ProdutoCustoDTO> produtoCustos = produtoRepositorio.buscarCustoPorProdutoEhEstabelecimento(ids, Collections.singletonList(custoMovimentos.get(0).getEstabelecimento().getId()));
        if (produtoCustos.isEmpty())
            throw new RegistroNaoEncontradoException("Nenhum custo encontrado para os produtos informados.");

        // Each cost row is matched against movements of its product whose cost list is still
        // empty. The matches are collected before the loop body adds entries, so once a row has
        // added any CustoMovimentoCusto to a movement, later rows for that product skip it.
        produtoCustos.forEach(f ->
                custoMovimentos.stream()
                        .filter(ff -> ff.getProduto().getId().equals(f.getProdutoId()) && ff.getCustoMovimentoCustos().isEmpty())
                        .collect(Collectors.toList()).forEach(custoMovimento -> {

                            // Only a MATERIAL cost row sets the movement's price and quantity
                            // total; other types go straight to the additional-expense step.
                            if (f.getCusto().getTipo().intValue() == CustoTipoEnum.MATERIAL.getValue()) {
                                CustoMovimentoCusto custoMovimentoCusto = new CustoMovimentoCusto();
                                BigDecimal valor;
                                BigDecimal valorItem = custoMovimento.getValorLiquido();
                                // With a net value of 100, a fixed cost of 10 gives 110, and a
                                // 5% cost gives 105.
                                switch (CalculoEnum.fromValue(f.getCusto().getTipoValor())) {
                                    case VALOR_FIXO:
                                        valor = valorItem.add(f.getCusto().getValor());
                                        custoMovimentoCusto.setValor(valor);
                                        break;
                                    case PERCENTUAL:
                                        valor = valorItem.multiply(f.getCusto().getValor().divide(new BigDecimal(100)));
                                        custoMovimentoCusto.setValor(valor);
                                        valor = valor.add(valorItem);
                                        break;
                                    default:
                                        valor = valorItem;
                                        custoMovimentoCusto.setValor(valor);
                                        break;
                                }
                                valor = !custoMovimento.getCustoMovimentoCustos().isEmpty() ? valor.add(custoMovimento.getValorLiquido()) : valor;
                                // Quantity is scaled by the unit factor, passed through double:
                                // quantity 3 with factor 12 gives 36.
                                BigDecimal quantidadeTotal = custoMovimento.getQuantidade()
                                        .multiply(BigDecimal.valueOf(custoMovimento.getFator().doubleValue()));
                                custoMovimento.setQuantidadeTotal(quantidadeTotal);
                                // All four value fields receive the same amount, so the totals
                                // equal the priced value.
                                custoMovimento.setValorBruto(valor);
                                custoMovimento.setValorBrutoTotal(valor);
                                custoMovimento.setValorLiquido(valor);
                                custoMovimento.setValorLiquidoTotal(valor);

                                custoMovimentoCusto.setCusto(f.getCusto());
                                custoMovimentoCusto.setCustoMovimento(custoMovimento);
                                custoMovimento.getCustoMovimentoCustos().add(custoMovimentoCusto);
                            }
                            // Queried once per matched movement, whatever the cost type, for the
                            // expenses linked to this cost id; a null or empty result skips the
                            // step.
                            List<CustoDespesaDTO> despesasAdicionais = custoRepositorio.getDespesaPorCusto(Collections.singletonList(f.getCusto().getId()));
                            if (Objects.nonNull(despesasAdicionais) && !despesasAdicionais.isEmpty()) {
                                calcularCustoDespesaAdicional(despesasAdicionais, custoMovimento);
                            }
                        })
        );
    }

    /**
     * Each entry of the movement's despesasAdicionais map, keyed by expense id, is priced with the
     * first CustoDespesaDTO of that id; entries with no matching DTO are ignored. Because each
     * pass rewrites valorLiquido, expenses chain onto one another.
     */
    private void calcularCustoDespesaAdicional(List<CustoDespesaDTO> despesasAdicionais, CustoMovimento custoMovimento) {
        custoMovimento.getDespesasAdicionais().forEach((key, value) -> despesasAdicionais.stream()
                .filter(f -> f.getDespesaId().equals(key))
                .findFirst()
                .ifPresent(cd -> {
                    BigDecimal valor;
                    CustoMovimentoCusto custoMovimentoCusto = new CustoMovimentoCusto();
                    BigDecimal valorDespesaAdicional = value;
                    switch (CalculoEnum.fromValue(cd.getTipoValor())) {
                        case VALOR_FIXO:
                            valor = valorDespesaAdicional.add(cd.getValor());
                            custoMovimentoCusto.setValor(valor);
                            break;
                        case PERCENTUAL:
                            valor = valorDespesaAdicional.multiply(cd.getValor().divide(new BigDecimal(100)));
                            custoMovimentoCusto.setValor(valor);
                            valor = valor.add(valorDespesaAdicional);
                            break;
                        default:
                            valor = value;
                            custoMovimentoCusto.setValor(valor);
                            break;
                    }
                    // Once the list holds entries, the current net value is added. Net 100 with a
                    // fixed material cost of 10 gives 110; an expense of 20 with a fixed 5 then
                    // gives 25 + 110 = 135, and a second of 10 with fixed 0 gives 145. With an
                    // empty list, the expense amount alone becomes the value.
                    valor = !custoMovimento.getCustoMovimentoCustos().isEmpty() ? valor.add(custoMovimento.getValorLiquido()) : valor;
                    custoMovimento.setValorBruto(valor);
                    custoMovimento.setValorBrutoTotal(valor);
                    custoMovimento.setValorLiquido(valor);
                    custoMovimento.setValorLiquidoTotal(valor);
                    // The cost reference is built from the DTO's own id, not its despesaId.
                    custoMovimentoCusto.setCusto(new CustoR(cd.getId()));
                    custoMovimentoCusto.setCustoMovimento(custoMovimento);
                    custoMovimento.getCustoMovimentoCustos().add(custoMovimentoCusto);
                })
        );
    }

    /**
     * Collects the product names of movements that lack any cost entry of type MATERIAL, and if
     * there are any, throws with all of them in one message.
     */
    private void validate(MovimentoCusto movimentoCusto) {
        List<String> list = movimentoCusto
                .listar()
                .stream()
                .filter(
                        f -> !f.getCustoMovimentoCustos().stream()
                                .filter(c -> c.getCusto().getTipo().equals(CustoTipoEnum.MATERIAL.getValue()))
                                .findFirst()
                                .isPresent()
                ).map(m -> m.getProduto().getNome())
                .collect(Collectors.toList());
        if (!list.isEmpty()) {
            AtomicReference<String> erro = new AtomicReference<>("");
            // Each name is appended with a leading comma and substring(1) drops the first one, so
            // A and B become ",A,B" and then "A,B".
            list.forEach(f -> erro.set(erro.get().concat(",".concat(f))));
            throw new RegistroNaoEncontradoException(String.format("O(s) registro(s) [%s] devem ter no mínimo um custo do tipo Material.", erro.get().substring(1)));
        }
    }
}
