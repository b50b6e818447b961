package br.com.norterel.servico.erp.adm;

import br.com.quademex.custo.CalculoCustoServico;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.framework.custo.enumerador.CalculoCustoEnum;
import br.com.norterel.framework.exception.adm.PrecoProdutoException;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.TipoTabelaPrecoEnum;
import br.com.norterel.modelo.erp.adm.filtro.PrecoProdutoFiltro;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.adm.TabelaPrecoRepositorio;
import br.com.norterel.repositorio.erp.venda.PrecoRegraRepositorio;
import br.com.norterel.servico.comum.decimal.CasasDecimais;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Classe para obter preço de produtos
 */
@Service
public class PrecoProdutoServico {

    private final ProdutoRepositorio produtoRepositorio;
    private final PrecoRegraRepositorio precoRegraRepositorio;
    private final CalculoCustoServico calculoCustoServico;
    private final TabelaPrecoRepositorio tabelaPrecoRepositorio;
    private final CasasDecimais casasDecimais;

    /**
     * O modo de peficência é de acordo com a hierarquia: regra de preço, tabela de preço. Caso no modo de eficência Regra de Preço não tenha preço,
     * deve tentar obter o preço pelo modo de eficência Tabela de Preço.
     *
     * Buscar preço na regra de preço. Ela pode ou não estar amarrado a uma regra de preço...
     * Caso não tenha preço, ou o preço seja negativo, deve executar a busca pela modalidade Tabela de Preço
     * Caso não tenha preço, deve-se definir o preço com zero
     *
     * @return O preço do produto em formato de objeto de transferência de dados (PrecoProdutoDTO)
     */
    public PrecoProdutoDTO getPrecoProduto(PrecoProdutoFiltro filtro) {
        // Validation throws before any repository is queried.
        this.validarFiltro(filtro);
        ModeloDTO tabelaPreco = null;
        // The price table is kept only when its id is above 0; without it, setValorCusto leaves
        // the price untouched.
        if (Objects.nonNull(filtro.getTabelaPreco()) && filtro.getTabelaPreco().getId() > 0L)
            tabelaPreco = new ModeloDTO(filtro.getTabelaPreco().getId(), filtro.getTabelaPreco().getNome());

        PrecoProdutoDTO precoProduto = precoRegraRepositorio.getPrecoProduto(filtro);

        if (Objects.isNull(precoProduto) || precoProduto.getPreco().compareTo(BigDecimal.ZERO) < 0)
            precoProduto = produtoRepositorio.getPrecoProdutoTabelaDePreco(filtro);

        // Se não encontrar o preço por regra de preço ou por tabela de preço, então deve-se definir o preço com zero.
        precoProduto = Objects.nonNull(precoProduto) ? precoProduto : new PrecoProdutoDTO(BigDecimal.ZERO, filtro.getProduto().getId());

        // For price tables other than PRECO_NORMAL, this may replace the price found above,
        // including the zero default.
        this.setValorCusto(precoProduto, filtro, tabelaPreco);

        return precoProduto;
    }

