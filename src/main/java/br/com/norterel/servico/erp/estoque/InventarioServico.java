/*
 * Manages inventories from saving through closing and reopening, plus the inventory list report.
 * Items and counts are saved on their own calls, and an inventory must pass the inherited checks
 * in order: authorized before it can be closed, closed before it can be reopened. Closing picks
 * one counted quantity per product, reads stock once for all the products, and saves a closing
 * record per product through encerrarProduto. Adjustments are gathered into one
 * InventarioMovimentoEstoque that is posted after the loop, then counts and inventory are marked
 * FECHADO. Reopening finds those adjustment movements by id and natureza, posts them reversed, and
 * returns the counts and inventory to AUTORIZADO.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.DynamicDto;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioContagem;
import br.com.norterel.modelo.erp.estoque.InventarioContagemItem;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramento;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramentoAcerto;
import br.com.norterel.modelo.erp.estoque.InventarioItem;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.dto.InventarioContagemDTO;
import br.com.norterel.modelo.erp.estoque.dto.InventarioDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioContagemItemDiferencaDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioEcerramentoAcertoDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioEncerramentoItemDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioProdutoDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InvetarioRelatorioFiltro;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.ProdutoContagemDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.TipoEncerramentoAcaoEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.TipoEncerramentoEnum;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueProdutoFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.InventarioFiltro;
import br.com.norterel.modelo.erp.estoque.movimento.core.InventarioMovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.reduzido.InventarioItemRR;
import br.com.norterel.repositorio.erp.estoque.InventarioContagemRepositorio;
import br.com.norterel.repositorio.erp.estoque.InventarioItemRepositorio;
import br.com.norterel.repositorio.erp.estoque.InventarioRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;

import br.com.quademex.report.ReportPrinting;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inventory: its items, its counts, closing with stock adjustments, reopening and the inventory
 * list report. The counted quantity of a product is its only count, or the count the user chose
 * when the counts disagree. The difference is the stock quantity minus the counted one, so a
 * positive difference is adjusted with an exit and a negative one with an entry.
 */
@Service
public class InventarioServico extends SituacaoMovimentoServico<Inventario, InventarioRepositorio> {

    /**
     * Used to insert and edit single items, and by encerrar to list the items that have no count.
     */
    @Autowired
    private InventarioItemRepositorio inventarioItemRepositorio;

    @Autowired
    private InventarioContagemRepositorio inventarioContagemRepositorio;

    @Autowired
    private InventarioContagemServico inventarioContagemServico;

    @Autowired
    private InventarioEncerramentoServico inventarioEncerramentoServico;

    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

    /**
     * Turns the row list of imprimirInvetarioLista into the exported report.
     */
    @Autowired
    private ReportPrinting reportPrinting;

    @Override
    @Transactional
    public Object listar() {
        // The grid listing is the filtered search with a filter built from repositorio.INIT_GRID.
        return buscarInventarioComFiltro(new InventarioFiltro(repositorio.INIT_GRID));
    }

    @Transactional(readOnly = true)
    public Object buscarInventarioComFiltro(InventarioFiltro filtro) {
        // The cast through a raw List lets the repository result go to the inherited helpers as
        // List<Object>.
        List<Object> lista = (List) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Uses the unpaginated listing, so every row matching the filter goes into the CSV, with
        // InventarioDTO as the row type.
        List<Object> lista = (List) repositorio.listarSemPaginacao((InventarioFiltro) filtro);
        return listarParaCsvEhBase64(lista, InventarioDTO.class);
    }

