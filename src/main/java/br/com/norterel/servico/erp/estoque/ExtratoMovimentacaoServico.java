/*
 * Builds a stock-movement statement report. gerarExtrato loads the movements matching a filter
 * from the repository and wraps them in a report DTO. It then attaches grid column definitions
 * chosen by the filter's grouping option and fills each row's running balance, so rows reach the
 * caller already carrying saldo. The agrupar helpers collapse a list into fresh summary rows, one
 * per product within each group key.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.modelo.comum.iterator.UIGridDateEnum;
import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;
import br.com.norterel.modelo.erp.estoque.ExtratoMovimentacao;
import br.com.norterel.modelo.erp.estoque.dto.ExtratoMovimentacaoRelatorioDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.AgrupamentoExtradoMovimentacaoEnum;
import br.com.norterel.modelo.erp.estoque.filtro.ExtratoMovimentacaoFiltro;
import br.com.norterel.repositorio.erp.estoque.ExtratoMovimentacaoRepositorio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ExtratoMovimentacaoServico {

    private final ExtratoMovimentacaoRepositorio repositorio;

    public ExtratoMovimentacaoServico(ExtratoMovimentacaoRepositorio repositorio) {
        this.repositorio = repositorio;
    }

    public ExtratoMovimentacaoRelatorioDTO gerarExtrato(ExtratoMovimentacaoFiltro filtro) {
        List<ExtratoMovimentacao> movimentacoes = repositorio.gerarExtrato(filtro);
        final ExtratoMovimentacaoRelatorioDTO extratoMovimentacao = new ExtratoMovimentacaoRelatorioDTO();
        extratoMovimentacao.setLista(movimentacoes);
        // filtro.getAgrupamento() must be non-null, because setColunas calls equals on it.
        setColunas(extratoMovimentacao, filtro.getAgrupamento());
        calcularSaldo(extratoMovimentacao);
        return extratoMovimentacao;
    }

    /**
     * Gives each row a running balance per (deposito, produto) pair, in list order. For the first
     * unvisited row of a pair it walks the whole list, adds each matching row's quantidade to the
     * total, and stores the total so far in that row's saldo. It marks those rows done so later
     * rows of the pair are skipped. Example: quantities 5, -2, 3 for one pair give saldos 5, 3, 6.
     * Cost grows with the square of the list size, and deposito must be non-null since equals is
     * called on it.
     */
    private void calcularSaldo(ExtratoMovimentacaoRelatorioDTO extratoMovimentacao) {
        // An AtomicReference lets the lambdas replace the total, because locals captured by a
        // lambda must be effectively final.
        AtomicReference<BigDecimal> saldoTotal = new AtomicReference<>(new BigDecimal(0));
        List<ExtratoMovimentacao> extratoMovimentacaoAux = new ArrayList<>();
        extratoMovimentacao.getLista().forEach(e -> {
            if (!extratoMovimentacaoAux.contains(e)) {
                extratoMovimentacao.getLista().forEach(ex -> {
                    if (e.getDeposito().equals(ex.getDeposito()) && e.getProduto().equals(ex.getProduto())) {
                        saldoTotal.set(saldoTotal.get().add(new BigDecimal(ex.getQuantidade().toString())));
                        ex.setSaldo(saldoTotal.get());
                        extratoMovimentacaoAux.add(ex);
                    }
                });
            }
            // Reset after every outer row, so the next pair starts again from zero.
            saldoTotal.set(new BigDecimal(0));
        });
    }

    /**
     * Always starts from the ten default columns, then appends one extra 10%-wide column for the
     * grouping field and records that column's label as campoAgrupamento. Any other grouping value
     * leaves only the defaults and sets no grouping field.
     */
    private void setColunas(ExtratoMovimentacaoRelatorioDTO extratoMovimentacao, AgrupamentoExtradoMovimentacaoEnum agrupamento) {
        extratoMovimentacao.setColunas(getColunasPadrao());
        if (agrupamento.equals(AgrupamentoExtradoMovimentacaoEnum.DATA_MOVIMENTACAO)) {
            UIGridcolumnDefsDTO coluna = getColunaAgrupador("movimentacao", "Movimentação", null);
            coluna.setType(UIGridDateEnum.DATE.getName());
            extratoMovimentacao.getColunas().add(coluna);
            extratoMovimentacao.setCampoAgrupamento("Movimentação");
        } else if (agrupamento.equals(AgrupamentoExtradoMovimentacaoEnum.CODIGO_DOCUMENTO_ORIGEM)) {
            extratoMovimentacao.getColunas().add(getColunaAgrupador("documentoOrigemCodigo", "Código do Documento de Origem", null));
            extratoMovimentacao.setCampoAgrupamento("Código do Documento de Origem");
        } else if (agrupamento.equals(AgrupamentoExtradoMovimentacaoEnum.DOCUMENTO_ORIGEM)) {
            extratoMovimentacao.getColunas().add(getColunaAgrupador("documentoOrigem", "Documento de Origem", null));
            extratoMovimentacao.setCampoAgrupamento("Documento de Origem");
        } else if (agrupamento.equals(AgrupamentoExtradoMovimentacaoEnum.OPERACAO)) {
            extratoMovimentacao.getColunas().add(getColunaAgrupador("operacao", "Operação", null));
            extratoMovimentacao.setCampoAgrupamento("Operação");
        }

    }

    /**
     * Every caller here passes a null type, so the type stays null; only NUMBER_STR would be kept.
     * The ui-grid cell template shows the value unless the column is grouped. When it is grouped,
     * the value appears only on the group header row whose tree level matches the column's group
     * priority.
     */
    private UIGridcolumnDefsDTO getColunaAgrupador(String campo, String nome, UIGridDateEnum type) {
        return new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field(campo).name(nome).displayName(nome).type(Objects.nonNull(type) && type.equals(UIGridDateEnum.NUMBER_STR) ? type.getName() : null).width("10%")
                .cellTemplate("'<div><div ng-if=\"!col.grouping || col.grouping.groupPriority === undefined || col.grouping.groupPriority === null || ( row.groupHeader && col.grouping.groupPriority === row.treeLevel )\" class=\"ui-grid-cell-contents\" title=\"TOOLTIP\">{{COL_FIELD CUSTOM_FILTERS}}</div></div>'").build();
    }


    /**
     * Widths add up to 99%. Quantidade and saldo use the Angular number filter with three decimal
     * places.
     */
    private List<UIGridcolumnDefsDTO> getColunasPadrao() {
        List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();
        colunas.add(UIGridcolumnDefsDTO.builder().field("estabelecimento").name("Estabelecimento").displayName("Estabelecimento").width("10%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("produto").name("Produto").displayName("Produto").width("13%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("documentoOrigem").name("Documento de Origem").displayName("Documento de Origem").width("10%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("documentoOrigemCodigo").name("Código Documento de Origem").displayName("Código Documento de Origem").width("14%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("operacao").name("Operação").displayName("Operação").width("11%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("natureza").name("Natureza").displayName("Natureza").width("7%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("situacao").name("Situação").displayName("Situação").width("7%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("deposito").name("Deposito").displayName("Deposito").width("9%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("quantidade").name("Quantidade").displayName("Quantidade").cellFilter("number: 3").type("number: 3").width("8%").build());
        colunas.add(UIGridcolumnDefsDTO.builder().field("saldo").name("Saldo").displayName("Saldo").cellFilter("number: 3").type("number: 3").width("10%").build());
        return colunas;
    }

    /**
     * Buckets rows by the key from getAgrupamento, then replaces each bucket with one summary row
     * per product. groupingBy collects into a HashMap, so the order of the groups does not follow
     * the input order.
     */
    private List<ExtratoMovimentacao> agrupar(List<ExtratoMovimentacao> lista, AgrupamentoExtradoMovimentacaoEnum tipoAgrupamento) {
        List<ExtratoMovimentacao> listaAgrupada = new ArrayList<>();
        lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, tipoAgrupamento))).forEach((k, v) -> {
            // Buckets made by groupingBy are never empty, so item is the bucket's first row.
            ExtratoMovimentacao item = v.stream().findFirst().orElse(null);
            listaAgrupada.addAll(setAgrupadorGrupo(v, item, tipoAgrupamento));
        });
        return listaAgrupada;
    }

    private Object getAgrupamento(ExtratoMovimentacao item, AgrupamentoExtradoMovimentacaoEnum tipoAgrupamento) {
        if (tipoAgrupamento.equals(AgrupamentoExtradoMovimentacaoEnum.DATA_MOVIMENTACAO)) {
            return item.getMovimentacao();
        }
        return item.getMovimentacao();
    }

    /**
     * agruparPorProduto does not copy movimentacao into its summary rows. For date grouping, the
     * bucket's first date is therefore written into each of them.
     */
    private List<ExtratoMovimentacao> setAgrupadorGrupo(List<ExtratoMovimentacao> lista, ExtratoMovimentacao item, AgrupamentoExtradoMovimentacaoEnum tipoAgrupamento) {
        List<ExtratoMovimentacao> listaPorGrupoEProduto = agruparPorProduto(lista);
        if (tipoAgrupamento.equals(AgrupamentoExtradoMovimentacaoEnum.DATA_MOVIMENTACAO)) {
            listaPorGrupoEProduto.forEach(p -> p.setMovimentacao(item.getMovimentacao()));
        }
        return listaPorGrupoEProduto;
    }

    /**
     * Makes one new row per distinct produto, copying descriptive fields from that product's first
     * row; quantity and saldo are not carried over. Example: rows for products A, A, B give two
     * rows, one for A and one for B.
     */
    private List<ExtratoMovimentacao> agruparPorProduto(List<ExtratoMovimentacao> lista) {
        List<ExtratoMovimentacao> listaAgrupada = new ArrayList<>();
        lista.stream().collect(Collectors.groupingBy(ExtratoMovimentacao::getProduto)).forEach((k, v) -> {
            ExtratoMovimentacao item = v.stream().findFirst().orElse(null);
            if (Objects.nonNull(item)) {
                ExtratoMovimentacao itemGrupo = new ExtratoMovimentacao();
                itemGrupo.setEstabelecimento(item.getEstabelecimento());
                itemGrupo.setProduto(item.getProduto());
                itemGrupo.setDeposito(item.getDeposito());
                itemGrupo.setOperacao(item.getOperacao());
                // Origin document and situation take the source row's id getters.
                itemGrupo.setDocumentoOrigem(item.getDocumentoOrigemId());
                itemGrupo.setSituacao(item.getSituacaoId());
                listaAgrupada.add(itemGrupo);
            }
        });
        return listaAgrupada;
    }
}