    /**
     * Obter a lista lista de preço do produtos com base na regra de preço
     *
     * @param filtro Filtro para localizar os preços dos produtos mediante um ou mais regras de preço, informando o estabelecimento e o produtoID
     * @return O preço do produto em formato de objeto de transferência de dados (PrecoProdutoDTO)
     */
    public List<PrecoProdutoDTO> regraPrecoProdutos(PrecoProdutoFiltro filtro) {
        // Rule prices come first; the table lookup fills in the remaining products of the same
        // establishment.
        this.validarFiltro(filtro);
        List<PrecoProdutoDTO> precoProdutos = precoRegraRepositorio.regraPrecoProdutos(filtro);

        List<ModeloDTO> produtos = filtro.getProdutos().stream()
                .filter(f ->
                        precoProdutos.stream().noneMatch(p -> f.getId().equals(p.getProdutoId()))
                ).map(m -> new ModeloDTO(m.getId()))
                .collect(Collectors.toList());

        PrecoProdutoFiltro novoFiltro = new PrecoProdutoFiltro(filtro.getEstabelecimento(), produtos);

        if (filtro.temTabelaPreco())
            novoFiltro.setTabelaPreco(filtro.getTabelaPreco());

        List<PrecoProdutoDTO> precos = new ArrayList<>();
        // The table query is skipped when no products remain, leaving precos empty.
        if (Objects.nonNull(novoFiltro.getProdutos()) && !novoFiltro.getProdutos().isEmpty())
            precos = produtoRepositorio.precoProdutoTabelaDePrecos(novoFiltro);

        // precoProdutos from the repository is appended to, so it must be a modifiable list. Table
        // entries are added only when not already present by equals, so rule prices win.
        precos.stream()
                .distinct()
                .forEach(p -> {
                    if (!precoProdutos.contains(p)) {
                        precoProdutos.add(p);
                    }
                });

        return precoProdutos;
    }

    /**
     * An establishment is required, and at least one product must be given, either singly or as a
     * non-empty list.
     */
    private void validarFiltro(final PrecoProdutoFiltro filtro) {
        if (!filtro.temEstabelecimento())
            throw new PrecoProdutoException("Consultar preço: Estabelecimento não foi informado");

        if (  !filtro.temProduto() && (Objects.isNull(filtro.getProdutos()) || filtro.getProdutos().isEmpty()) )
            throw new PrecoProdutoException("Consultar preço: Produto não foi informado");
    }

    /**
     * Replaces the price with the weighted average cost for the filter's single product, rounded
     * HALF_EVEN to 2 places; e.g. 12.345 becomes 12.34. If no cost row matches the establishment,
     * the price stays as it was.
     */
    private void setValorCusto(final PrecoProdutoDTO precoProduto, final PrecoProdutoFiltro filtro, final ModeloDTO tabelaPreco) {
        if (Objects.isNull(tabelaPreco))
            return;

        // tipo is unboxed below, so a table with no type fails here.
        Integer tipo = this.tabelaPrecoRepositorio.buscarTipoPorId(tabelaPreco.getId());

        if (tipo.intValue() == TipoTabelaPrecoEnum.PRECO_NORMAL.getValue())
            return;

        CalculoCustoParam calculoCustoParam = new CalculoCustoParam.Builder(CalculoCustoEnum.MEDIO_PONDERADO_FIXO)
                .estabelecimentos(Collections.singletonList(filtro.getEstabelecimento().getId()))
                .produtos(Collections.singletonList(filtro.getProduto().getId()))
                .build();

        List<CalculoCustoRetorno> custos = calculoCustoServico.getValor(calculoCustoParam);

        custos.stream().filter(f -> Objects.nonNull(f.getEstabelecimento()) && f.getEstabelecimento().getId().equals(filtro.getEstabelecimento().getId()))
                .findFirst()
                .ifPresent(p -> precoProduto.setPreco(p.getMediaPonderada().setScale(2, RoundingMode.HALF_EVEN)));
    }

    public void teste() {
        BigDecimal valor = BigDecimal.valueOf(350.45614)
                .setScale(casasDecimais.getNumeroDeCasasDecimais(), RoundingMode.HALF_EVEN);

        System.out.printf("Valor com a casa decimal é %s", valor);
    }

    public PrecoProdutoServico(ProdutoRepositorio produtoRepositorio, PrecoRegraRepositorio precoRegraRepositorio, CalculoCustoServico calculoCustoServico, TabelaPrecoRepositorio tabelaPrecoRepositorio, CasasDecimais casasDecimais) {
        this.produtoRepositorio = produtoRepositorio;
        this.precoRegraRepositorio = precoRegraRepositorio;
        this.calculoCustoServico = calculoCustoServico;
        this.tabelaPrecoRepositorio = tabelaPrecoRepositorio;
        this.casasDecimais = casasDecimais;
    }
}