    @Transactional(readOnly = true)
    public Object consultar(InventarioFiltro filtro) {
        List<Object> lista = (List) repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional(readOnly = true)
    public Object consultarInventario(Filtro filtro) {
        List<Object> lista = (List) repositorio.consultarInventario(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public InventarioDTO salvar(Inventario inventario) {
        // Unlike salvarEmAberto, this route always inserts, even when an id is present, and keeps
        // whatever situacao the caller sent.
        Inventario inventarioSalvo = super.inserir(inventario);
        return montarDTO(inventarioSalvo);
    }

    @Transactional
    public InventarioDTO salvarEmAberto(Inventario inventario) {
        // The same route inserts and edits: an id means edit.
        inventario.setSituacao(SituacaoEnum.ABERTO.getValue());
        // Situacao was forced to ABERTO just above, so editing an authorized inventory through
        // this route puts it back to ABERTO.
        return inserirOuAtualizar(inventario);
    }

    @Transactional
    public InventarioDTO salvarEAutorizar(Inventario inventario) {
        // The inherited check sees the incoming state, because it runs before situacao becomes
        // AUTORIZADO.
        verificaAutorizacao(inventario);
        inventario.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        return inserirOuAtualizar(inventario);
    }

    /**
     * Inserts or edits one item of the inventory. The item takes the inventory's establishment and
     * deposit.
     */
    @Transactional
    public APIRetorno salvarInventarioItem(InventarioItem inventarioItem) {
        // Both ids are checked before any lookup, so a missing inventory or product fails before
        // anything is read or written.
        if (Objects.isNull(inventarioItem.getInventario()) || Objects.isNull(inventarioItem.getInventario().getId()))
            throw new AplicacaoException("Inventário deve ser informado.");
        if (Objects.isNull(inventarioItem.getProduto()) || Objects.isNull(inventarioItem.getProduto().getId()))
            throw new AplicacaoException("Produto deve ser informado.");

        // The stored inventory replaces the client's reference, so establishment and deposit come
        // from saved data, not from the payload.
        Inventario inventario = buscarPorId(inventarioItem.getInventario().getId());
        inventarioItem.setInventario(inventario);
        inventarioItem.setEstabelecimento(inventario.getEstabelecimento());
        inventarioItem.setDeposito(inventario.getDeposito());
        // A codigo is generated only when none was sent, so an edit keeps its existing codigo.
        if (Objects.isNull(inventarioItem.getCodigo())) {
            inventarioItem.setCodigo(inventarioItem.codigoUuid());
        }

        // Taken before saving, since the reply message depends on whether the item arrived without
        // an id; the id in the reply is read after saving.
        boolean novo = Objects.isNull(inventarioItem.getId());
        if (novo) {
            inventarioItemRepositorio.inserir(inventarioItem);
        } else {
            inventarioItemRepositorio.atualizar(inventarioItem);
        }
        return APIRetorno.retornoOk(
            DynamicDto.builder()
                .property("id", inventarioItem.getId())
                .property("codigo", inventarioItem.getCodigo())
                .build()
                .dto(),
            novo ? "Registro incluído com sucesso." : "Registro alterado com sucesso.");
    }

    /**
     * Saves each count through InventarioContagemServico: a count with an id is edited, the others
     * are inserted.
     */
    @Transactional
    public List<InventarioContagemDTO> salvarContagem(List<InventarioContagem> contagens) {
        // Results follow the input order. The first count that throws stops the stream, and the
        // exception leaves this transaction.
        return contagens.stream()
            .map(c -> Objects.nonNull(c.getId()) ? inventarioContagemServico.alterar(c.getId(), c) : inventarioContagemServico.salvar(c))
            .collect(Collectors.toList());
    }

    @Transactional
    public List<InventarioDTO> autorizar(List<Inventario> inventarios) {
        // Only the inventories the repository finds are processed. They are checked in order, and
        // the first one that fails verificaAutorizacao throws.
        List<Inventario> lista = repositorio.listar(inventarios);
        lista.forEach(inventario -> {
            verificaAutorizacao(inventario);
            inventario.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<InventarioDTO> desautorizar(List<Inventario> inventarios) {
        // Mirror of autorizar: each loaded inventory passes verificaDesautorizacao and goes back
        // to ABERTO.
        List<Inventario> lista = repositorio.listar(inventarios);
        lista.forEach(inventario -> {
            verificaDesautorizacao(inventario);
            inventario.setSituacao(SituacaoEnum.ABERTO.getValue());
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * The products whose authorized counts disagree, each with its counted quantities, for the
     * user to choose which one the closing uses.
     */
    @Transactional(readOnly = true)
    public List<InventarioEncerramentoItemDTO> buscarPorIdParaEncerrar(Long id) {
        // verificaFechamento runs before any count is read.
        Inventario inventario = buscarPorId(id);
        verificaFechamento(inventario);

        List<Long> produtosDivergentes = produtosDivergentes(id);
        // With no disagreeing products there is nothing to choose, so the list is empty.
        if (produtosDivergentes.isEmpty()) {
            return new ArrayList<>();
        }

        // The LinkedHashMap keeps products in repository order. Each group's first row supplies
        // the product shown with that group's quantities.
        Map<Long, List<InventarioContagemItemDiferencaDTO>> quantidadesPorProduto = inventarioContagemRepositorio
            .listarProdutosParaAjusteDeQuantidade(id, produtosDivergentes, SituacaoEnum.AUTORIZADO, true).stream()
            .collect(Collectors.groupingBy(i -> i.getProduto().getId(), LinkedHashMap::new, Collectors.toList()));

        return quantidadesPorProduto.values().stream()
            .map(quantidades -> new InventarioEncerramentoItemDTO(quantidades.get(0).getProduto(), quantidades))
            .collect(Collectors.toList());
    }

    /**
     * Closes an authorized inventory. Each product gets an InventarioEncerramento with its stock,
     * counted and difference quantities; with a closing type that generates adjustments, a
     * non-zero difference also gets an InventarioEncerramentoAcerto and its stock movement. Items
     * of the inventory that were not counted are zeroed only with INICIALIZAR_O_VALOR_COM_ZERO.
     */
    @Transactional
    public InventarioDTO encerrar(InventarioEcerramentoAcertoDTO acerto) {
        Inventario inventario = buscarPorId(acerto.getId());
        verificaFechamento(inventario);
        // A closing type sent with the request overrides the stored one and is written onto the
        // inventory.
        Integer tipoEncerramento = Objects.nonNull(acerto.getTipoEncerramento()) ? acerto.getTipoEncerramento() : inventario.getTipoEncerramento();
        inventario.setTipoEncerramento(tipoEncerramento);

        // One count item per product: the single quantity of the agreeing products and the chosen
        // one of the others.
        List<Long> produtosDivergentes = produtosDivergentes(inventario.getId());
        // putIfAbsent keeps the first repository row per product, and the user's choices then
        // overwrite it. Example: product 7 comes back as rows A then B, so A is kept; if
        // acerto.getItens() holds product 7 with row C, then C is used.
        Map<Long, InventarioContagemItemDiferencaDTO> contados = new LinkedHashMap<>();
        inventarioContagemRepositorio.listarProdutosParaAjusteDeQuantidade(inventario.getId(), produtosDivergentes, SituacaoEnum.AUTORIZADO, false)
            .forEach(i -> contados.putIfAbsent(i.getProduto().getId(), i));
        // A null item list means no choices were sent, so only the repository rows are used.
        if (Objects.nonNull(acerto.getItens())) {
            acerto.getItens().forEach(i -> contados.put(i.getProduto().getId(), i));
        }

        List<InventarioItem> naoContados = new ArrayList<>();
        // A missing action is compared as 0.
        if (TipoEncerramentoAcaoEnum.INICIALIZAR_O_VALOR_COM_ZERO.getValue() == (Objects.nonNull(acerto.getTipoEncerramentoAcao()) ? acerto.getTipoEncerramentoAcao() : 0)) {
            // When nothing was counted, the exclusion list becomes a single 0L, so the repository
            // never receives an empty list.
            naoContados = inventarioItemRepositorio.listarInventarioItemSemContagem(
                contados.isEmpty() ? Collections.singletonList(0L) : new ArrayList<>(contados.keySet()), inventario.getId());
        }

        // Stock is read once for counted and uncounted products together. The null date asks for
        // stock without a date limit.
        List<Long> produtos = new ArrayList<>(contados.keySet());
        naoContados.forEach(i -> produtos.add(i.getProduto().getId()));
        Map<Long, BigDecimal> estoques = estoqueAtual(inventario, produtos, null);

        // One batch collects every adjustment movement of this closing and is posted once after
        // both loops.
        InventarioMovimentoEstoque movimentoEstoque = new InventarioMovimentoEstoque(inventario);
        // A single timestamp is shared by the closing records, the adjustments, their movements
        // and the inventory's encerramento.
        Calendar encerramento = DataHoraUtilitario.dataUTC();

        contados.values().forEach(c -> {
            // The stored count item is loaded by the DTO's id, so a user's choice links the
            // closing record to the chosen count.
            InventarioContagemItem contagemItem = inventarioContagemRepositorio.buscarInventarioContagemItemPorId(c.getId());
            // The counted quantity is converted by the row's fator, with a null fator taken as 1.
            // Example: 3 boxes with fator 12 count as 36; with stock 40 the difference is 4, which
            // becomes an exit of 4.
            BigDecimal quantidadeContada = c.getQuantidade().multiply(BigDecimal.valueOf(Objects.nonNull(c.getFator()) ? c.getFator() : 1d));
            InventarioEncerramento inventarioEncerramento = novoEncerramento(inventario, c.getProduto().getId(), estoques, quantidadeContada, encerramento);
            inventarioEncerramento.setInventarioContagemItem(contagemItem);
            encerrarProduto(inventario, acerto, tipoEncerramento, inventarioEncerramento, contagemItem, movimentoEstoque, encerramento);
        });

        // Only a positive stock is zeroed, as listarProdutosSemContagemParaCancelarEstoque expects
        // when the inventory is reopened.
        naoContados.stream().filter(i -> estoques.getOrDefault(i.getProduto().getId(), BigDecimal.ZERO).signum() > 0).forEach(i -> {
            // Uncounted items are closed as counted zero, so the difference equals the stock.
            // Example: stock 5 gives an exit of 5 when adjustments are generated.
            InventarioEncerramento inventarioEncerramento = novoEncerramento(inventario, i.getProduto().getId(), estoques, BigDecimal.ZERO, encerramento);
            // These records point at the inventory item, since there is no count item to link.
            inventarioEncerramento.setInventarioItem(new InventarioItemRR(i.getId()));
            encerrarProduto(inventario, acerto, tipoEncerramento, inventarioEncerramento, i, movimentoEstoque, encerramento);
        });

        // Movements are posted only when at least one adjustment was generated.
        if (!movimentoEstoque.listar().isEmpty()) {
            produtoEstoqueMovimentoServico.movimentarEstoque(movimentoEstoque);
        }

        // Counts and inventory are bulk-updated to FECHADO after the movements, all within this
        // transaction.
        inventarioContagemRepositorio.updateInventarioContagemSituacao(inventario.getId(), SituacaoEnum.FECHADO);
        repositorio.updateInventario(inventario.getId(), SituacaoEnum.FECHADO, encerramento);
        // The loaded entity is updated to match the bulk update, so the returned DTO shows the new
        // situacao and date.
        inventario.setSituacao(SituacaoEnum.FECHADO.getValue());
        inventario.setEncerramento(encerramento);
        return montarDTO(inventario);
    }

    /**
     * Reopens a closed inventory: the stock movements of its adjustments are reversed, its closing
     * records are cancelled, and the inventory and its counts return to AUTORIZADO.
     */
    @Transactional
    public InventarioDTO reabrirInventario(Inventario entidade) {
        Inventario inventario = buscarPorId(entidade.getId());
        // verificaCancelamento must pass before any movement is reversed.
        verificaCancelamento(inventario);

        // Closing records with a count item and those made for uncounted items are read separately
        // and merged.
        List<InventarioEncerramento> encerramentos = new ArrayList<>(repositorio.listarProdutosParaCancelarEstoque(inventario.getId()));
        encerramentos.addAll(repositorio.listarProdutosSemContagemParaCancelarEstoque(inventario.getId()));
        // Records cancelled by an earlier reopening keep their rows, with an odd status.
        encerramentos.removeIf(e -> (e.getStatus() & 1L) != 0L);

        // Only the movements of these adjustments are reversed, not earlier reversals.
        Map<Long, Integer> naturezaPorAcerto = new LinkedHashMap<>();
        // Maps each adjustment id to its natureza, which is the key used to pick the movements to
        // reverse.
        encerramentos.forEach(e -> e.getInventarioEncerramentoAcertos().forEach(a -> naturezaPorAcerto.put(a.getId(), a.getNatureza())));
        // A movement is kept only when its item id is one of these adjustments and its natureza
        // equals the adjustment's. Example: adjustment 15 has natureza n; its movement (item 15,
        // n) matches, while a reversal (item 15, -n) does not.
        List<ProdutoEstoqueMovimento> movimentos = produtoEstoqueMovimentoServico.buscarPorDocumentoOrigem(inventario.getId(), EntidadeEnum.INVENTARIO).stream()
            .filter(m -> Objects.equals(naturezaPorAcerto.get(m.getDocumentoOrigemItemId()), m.getNatureza()))
            .collect(Collectors.toList());
        InventarioMovimentoEstoque movimentoEstoque = new InventarioMovimentoEstoque(inventario);
        Calendar movimento = DataHoraUtilitario.dataUTC();
        // Each reversal copies quantity, unit, fator, deposit and the adjustment's item id from
        // the original, with the natureza negated and a new movement date.
        movimentos.forEach(m -> movimentoEstoque
            .entidade(m)
            .estabelecimento(m.getEstabelecimento())
            .deposito(m.getDeposito())
            .produto(m.getProduto())
            .unidadeMedida(m.getUnidadeMedida())
            .fator(m.getFator())
            .quantidade(m.getQuantidadeTotal())
            .quantidadeTotal(m.getQuantidadeTotal())
            .natureza(NaturezaEnum.fromValue(-m.getNatureza()))
            .situacao(StatusMovimentoEnum.CONFIRMADO)
            .movimento(movimento)
            .documentoOrigemId(inventario.getId())
            .documentoOrigemUUID(inventario.getUuid())
            .documentoOrigemCodigo(inventario.getCodigo())
            .documentoOrigemTipo(EntidadeEnum.INVENTARIO)
            .documentoOrigemItemId(m.getDocumentoOrigemItemId())
            .documentoOrigemItemUUID(m.getDocumentoOrigemItemUuid())
            .documentoOrigemItemTipo(EntidadeEnum.INVENTARIO_ENCERRAMENTO_ACERTO)
            .gerar());
        if (!movimentoEstoque.listar().isEmpty()) {
            produtoEstoqueMovimentoServico.movimentarEstoque(movimentoEstoque);
        }

        // The filtered closing records are handed over by id, after the reversals have been
        // posted.
        if (!encerramentos.isEmpty()) {
            inventarioEncerramentoServico.excluirEncerramento(encerramentos.stream().map(InventarioEncerramento::getId).collect(Collectors.toList()));
        }
        // Counts and inventory return to AUTORIZADO. The in-memory encerramento is cleared so the
        // DTO matches.
        inventarioContagemRepositorio.updateInventarioContagemSituacao(inventario.getId(), SituacaoEnum.AUTORIZADO);
        repositorio.updateInventario(inventario.getId(), SituacaoEnum.AUTORIZADO);
        inventario.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        inventario.setEncerramento(null);
        return montarDTO(inventario);
    }

    /**
     * Inventory list report. OPCAO_CRITICA lists the counted products of the inventory, with
     * differing counts only (critica OPCAO_CRITICA_DIFERENCA) or all typed quantities
     * (OPCAO_CRITICA_DIGITADO); OPCAO_SALDO_NEGATIVO lists the products with negative stock;
     * OPCAO_NAO_DIGITADO lists the products not yet counted. Stock is taken up to the date ate.
     */
    @Transactional(readOnly = true)
    public String imprimirInvetarioLista(InvetarioRelatorioFiltro filtro) throws IOException, JRException {
        List<InventarioProdutoDTO> lista;
        // The critica option reads rows by inventory id alone; the other options pass the whole
        // filter to the repository.
        if (filtro.getOpcao() == InvetarioRelatorioFiltro.OPCAO_CRITICA) {
            // equals is called on the constant, so a null critica falls to the difference list.
            lista = InvetarioRelatorioFiltro.OPCAO_CRITICA_DIGITADO.equals(filtro.getCritica())
                ? inventarioContagemRepositorio.listarProdutosInventarioDigitados(filtro.getId())
                : inventarioContagemRepositorio.listarProdutosInventarioDiferenca(filtro.getId());
        } else {
            lista = inventarioContagemRepositorio.listarProdutosDoInventario(filtro);
        }

        // Negative-balance mode needs stock to filter on, so it reads stock even when the estoque
        // flag is FALSE. Otherwise a null flag counts as yes.
        boolean saldoNegativo = filtro.getOpcao() == InvetarioRelatorioFiltro.OPCAO_SALDO_NEGATIVO;
        if (!lista.isEmpty() && (saldoNegativo || !Boolean.FALSE.equals(filtro.getEstoque()))) {
            // Product ids are deduplicated, because a product can appear in several rows.
            Map<Long, BigDecimal> estoques = estoqueAtual(filtro, lista.stream().map(InventarioProdutoDTO::getId).distinct().collect(Collectors.toList()));
            lista.forEach(p -> {
                // A product with no stock row gets zero.
                p.setEstoque(estoques.getOrDefault(p.getId(), BigDecimal.ZERO));
                if (Objects.nonNull(p.getDigitado())) {
                    // Difference is stock minus typed. Example: stock 10 and typed 12 give -2.
                    p.setDiferenca(p.getEstoque().subtract(p.getDigitado()));
                }
            });
            if (saldoNegativo) {
                // The filter runs after stock is filled in, keeping only rows below zero.
                lista = lista.stream().filter(p -> p.getEstoque().signum() < 0).collect(Collectors.toList());
            }
        }
        // Runs after filtering, so a negative-balance report with no matches reaches this check
        // with an empty list.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        // The getResumo text goes with the rows to the exporter, in the filter's format.
        return reportPrinting.exportReport(ReportModelEnum.INVENTARIO, lista, getResumo(filtro), filtro.getFormatoExtensao());
    }

    private InventarioDTO inserirOuAtualizar(Inventario inventario) {
        // The presence of an id alone decides between insert and update.
        Inventario inventarioSalvo = Objects.isNull(inventario.getId()) ? super.inserir(inventario) : super.atualizar(inventario.getId(), inventario);
        return montarDTO(inventarioSalvo);
    }

    private InventarioDTO montarDTO(Inventario inventario) {
        return new InventarioDTO(inventario.getId(), inventario.getCodigo(), inventario.getContagem(), inventario.getConciliacao(),
            inventario.getEmissao(), inventario.getEncerramento(), inventario.getSituacao(), inventario.getEstabelecimento(), inventario.getDeposito());
    }

    /**
     * The repository's rows are reduced to distinct product ids, kept in first-seen order.
     */
    private List<Long> produtosDivergentes(Long inventarioId) {
        return inventarioContagemRepositorio.listarProdutosComAsQuantidadesDivergentes(inventarioId).stream()
            .map(ProdutoContagemDTO::getProdutoId)
            .distinct()
            .collect(Collectors.toList());
    }

    private InventarioEncerramento novoEncerramento(Inventario inventario, Long produtoId, Map<Long, BigDecimal> estoques,
                                                    BigDecimal quantidadeContada, Calendar encerramento) {
        // A product missing from the stock map counts as zero stock. Example: no stock and counted
        // 2 give a difference of -2, an entry.
        BigDecimal quantidadeAtual = estoques.getOrDefault(produtoId, BigDecimal.ZERO);
        InventarioEncerramento inventarioEncerramento = new InventarioEncerramento();
        inventarioEncerramento.setCodigo(inventarioEncerramento.codigoUuid());
        inventarioEncerramento.setQuantidadeAtual(quantidadeAtual);
        inventarioEncerramento.setQuantidadeContada(quantidadeContada);
        // The difference is stock minus counted, and its sign decides the adjustment direction in
        // encerrarProduto.
        inventarioEncerramento.setQuantidadeDiferenca(quantidadeAtual.subtract(quantidadeContada));
        inventarioEncerramento.setEncerramento(encerramento);
        inventarioEncerramento.setSituacao(SituacaoEnum.FECHADO.getValue());
        inventarioEncerramento.setEstabelecimento(inventario.getEstabelecimento());
        inventarioEncerramento.setProduto(new ProdutoR(produtoId));
        inventarioEncerramento.setDocumentoOrigemId(inventario.getId());
        inventarioEncerramento.setDocumentoOrigemUuid(inventario.getUuid());
        inventarioEncerramento.setDocumentoOrigemTipo(EntidadeEnum.INVENTARIO.getValue());
        return inventarioEncerramento;
    }

    /**
     * Saves the closing record and, when the closing type generates adjustments and the difference
     * is not zero, its adjustment and the stock movement read from the counted item.
     */
    private void encerrarProduto(Inventario inventario, InventarioEcerramentoAcertoDTO acerto, Integer tipoEncerramento,
                                 InventarioEncerramento inventarioEncerramento, Object item,
                                 InventarioMovimentoEstoque movimentoEstoque, Calendar encerramento) {
        BigDecimal diferenca = inventarioEncerramento.getQuantidadeDiferenca();
        // With the two "difference only" types, a zero difference returns before anything is
        // saved. The other types still save a closing record with zero difference.
        boolean somenteComDiferenca = TipoEncerramentoEnum.VISUALIZAR_COM_DIFERENCA_E_GERAR_ACERTOS.getValue() == tipoEncerramento
            || TipoEncerramentoEnum.VISUALIZAR_COM_DIFERENCA_E_NAO_GERAR_ACERTOS.getValue() == tipoEncerramento;
        if (somenteComDiferenca && diferenca.signum() == 0) {
            return;
        }
        // Only these two closing types create adjustments. The other types save the closing record
        // alone.
        boolean gerarAcertos = TipoEncerramentoEnum.VISUALIZAR_COM_DIFERENCA_E_GERAR_ACERTOS.getValue() == tipoEncerramento
            || TipoEncerramentoEnum.VISUALIZAR_TODOS_E_GERAR_ACERTOS.getValue() == tipoEncerramento;

        InventarioEncerramentoAcerto inventarioEncerramentoAcerto = null;
        if (gerarAcertos && diferenca.signum() != 0) {
            // A positive difference (stock above count) is an exit using operacaoNegativa, and a
            // negative one is an entry using operacaoPositiva. Example: stock 40 and counted 36
            // give an exit of 4.
            NaturezaEnum natureza = diferenca.signum() > 0 ? NaturezaEnum.SAIDA : NaturezaEnum.ENTRADA;
            OperacaoRR operacao = diferenca.signum() > 0 ? acerto.getOperacaoNegativa() : acerto.getOperacaoPositiva();
            inventarioEncerramentoAcerto = new InventarioEncerramentoAcerto();
            inventarioEncerramentoAcerto.setCodigo(inventarioEncerramentoAcerto.codigoUuid());
            // The quantity is stored unsigned; natureza carries the direction.
            inventarioEncerramentoAcerto.setQuantidade(diferenca.abs());
            inventarioEncerramentoAcerto.setNatureza(natureza.getValue());
            inventarioEncerramentoAcerto.setEncerramento(encerramento);
            inventarioEncerramentoAcerto.setSituacao(SituacaoEnum.FECHADO.getValue());
            inventarioEncerramentoAcerto.setEstabelecimento(inventario.getEstabelecimento());
            inventarioEncerramentoAcerto.setProduto(inventarioEncerramento.getProduto());
            inventarioEncerramentoAcerto.setOperacao(operacao);
            inventarioEncerramentoAcerto.setDocumentoOrigemId(inventario.getId());
            inventarioEncerramentoAcerto.setDocumentoOrigemUuid(inventario.getUuid());
            inventarioEncerramentoAcerto.setDocumentoOrigemTipo(EntidadeEnum.INVENTARIO.getValue());
            inventarioEncerramentoAcerto.setInventarioEncerramento(inventarioEncerramento);
            // The adjustment is added to the record's list before the insert, so it is part of
            // what is handed to the insert.
            inventarioEncerramento.getInventarioEncerramentoAcertos().add(inventarioEncerramentoAcerto);
        }

        // The movement below reads the adjustment's id and uuid, so it is built only after this
        // insert. reabrirInventario later matches movements by that id.
        inventarioEncerramentoServico.inserirEhNaoLimparIdEUUID(inventarioEncerramento);

        if (Objects.nonNull(inventarioEncerramentoAcerto)) {
            // The entity is the count item or the inventory item passed in. fator is 1 because the
            // quantity was already converted by the count's fator.
            movimentoEstoque
                .entidade(item)
                .estabelecimento(inventario.getEstabelecimento())
                .deposito(inventario.getDeposito())
                .produto(inventarioEncerramento.getProduto())
                .fator(1d)
                .quantidade(inventarioEncerramentoAcerto.getQuantidade())
                .quantidadeTotal(inventarioEncerramentoAcerto.getQuantidade())
                .natureza(NaturezaEnum.fromValue(inventarioEncerramentoAcerto.getNatureza()))
                .situacao(StatusMovimentoEnum.CONFIRMADO)
                .movimento(encerramento)
                .documentoOrigemId(inventario.getId())
                .documentoOrigemUUID(inventario.getUuid())
                .documentoOrigemCodigo(inventario.getCodigo())
                .documentoOrigemTipo(EntidadeEnum.INVENTARIO)
                .documentoOrigemItemId(inventarioEncerramentoAcerto.getId())
                .documentoOrigemItemUUID(inventarioEncerramentoAcerto.getUuid())
                .documentoOrigemItemTipo(EntidadeEnum.INVENTARIO_ENCERRAMENTO_ACERTO)
                .gerar();
        }
    }

    /**
     * Confirmed stock of the products in the inventory's deposit, up to the given date when one is
     * given.
     */
    private Map<Long, BigDecimal> estoqueAtual(Inventario inventario, List<Long> produtos, Calendar data) {
        // An empty product list returns an empty map without querying stock.
        if (produtos.isEmpty()) {
            return new LinkedHashMap<>();
        }
        // Each product is filtered to the inventory's deposit only, within the inventory's
        // establishment.
        Set<EstoqueProdutoFiltro> estoqueProdutos = produtos.stream()
            .map(p -> new EstoqueProdutoFiltro(new ProdutoR(p), Collections.singleton(inventario.getDeposito())))
            .collect(Collectors.toSet());
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> estoques = produtoEstoqueMovimentoServico.estoqueAtual(
            new EstoqueFiltro(Collections.singletonList(inventario.getEstabelecimento()), estoqueProdutos, data));
        // The merge function sums several rows for one product instead of failing on a duplicate
        // key. Example: rows 10 and 2.5 for product 3 give 12.5.
        return estoques.stream().collect(Collectors.toMap(ProdutoUnidadeMedidaTabelaPrecoDTO::getId, ProdutoUnidadeMedidaTabelaPrecoDTO::getEstoque, BigDecimal::add));
    }

    /**
     * Stock for the report: the inventory's deposit and establishment when the filter names an
     * inventory, otherwise the filter's deposits and establishments.
     */
    private Map<Long, BigDecimal> estoqueAtual(InvetarioRelatorioFiltro filtro, List<Long> produtos) {
        // An inventory id takes precedence; the filter's deposit and establishment lists are then
        // ignored.
        if (Objects.nonNull(filtro.getId())) {
            Inventario inventario = buscarPorId(filtro.getId());
            return estoqueAtual(inventario, produtos, filtro.getAte());
        }
        // Null deposit or establishment lists become empty collections before the query.
        Set<DepositoR> depositos = Objects.isNull(filtro.getDepositos()) ? Collections.emptySet()
            : filtro.getDepositos().stream().map(d -> new DepositoR(d.getId())).collect(Collectors.toSet());
        Set<EstoqueProdutoFiltro> estoqueProdutos = produtos.stream()
            .map(p -> new EstoqueProdutoFiltro(new ProdutoR(p), depositos))
            .collect(Collectors.toSet());
        List<EstabelecimentoR> estabelecimentos = Objects.isNull(filtro.getEstabelecimentos()) ? new ArrayList<>()
            : filtro.getEstabelecimentos().stream().map(e -> new EstabelecimentoR(e.getId())).collect(Collectors.toList());
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> estoques = produtoEstoqueMovimentoServico.estoqueAtual(new EstoqueFiltro(estabelecimentos, estoqueProdutos, filtro.getAte()));
        return estoques.stream().collect(Collectors.toMap(ProdutoUnidadeMedidaTabelaPrecoDTO::getId, ProdutoUnidadeMedidaTabelaPrecoDTO::getEstoque, BigDecimal::add));
    }

    private String getResumo(InvetarioRelatorioFiltro filtro) {
        // Example output: "Filtro(s): Até: <date>; Depósito(s): A, B; ". Each part is added only
        // when its filter is set, so with neither set the text is just "Filtro(s): ".
        StringBuilder resumo = new StringBuilder("Filtro(s): ");
        if (Objects.nonNull(filtro.getAte())) {
            resumo.append("Até: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getAte())).append("; ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            resumo.append(" Depósito(s): ").append(filtro.getDepositos().stream().map(ModeloDTO::getNome).collect(Collectors.joining(", "))).append("; ");
        }
        return resumo.toString();
    }
}
