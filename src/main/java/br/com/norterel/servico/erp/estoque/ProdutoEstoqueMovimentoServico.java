/*
 * Books stock movements and answers stock-balance and extract queries over them. movimentarEstoque
 * takes the movements from a ProdutoEstoque builder and inserts them. Products whose material list
 * is neither PRODUCAO nor DESMONTAGEM are replaced by their exploded components, which
 * recursiveListaMaterial and baixarEstoque generate level by level into one Estoque builder.
 * buscarEstoqueAtualComFiltro loads raw movement rows and pads them with product and deposit
 * combinations from the product and deposit services. It then reduces every deposit and product
 * pair to confirmed, pending-in, pending-out and available figures.
 * buscarProdutoEstoqueMovimentoComFiltro groups the movements into one extract per product, and
 * mapaProdutos is the one field whose state lives on between calls.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.ProdutoEstoqueBaixaRecursiva;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.dto.DetalheDTO;
import br.com.norterel.modelo.erp.estoque.dto.ProdutoExtratoDTO;
import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;
import br.com.norterel.modelo.erp.estoque.dto.RetornoMovimentacaoEstoqueFiltroDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.ProdutoQuantidadeDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueAtualFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentacaoEstoqueFiltro;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.core.Estoque;
import br.com.norterel.modelo.erp.estoque.movimento.core.OrdemProducaoMovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.core.PedidoCompraMovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.core.PedidoVendaMovimentoEstoque;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.repositorio.erp.estoque.ProdutoEstoqueMovimentoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.adm.DepositoServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Persistence goes through the inherited inserir and repositorio of the generic Servico base,
 * bound here to ProdutoEstoqueMovimento and its repository.
 */
@Service
public class ProdutoEstoqueMovimentoServico extends Servico<ProdutoEstoqueMovimento, ProdutoEstoqueMovimentoRepositorio> {

    @Autowired
    private ProdutoServico produtoServico;

    @Autowired
    private DepositoServico depositoServico;

    @Autowired
    private ListaMaterialServico listaMaterialServico;

    /**
     * Maps a product name to the deposit names it has rows in. preencheRegistrosSemDeposito
     * reassigns it on every call. As a field of a Spring singleton bean, it keeps the last call's
     * map until the next call replaces it.
     */
    private Map<String, List<String>> mapaProdutos = new HashMap<>();

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The cast means only an EstoqueAtualFiltro is accepted; any other type fails with
        // ClassCastException. The export runs the same validation and padding as the query, so a
        // filter with no products, groups or deposits throws before anything is encoded.
        return listarParaCsvEhBase64(buscarEstoqueAtualComFiltro((EstoqueAtualFiltro) filtro), RetornaEstoqueAtualFiltroDTO.class);
    }

    @Transactional
    public void movimentarEstoque(ProdutoEstoque produtoEstoque) {
        // The list is read once here and reused for the emptiness check, the explosion and the
        // final date. The date check below calls listar() again on its own.
        List<ProdutoEstoqueMovimento> produtos = produtoEstoque.listar();

        // Caso: OrdemProducaoMovimentoEstoque - Inserir diretamente
        if (produtoEstoque instanceof OrdemProducaoMovimentoEstoque) {
            // Production-order movements skip the date check, the empty check and the
            // material-list explosion, and are inserted exactly as built. An empty list inserts
            // nothing and raises no error.
            produtos.forEach(super::inserir);
            return;
        }

        // Validação de data para todos os casos exceto PedidoVendaMovimentoEstoque e PedidoCompraMovimentoEstoque
        if (!(produtoEstoque instanceof PedidoVendaMovimentoEstoque) && !(produtoEstoque instanceof PedidoCompraMovimentoEstoque)) {
            produtoEstoque.listar().forEach(f -> {
                // The check runs per movement, and the first one that fails aborts the whole call
                // before any row is inserted.
                if (DataHoraUtilitario.dataDoServidorMaiorQueADataInformada(f.getMovimento())) {
                    throw new AplicacaoException("Desculpe, não é permitido gerar a movimentação do estoque " +
                            "com a data emissão superior a data atual.");
                }
            });
        }

        // Verificação de produtos vazios
        if (produtos.isEmpty()) {
            // This check sits after the production-order branch, so an empty production-order list
            // never reaches it.
            throw new AplicacaoException("Deve ser informando um produto para baixar de estoque.");
        }

        // Buscar lista de materiais
        List<Long> produtosId = produtos.stream()
                .map(m -> m.getProduto().getId())
                .collect(Collectors.toList());

        // One lookup covers every product in the batch. Any list type can come back here, so the
        // type filter below decides which products really get exploded.
        List<ListaMaterial> listaMaterials = listaMaterialServico.listarPorProdutoIds(produtosId);

        if (listaMaterials.isEmpty()) {
            // Without material lists the movements are inserted untouched and keep their own
            // movement dates. Only the exploding path below overwrites every date with the first
            // movement's date.
            produtos.forEach(super::inserir);
            return;
        }

        // Filtrar produtos que necessitam de baixa recursiva
        List<ProdutoEstoqueMovimento> produtosParaBaixaRecursiva = produtos.stream()
                .filter(f -> listaMaterials.stream().anyMatch(n -> n.getProduto().getId().equals(f.getProduto().getId())
                        && n.getTipo() != TipoListaMaterialEnum.PRODUCAO.getValue() && n.getTipo() != TipoListaMaterialEnum.DESMONTAGEM.getValue()))
                .collect(Collectors.toList());

        // Products are matched by id, so every movement of an exploded product leaves this list,
        // including duplicates. Example: product A with a VENDAS list and product B with no list
        // give exploded [A] and final [B]. A product that has both a PRODUCAO list and any other
        // list is still exploded, because anyMatch needs only one qualifying list.
        List<ProdutoEstoqueMovimento> produtoEstoqueFinal = produtos.stream()
                .filter(f -> produtosParaBaixaRecursiva.stream()
                        .noneMatch(l -> l.getProduto().getId().equals(f.getProduto().getId())))
                .collect(Collectors.toList());

        // Obter dados comuns
        EstabelecimentoR estabelecimento = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getEstabelecimento() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getEstabelecimento() : produtos.get(0).getEstabelecimento();

        // Like the establishment above, each shared header value comes from the first non-exploded
        // movement if there is one, else from the first exploded movement. Every exploded row and
        // all of its components inherit these values. A batch that mixes deposits or source
        // documents is therefore booked entirely under that first movement's values.
        DepositoR deposito = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDeposito() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDeposito() : produtos.get(0).getDeposito();

        Integer natureza = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getNatureza() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getNatureza() : produtos.get(0).getNatureza();

        Long documentoOrigemId = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemId() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemId() : produtos.get(0).getDocumentoOrigemId();

        String documentoOrigemUUID = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemUuid() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemUuid() : produtos.get(0).getDocumentoOrigemUuid();

        String documentoOrigemCodigo = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemCodigo() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemCodigo() : produtos.get(0).getDocumentoOrigemCodigo();

        Integer documentoOrigemTipo = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemTipo() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemTipo() : produtos.get(0).getDocumentoOrigemTipo();

        Long documentoOrigemItemId = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemItemId() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemItemId() : produtos.get(0).getDocumentoOrigemItemId();

        String documentoOrigemItemUUID = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemItemUuid() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemItemUuid() : produtos.get(0).getDocumentoOrigemItemUuid();

        Integer documentoOrigemItemTipo = !produtoEstoqueFinal.isEmpty() ? produtoEstoqueFinal.get(0).getDocumentoOrigemItemTipo() :
                !produtosParaBaixaRecursiva.isEmpty() ? produtosParaBaixaRecursiva.get(0).getDocumentoOrigemItemTipo() : produtos.get(0).getDocumentoOrigemItemTipo();

        // Montar lista recursiva
        List<ProdutoEstoqueBaixaRecursiva> listaRecursiva = produtosParaBaixaRecursiva.stream()
                .map(m -> new ProdutoEstoqueBaixaRecursiva(
                        estabelecimento, m.getProduto(), deposito, m.getQuantidade(),
                        natureza, documentoOrigemId, documentoOrigemUUID, documentoOrigemCodigo, documentoOrigemTipo,
                        documentoOrigemItemId, documentoOrigemItemUUID, documentoOrigemItemTipo))
                .collect(Collectors.toList());

        // The builder is created per call and collects the generated rows of every recursion
        // level. movimentarEstoque then reads them back through listar().
        Estoque estoque = new Estoque();
        if (!listaRecursiva.isEmpty()) {
            // produtoEstoqueFinal is passed down only so that each recursion level can take its
            // header values from its first entry. The recursion adds nothing to that list itself.
            recursiveListaMaterial(produtoEstoqueFinal, listaRecursiva, estoque);
        }

        // Adicionar itens processados
        produtoEstoqueFinal.addAll(estoque.listar());
        // Every row gets the first input movement's date, both the original ones and the generated
        // ones. This overwrites the dataUTC timestamp that baixarEstoque set on the components.
        produtoEstoqueFinal.forEach(f -> f.setMovimento(produtos.get(0).getMovimento()));
        // The exploded parent products themselves are never inserted; only their components and
        // the non-exploded movements are.
        produtoEstoqueFinal.forEach(super::inserir);
    }


    @Transactional
    public List<RetornaEstoqueAtualFiltroDTO> listarEstoqueAtual() {
        return buscarEstoqueAtualComFiltro(new EstoqueAtualFiltro());
    }

    @Transactional
    public List<RetornaEstoqueAtualFiltroDTO> listarEstoqueAtual(Integer registro) {
        // Auto-unboxing makes a null registro throw NullPointerException before the limit check.
        // Values up to the repository maximum go into a filter built from that count.
        if (registro > ProdutoEstoqueMovimentoRepositorio.MAXIMO_DE_REGISTRO) {
            throw new ValidacaoException("Máximo de 500 registros.");
        }
        return buscarEstoqueAtualComFiltro(new EstoqueAtualFiltro(registro));
    }

    @Transactional
    public ProdutoEstoqueMovimento buscarPorDocumentoETipo(Long documentoOrigemItemId, Integer documentoOrigemItemTipo) {
        return repositorio.buscarPorDocumentoETipo(documentoOrigemItemId, documentoOrigemItemTipo);
    }

    @Transactional
    public List<ProdutoEstoqueMovimento> buscarPorDocumentoOrigem(Long documentoOrigemId, EntidadeEnum documentoOrigemTipo) {
        // Unlike buscarPorDocumentoETipo, which takes the raw Integer type code, this one passes
        // the EntidadeEnum through unchanged.
        return repositorio.buscarPorDocumentoOrigem(documentoOrigemId, documentoOrigemTipo);
    }

    @Transactional
    public List<RetornaEstoqueAtualFiltroDTO> buscarEstoqueAtualComFiltro(EstoqueAtualFiltro filtro) {
        // At least one product or product group is required, and null and empty lists both count
        // as missing. Deposits are required separately below.
        if (
                (Objects.isNull(filtro.getProdutos()) || filtro.getProdutos().isEmpty())
                        && (Objects.isNull(filtro.getProdutoGrupos()) || filtro.getProdutoGrupos().isEmpty())
        ) {
            throw new AplicacaoException("Informe o grupo de produtos ou o produto na consulta.");
        }
        if (Objects.isNull(filtro.getDepositos()) || filtro.getDepositos().isEmpty()) {
            throw new AplicacaoException("Deposito deve ser informado na consulta.");
        }
        List<RetornaEstoqueAtualFiltroDTO> lista;
        lista = repositorio.listarSemPaginacao(filtro);
        // The deposits were already checked as non-empty above, so this padding block runs on
        // every call that passes validation.
        if ((Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) || !filtro.getDepositos().isEmpty()) {
            // Product ids skip nulls, but deposit ids do not. Both sets hold what the raw query
            // already returned and are handed to the services together with what the filter asked
            // for.
            Set<Long> idsProduto = lista.stream()
                    .filter(i -> i.getProdutoId() != null)
                    .map(RetornaEstoqueAtualFiltroDTO::getProdutoId)
                    .collect(Collectors.toSet());
            Set<Long> idsDeposito = lista.stream()
                    .map(RetornaEstoqueAtualFiltroDTO::getDepositoId)
                    .collect(Collectors.toSet());
            // A null product filter is replaced with an empty list, so the product service always
            // receives a list. The deposit filter is known to be non-null at this point.
            List<RetornaEstoqueAtualFiltroDTO> idsProdutoRetornaEstoque = produtoServico.buscarProdutoMovimentacaoNaoEstoque(idsProduto, Objects.nonNull(filtro.getProdutos()) ? filtro.getProdutos() : new ArrayList<>());
            List<RetornaEstoqueAtualFiltroDTO> idsDepositoRetornaEstoque = depositoServico.buscarDepositoMovimentacaoNaoEstoque(idsDeposito, filtro.getDepositos());
            List<RetornaEstoqueAtualFiltroDTO> produtosEDepositosJuntos = new ArrayList<>();
            idsProdutoRetornaEstoque
                    .stream()
                    .limit(10)
                    .filter(pre -> Objects.isNull(filtro.getProdutos()) && Objects.nonNull(filtro.getDepositos()));
            // Builds the cross product of the returned deposits and products. Example: 2 deposits
            // and 3 products give 6 rows that carry only ids and names. With no situacao, they add
            // nothing to the sums below, but they make each pair appear with zero figures.
            idsDepositoRetornaEstoque.forEach(dre -> {
                List<RetornaEstoqueAtualFiltroDTO> produtosEDepositos = idsProdutoRetornaEstoque
                        .stream()
                        .map(pre -> new RetornaEstoqueAtualFiltroDTO(
                                pre.getProdutoId(), pre.getProdutoNome(), dre.getDepositoId(), dre.getDepositoNome()))
                        .collect(Collectors.toList());
                produtosEDepositosJuntos.addAll(produtosEDepositos);
            });

            if (!produtosEDepositosJuntos.isEmpty()) {
                lista.addAll(produtosEDepositosJuntos);
            } else if (idsDepositoRetornaEstoque.isEmpty() && !idsProdutoRetornaEstoque.isEmpty()) {
                // When products came back but no deposits did, the repository's listar with a
                // filter built from 10 supplies the deposit rows. Each returned product is paired
                // with each of those rows, so 2 products give up to 20 rows; repeated deposits
                // collapse in the deduplication below.
                List<RetornaEstoqueAtualFiltroDTO> lista2 = repositorio.listar(new EstoqueAtualFiltro(10));
                idsProdutoRetornaEstoque.forEach(dre -> {
                    List<RetornaEstoqueAtualFiltroDTO> produtosEDeposi = lista2
                            .stream().map(pre ->
                                    new RetornaEstoqueAtualFiltroDTO(
                                            dre.getProdutoId(), dre.getProdutoNome(), pre.getDepositoId(), pre.getDepositoNome())).collect(Collectors.toList());
                    produtosEDepositosJuntos.addAll(produtosEDeposi);
                });
                if (!produtosEDepositosJuntos.isEmpty()) {
                    lista.addAll(produtosEDepositosJuntos);
                }
            }
        }
        // The call comes after padding, so a query that found no movements can still go on with
        // padded rows.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Keeps the first row for each deposit id, in first-seen order, using a linear scan per
        // row. These rows also supply the deposit name and movement date for adicionaEstoque.
        List<RetornaEstoqueAtualFiltroDTO> depositos = new ArrayList<>();
        lista.forEach(f -> {
            if (depositos.stream().noneMatch(d -> d.getDepositoId().equals(f.getDepositoId()))) {
                depositos.add(f);
            }
        });
        // Same first-seen deduplication for products, but rows without a product id are skipped.
        // Padded deposit-only data therefore never forms a product column.
        List<RetornaEstoqueAtualFiltroDTO> produtos = new ArrayList<>();
        lista.stream()
                .filter(f -> Objects.nonNull(f.getProdutoId()))
                .forEach(f -> {
                    if (produtos.stream().noneMatch(p -> p.getProdutoId().equals(f.getProdutoId()))) {
                        produtos.add(f);
                    }
                });
        // The result has one entry for every deposit and product pair, including pairs that never
        // had a movement, which come out as all zeros. Example: 2 deposits and 3 products always
        // give 6 entries.
        List<RetornaEstoqueAtualFiltroDTO> estoque = new ArrayList<>();
        depositos.forEach(d -> produtos.forEach(p -> {
            // natureza multiplies each quantity, so it works as the movement's sign. Example:
            // confirmed rows of 10 units with natureza 1 and 4 units with natureza -1 sum to 6.
            // Quantities are turned into double here, so BigDecimal precision is not kept.
            Double confirmado = lista.stream()
                    .filter(f -> f.getDepositoId() != null && f.getDepositoId().equals(d.getDepositoId()) &&
                            f.getProdutoId() != null && f.getProdutoId().equals(p.getProdutoId()) &&
                            f.getSituacao() != null && f.getSituacao().equals(StatusMovimentoEnum.CONFIRMADO.getValue()))
                    .map(m -> m.getNatureza() * m.getQuantidade().doubleValue())
                    .mapToDouble(mm -> mm)
                    .sum();
            // Pending quantities count as incoming only when they come from a PEDIDO_COMPRA
            // document. Pending rows from any other origin enter none of the three sums.
            Double pendenteEntrada = lista.stream()
                    .filter(f -> f.getDepositoId() != null && f.getDepositoId().equals(d.getDepositoId()) &&
                            f.getProdutoId() != null && f.getProdutoId().equals(p.getProdutoId()) &&
                            f.getSituacao() != null && f.getSituacao().equals(StatusMovimentoEnum.PENDENTE.getValue()) &&
                            f.getDocumentoOrigemTipo() != null && f.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_COMPRA.getValue())
                    )
                    .map(m -> m.getNatureza() * m.getQuantidade().doubleValue())
                    .mapToDouble(Double::doubleValue)
                    .sum();
            // Outgoing pending quantities come only from PEDIDO_VENDA documents and keep their
            // natureza sign. Sale rows normally make this sum negative, and adicionaEstoque flips
            // it for display.
            Double pendenteSaida = lista.stream()
                    .filter(f -> f.getDepositoId() != null && f.getDepositoId().equals(d.getDepositoId()) &&
                            f.getProdutoId() != null && f.getProdutoId().equals(p.getProdutoId()) &&
                            f.getSituacao() != null && f.getSituacao().equals(StatusMovimentoEnum.PENDENTE.getValue()) &&
                            f.getDocumentoOrigemTipo() != null && f.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_VENDA.getValue())
                    )
                    .map(m -> m.getNatureza() * m.getQuantidade().doubleValue())
                    .mapToDouble(Double::doubleValue)
                    .sum();
            estoque.add(adicionaEstoque(d, p, confirmado, pendenteEntrada, pendenteSaida));
        }));

        return estoque;
    }

    /**
     * Builds one extract entry per product, in order of the product's first movement, with detail
     * lines and two running totals.
     */
    @Transactional
    public RetornoMovimentacaoEstoqueFiltroDTO buscarProdutoEstoqueMovimentoComFiltro(MovimentacaoEstoqueFiltro filtro) {
        List<ProdutoEstoqueMovimento> listaProdutoEstoqueMovimento;
        listaProdutoEstoqueMovimento = repositorio.buscarProdutoEstoqueMovimentoComFiltro(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(listaProdutoEstoqueMovimento);
        // Holds the product ids already extracted, so each product is processed only on its first
        // occurrence. Every new product triggers a full pass over all movements, which makes the
        // work quadratic in the number of rows.
        List<Long> produtosAgrupados = new ArrayList<>();
        List<ProdutoExtratoDTO> listaExtrato = new ArrayList<>();
        var retornoMovimentacao = new RetornoMovimentacaoEstoqueFiltroDTO();
        listaProdutoEstoqueMovimento.forEach(lp -> {
            List<DetalheDTO> listaDetalhe = new ArrayList<>();
            Long produtoIdAux = lp.getProduto().getId();
            var extratoAux = new ProdutoExtratoDTO();
            ModeloDTO unidade = new ModeloDTO();
            if (!produtosAgrupados.contains(produtoIdAux)) {
                produtosAgrupados.add(produtoIdAux);
                listaProdutoEstoqueMovimento.forEach(lpe -> {
                    var deposito = new DepositoDTO();
                    var estabelecimento = new EstabelecimentoDTO();
                    // Objects.equals compares the boxed ids by value, which avoids reference
                    // comparison of Long objects.
                    if (Objects.equals(produtoIdAux, lpe.getProduto().getId())) {
                        deposito.setId(lpe.getDeposito().getId());
                        deposito.setNome(lpe.getDeposito().getNome());
                        estabelecimento.setId(lpe.getEstabelecimento().getId());
                        estabelecimento.setNome(lpe.getEstabelecimento().getNome());
                        // A detail line carries only the movement date, deposit and establishment;
                        // quantities are folded into the product totals instead.
                        var detalhe = new DetalheDTO(null, null, null, null, null,
                                lpe.getMovimento(), deposito, estabelecimento);
                        listaDetalhe.add(detalhe);
                        // total adds up quantidade and totalGeralPorProduto adds up
                        // quantidadeTotal across all of the product's movements. Example:
                        // movements of 2 and 3 units give a total of 5.
                        extratoAux.setTotal(extratoAux.getTotal() + lpe.getQuantidade().doubleValue());
                        extratoAux.setTotalGeralPorProduto(extratoAux.getTotalGeralPorProduto() + lpe.getQuantidadeTotal().doubleValue());
                    }
                });
                // The unit of measure is taken from the product's first movement only, even if
                // later movements use another unit.
                unidade.setId(lp.getUnidadeMedida().getId());
                unidade.setNome(lp.getUnidadeMedida().getNome());
                var extrato = new ProdutoExtratoDTO(null, lp.getProduto().getNome(), null, null, null, null,
                        extratoAux.getTotal(), extratoAux.getTotalGeralPorProduto(), unidade, listaDetalhe
                );
                listaExtrato.add(extrato);
            }
        });
        retornoMovimentacao.setProdutoExtrato(listaExtrato);
        // The grand total is the sum of the per-product quantidadeTotal figures; the
        // quantidade-based totals are not added here.
        retornoMovimentacao.setTotalGeral(listaExtrato.stream()
                .mapToDouble(ProdutoExtratoDTO::getTotalGeralPorProduto).sum());
        return retornoMovimentacao;
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> estoqueAtual(EstoqueFiltro filtro) {
        return repositorio.estoqueAtual(filtro);
    }

    @Transactional
    public List<ProdutoQuantidadeDTO> listarQuantidadeTotalDoUltimoLancamentoNoEstoquePorProdutos(List<Long> produtosId, Long estabelecimentoId) {
        // Runs one repository query per product id, and the results keep the input order. An empty
        // id list returns an empty list without querying.
        return produtosId.stream()
                .map(m -> repositorio.listarQuantidadeTotalDoUltimoLancamentoNoEstoquePorProdutos(m, estabelecimentoId))
                .collect(Collectors.toList());
    }

    private RetornaEstoqueAtualFiltroDTO adicionaEstoque(RetornaEstoqueAtualFiltroDTO deposito, RetornaEstoqueAtualFiltroDTO produto,
                                                         Double confirmado, Double pendenteEntrada, Double pendenteSaida) {
        // The available figure uses the signed outgoing sum, which is then negated for the
        // returned field. Example: confirmed 6, incoming 5 and outgoing -3 give available 8, shown
        // with outgoing as 3. Both date fields take the deposit's representative movement date.
        Double disponivel = confirmado + pendenteEntrada + pendenteSaida;
        return new RetornaEstoqueAtualFiltroDTO(confirmado, pendenteEntrada, pendenteSaida * -1, disponivel,
                produto.getProdutoNome(), deposito.getDepositoNome(), produto.getProdutoId(), deposito.getDepositoId(),
                deposito.getMovimento(), deposito.getMovimento());
    }

    /**
     * For every product name and deposit name pair missing from estoques, adds a row with all four
     * figures at 0.0 and null ids. Filter products that never appear in estoques are treated as
     * missing from every deposit.
     */
    private List<RetornaEstoqueAtualFiltroDTO> preencheRegistrosSemDeposito(EstoqueAtualFiltro
                                                                                    filtro, List<RetornaEstoqueAtualFiltroDTO> estoques) {
        List<RetornaEstoqueAtualFiltroDTO> registrosSemDeposito = new ArrayList<>();

        Map<String, List<String>> mapaFiltroProduto = new HashMap<>();

        // This changes the filter's product names in place, keeping the text after the first " -
        // ". Example: "10 - Parafuso" becomes "Parafuso", while a name without the separator gives
        // indexOf -1 and loses its first two characters. Calling the method twice on the same
        // filter strips the names again.
        filtro.getProdutos().forEach(p -> p.setNome(p.getNome().substring(p.getNome().indexOf(" - ") + 3, p.getNome().length())));

        List<String> produtos = new ArrayList<>();
        // Collects the distinct product names in first-seen order, skipping rows without a name.
        estoques.stream()
                .filter(e -> Objects.nonNull(e.getProdutoNome()) && !produtos.contains(e.getProdutoNome()))
                .forEach(e -> produtos.add(e.getProdutoNome()));

        // Only filter products not already seen are added, each mapped to an empty deposit list.
        // That makes every deposit count as missing for them, and the putAll below never
        // overwrites a grouped entry.
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            filtro.getProdutos().stream()
                    .filter(p -> !produtos.contains(p.getNome()))
                    .forEach(produto -> {
                        String nomeProduto = produto.getNome();
                        produtos.add(nomeProduto);
                        mapaFiltroProduto.put(nomeProduto, new ArrayList<>());
                    });
        }

        List<String> depositos = new ArrayList<>();
        estoques.stream().filter(e -> Objects.nonNull(e.getDepositoNome()) && !depositos.contains(e.getDepositoNome())).forEach(e -> depositos.add(e.getDepositoNome()));

        // groupingBy keeps the deposit names of every row, duplicates included. Only membership
        // matters in the check below.
        mapaProdutos = estoques.stream().filter(e -> Objects.nonNull(e.getProdutoNome()))
                .collect(Collectors.groupingBy(RetornaEstoqueAtualFiltroDTO::getProdutoNome, Collectors.mapping(RetornaEstoqueAtualFiltroDTO::getDepositoNome, Collectors.toList())));

        mapaProdutos.putAll(mapaFiltroProduto);

        // Example: product A seen only in D1, with deposits D1 and D2 present, yields a single
        // zero row for A in D2.
        produtos.forEach(produto -> depositos.stream()
                .filter(deposito -> !mapaProdutos.get(produto).contains(deposito))
                .forEach(deposito -> {
                    RetornaEstoqueAtualFiltroDTO estoque = new RetornaEstoqueAtualFiltroDTO(0.0, 0.0, 0.0, 0.0,
                            produto, deposito, null, null);
                    registrosSemDeposito.add(estoque);
                }));
        return registrosSemDeposito;
    }

    /**
     * Rows without a product id are dropped, such as the padded zero rows, which are built with
     * null ids.
     */
    private List<RetornaEstoqueAtualFiltroDTO> recuperaRegistrosComEstoque(List<RetornaEstoqueAtualFiltroDTO> estoques) {
        return estoques.stream().filter(e -> Objects.nonNull(e.getProdutoId())).collect(Collectors.toList());
    }

    /**
     * Explodes material lists level by level. Each level's exploded items become the parents of
     * the next call, except the items of a VENDAS (phantom) list, which get their own rows only.
     * It stops when a level has no material lists or no explodable items, so the product
     * structure must have no cycles, or the recursion never ends.
     */
    private void recursiveListaMaterial(List<ProdutoEstoqueMovimento> produtoEstoque
            , List<ProdutoEstoqueBaixaRecursiva> produtosEstoqueBaixaRecursiva
            , Estoque estoque) {
        // An empty level ends the recursion before any lookup is made.
        if (produtosEstoqueBaixaRecursiva.isEmpty()) {
            return;
        }
        List<Long> produtosId = produtosEstoqueBaixaRecursiva.stream()
                .map(m -> m.getProduto().getId())
                .collect(Collectors.toList());
        var listaMateriaisAtual = listaMaterialServico.listarPorProdutoIds(produtosId);
        // The lists are cloned because the peek below multiplies item quantities in place. The
        // scaling then applies to copies instead of the objects returned by listaMaterialServico.
        var listaMateriais = clonarListaMateriais(listaMateriaisAtual);
        if (listaMateriais.isEmpty()) {
            return;
        }
        // VENDAS lists are matched through each item's own list id when the next level is built
        // below.
        List<Long> produtosFantasmaParaExclusaoFutura = listaMateriais
                .stream()
                .filter(f -> f.getTipo() == TipoListaMaterialEnum.VENDAS.getValue())
                .map(ListaMaterial::getId)
                .collect(Collectors.toList());

        List<ListaMaterialItem> produtosParaBaixaRecursiva = new ArrayList<>();
        listaMateriais
                .stream()
                .filter(f -> f.getTipo() != TipoListaMaterialEnum.PRODUCAO.getValue() && f.getTipo() != TipoListaMaterialEnum.DESMONTAGEM.getValue())
                .forEach(listaMaterial -> {
                    // The multiplier is the sum of every parent entry for this list's product at
                    // this level. Example: parents of 2 and 3 units give 5, so an item needing 4
                    // per unit becomes 20. Only BAIXA_POR_EXPLOSAO items are kept. A product with
                    // several qualifying lists gets each list's items scaled by the full sum.
                    BigDecimal quantidadeItemPrincipal = produtosEstoqueBaixaRecursiva
                            .stream()
                            .filter(pebr -> pebr.getProduto().getId().equals(listaMaterial.getProduto().getId()))
                            .map(ProdutoEstoqueBaixaRecursiva::getQuantidade)
                            .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                    produtosParaBaixaRecursiva.addAll(listaMaterial
                            .getListaMaterialItens()
                            .stream()
                            .filter(i -> i.getBaixaEstoqueTipo() == TipoBaixaEnum.BAIXA_POR_EXPLOSAO.getValue())
                            .peek(m -> m.setQuantidade(m.getQuantidade().multiply(quantidadeItemPrincipal)))
                            .collect(Collectors.toList())
                    );
                });
        // Starts empty and receives every exploded item of this level below, once the deeper
        // levels have been handled.
        List<ListaMaterialItem> produtosParaBaixaDireta = new ArrayList<>();
        // produtoEstoque is the same list at every level, and the parent entries were built with
        // the top-level values. So each level ends up with the same header values that
        // movimentarEstoque chose.
        EstabelecimentoR estabelecimento = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getEstabelecimento() :
                produtosEstoqueBaixaRecursiva.get(0).getEstabelecimento();
        DepositoR deposito = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDeposito() :
                produtosEstoqueBaixaRecursiva.get(0).getDeposito();
        Integer natureza = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getNatureza() :
                produtosEstoqueBaixaRecursiva.get(0).getNatureza();
        Long documentoOrigemId = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemId() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemId();
        String documentoOrigemUUID = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemUuid() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemUUID();
        String documentoOrigemCodigo = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemCodigo() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemCodigo();
        Integer documentoOrigemTipo = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemTipo() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemTipo();
        Long documentoOrigemItemId = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemItemId() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemItemId();
        String documentoOrigemItemUUID = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemItemUuid() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemItemUUID();
        Integer documentoOrigemItemTipo = !produtoEstoque.isEmpty() ? produtoEstoque.get(0).getDocumentoOrigemItemTipo() :
                produtosEstoqueBaixaRecursiva.get(0).getDocumentoOrigemItemTipo();

        // The next level's parents are this level's items, minus those of VENDAS lists, and carry
        // their scaled quantities.
        List<ProdutoEstoqueBaixaRecursiva> listaRecursiva = produtosParaBaixaRecursiva.stream()
                .filter(f -> !produtosFantasmaParaExclusaoFutura.contains(f.getListaMaterial().getId()))
                .map(m -> new ProdutoEstoqueBaixaRecursiva(
                        estabelecimento, m.getProduto(), deposito, m.getQuantidade(), natureza, documentoOrigemId,
                        documentoOrigemUUID, documentoOrigemCodigo, documentoOrigemTipo, documentoOrigemItemId,
                        documentoOrigemItemUUID, documentoOrigemItemTipo))
                .collect(Collectors.toList());

        if (!listaRecursiva.isEmpty()) {
            // Recursion comes before this level's rows are generated, so the deepest components
            // are added to estoque first.
            recursiveListaMaterial(produtoEstoque, listaRecursiva, estoque);
        }
        // Every exploded item gets its own row at its level, whether or not it is also exploded
        // further. Example: P needs 4 C and C needs 2 G; with 5 P this gives rows of 20 C and 40
        // G, but none for P.
        produtosParaBaixaDireta.addAll(produtosParaBaixaRecursiva);
        // Appending each item as a lookup entry lets baixarEstoque find header data for VENDAS
        // items too, since the recursion list above excludes them.
        produtosParaBaixaDireta.forEach(f -> listaRecursiva
                .add(new ProdutoEstoqueBaixaRecursiva(estabelecimento, f.getProduto(), deposito, f.getQuantidade(), natureza,
                        documentoOrigemId, documentoOrigemUUID, documentoOrigemCodigo, documentoOrigemTipo, documentoOrigemItemId,
                        documentoOrigemItemUUID, documentoOrigemItemTipo)));

        if (!produtosParaBaixaDireta.isEmpty()) {
            baixarEstoque(produtosParaBaixaDireta, listaRecursiva, estoque);
        }
    }

    /**
     * Generates one movement per item into the shared builder, taking establishment, natureza and
     * document data from the first lookup entry whose product equals the item's product. A missing
     * entry throws RegistroNaoEncontradoException.
     */
    private void baixarEstoque(List<ListaMaterialItem> produtosParaBaixaDireta, List<ProdutoEstoqueBaixaRecursiva> listaRecursiva, Estoque estoque) {
        produtosParaBaixaDireta.forEach(item -> {
            var produtoEstoqueMovimento = listaRecursiva
                    .stream()
                    .filter(f -> f.getProduto().equals(item.getProduto()))
                    .findFirst()
                    .orElseThrow(() -> new RegistroNaoEncontradoException(String.format("O produto %s não está na lista de recursiva para baixar no estoque.", item.getProduto().getNome())));
            // The item's deposit wins over the header deposit when it is set. A status of 1
            // becomes 0 through XOR, and other values pass through unchanged. quantidade stores
            // the absolute value while quantidadeTotal keeps the sign. Rows are always CONFIRMADO,
            // and the dataUTC date is later replaced in movimentarEstoque.
            estoque
                    .entidade(item)
                    .estabelecimento(produtoEstoqueMovimento.getEstabelecimento())
                    .deposito(Objects.nonNull(item.getDeposito()) ? item.getDeposito() : produtoEstoqueMovimento.getDeposito())
                    .unidadeMedida(item.getUnidadeMedida())
                    .produto(item.getProduto())
                    .movimento(DataHoraUtilitario.dataUTC())
                    .status(item.getStatus().equals(1L) ? item.getStatus() ^ 1L : item.getStatus())
                    .natureza(NaturezaEnum.fromValue(produtoEstoqueMovimento.getNatureza()))
                    .situacao(StatusMovimentoEnum.CONFIRMADO)
                    .fator(item.getProdutoUnidadeMedidaFator().getFator())
                    .quantidade(item.getQuantidade().abs())
                    .quantidadeTotal(item.getQuantidade())
                    .documentoOrigemId(produtoEstoqueMovimento.getDocumentoOrigemId())
                    .documentoOrigemUUID(produtoEstoqueMovimento.getDocumentoOrigemUUID())
                    .documentoOrigemCodigo(produtoEstoqueMovimento.getDocumentoOrigemCodigo())
                    .documentoOrigemTipo(EntidadeEnum.fromValue(produtoEstoqueMovimento.getDocumentoOrigemTipo()))
                    .documentoOrigemItemId(produtoEstoqueMovimento.getDocumentoOrigemItemId())
                    .documentoOrigemItemUUID(produtoEstoqueMovimento.getDocumentoOrigemItemUUID())
                    .documentoOrigemItemTipo(EntidadeEnum.fromValue(produtoEstoqueMovimento.getDocumentoOrigemItemTipo()))
                    .gerar();
        });
    }

    /**
     * Copies each list and its items into new objects through EntidadeBase.merge. The item copies
     * are what the scaling in recursiveListaMaterial changes.
     */
    private List<ListaMaterial> clonarListaMateriais(List<ListaMaterial> listaMateriaisAtual) {
        List<ListaMaterial> listaMateriais = new ArrayList<>();
        listaMateriaisAtual.forEach(f -> {
            List<ListaMaterialItem> itens = new ArrayList<>();
            f.getListaMaterialItens().forEach(item -> {
                ListaMaterialItem listaMaterialItem = new ListaMaterialItem();
                EntidadeBase.merge(item, listaMaterialItem);
                itens.add(listaMaterialItem);
            });
            ListaMaterial listaMaterial = new ListaMaterial();
            EntidadeBase.merge(f, listaMaterial);
            // The merged list's item collection is emptied and then replaced, so the copy holds
            // only the freshly merged item objects.
            listaMaterial.getListaMaterialItens().clear();
            listaMaterial.setListaMaterialItens(itens);
            listaMateriais.add(listaMaterial);
        });
        // The caller's list is emptied after copying. The list returned by listaMaterialServico
        // must not be reused after this call.
        listaMateriaisAtual.clear();
        return listaMateriais;
    }
}
