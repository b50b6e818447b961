package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaFator;
import br.com.norterel.modelo.erp.adm.dto.ProdutoListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaFatorDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemEtapaDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemEtapaItemDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMotangemPrincipalDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoTabelaDePrecoMontagemDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoUnidadeMedidaFatorMontagemDTO;
import br.com.norterel.modelo.erp.adm.enumerador.UnidadeMedidaEnum;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.manufatura.dto.EtapaMontagem_ListaMaterialItemGrupoItemDTO;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    /**
     * Builds one etapa DTO per assembly etapa. Each holds its items with their price table, unit,
     * factor and min/max quantities.
     */
    private List<ProdutoMontagemEtapaDTO> getEtapasDeMontagem(ListaMaterial listaMaterial) {
        // Groups items by the etapa of their first group item's first etapa link. Throws if an
        // item has no group item or no etapa. The groups live in a default groupingBy map, so the
        // order of the etapas is not fixed, and keys merge by EtapaMontagemDTO equality.
        Map<EtapaMontagemDTO, List<ListaMaterialItem>> lista = listaMaterial.getListaMaterialItens().stream().collect(
                Collectors.groupingBy(grupo -> grupo.getListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                        new AplicacaoException(String.format("Grupo de lista de materiais não definido para o produto %s", listaMaterial.getProduto().getNome()))).getEtapaMontagemListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                        new AplicacaoException(String.format("Etapa de montagem não definida para o produto %s", listaMaterial.getProduto().getNome()))).getEtapaMontagem()
                ,Collectors.toList()));

        List<ProdutoMontagemEtapaDTO> etapas = new ArrayList<>();

        lista.forEach((grupoListaMaterial, listaMaterialItems) -> {
            // Each group has at least one item, so the etapa read from its first item is the
            // group's key etapa.
            EtapaMontagemDTO estapaMontagem = this.getEtapaMontagemListaMaterialItemGrupoItem(listaMaterialItems.stream().findFirst().orElseThrow(() -> new AplicacaoException(String.format("Nenhum item encontrado na lista de materiais referente ao produto %s", listaMaterial.getProduto().getNome())))).getEtapaMontagem();
            List<ProdutoMontagemEtapaItemDTO> itens = listaMaterialItems.stream().map(item -> {
                EtapaMontagem_ListaMaterialItemGrupoItemDTO estapaMontagemItem = this.getEtapaMontagemListaMaterialItemGrupoItem(item);
                ProdutoTabelaDePrecoMontagemDTO produtoTabelaPreco = ProdutoTabelaDePrecoMontagemDTO.builder()
                        .id(item.getTabelaPreco().getId())
                        .nome(item.getTabelaPreco().getNome())
                        .preco(item.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN))
                        .build();

                ModeloDTO unidadeMedida = ModeloDTO.builder()
                        .id(item.getUnidadeMedida().getId())
                        .nome(item.getUnidadeMedida().getNome())
                        .build();

                ProdutoUnidadeMedidaFatorMontagemDTO produtoUnidadeMedidaFator = ProdutoUnidadeMedidaFatorMontagemDTO.builder()
                        .id(item.getProdutoUnidadeMedidaFator().getId())
                        .fator(item.getProdutoUnidadeMedidaFator().getFator())
                        .build();

                ModeloDTO tabelaPreco = ModeloDTO.builder()
                        .id(produtoTabelaPreco.getId())
                        .nome(produtoTabelaPreco.getNome())
                        .build();

                ProdutoMotangemPrincipalDTO.ProdutoMotangemPrincipalDTOBuilder produtoBuilder = ProdutoMotangemPrincipalDTO.builder()
                        .id(item.getProduto().getId())
                        .nome(item.getProduto().getNome())
                        .montagem(Boolean.FALSE);
                // A price is only set when it is above zero; a zero or negative valorUnitario
                // leaves the product price unset.
                if(Objects.nonNull(item.getValorUnitario()) && item.getValorUnitario().doubleValue() > 0) {
                    produtoBuilder.preco(item.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN));
                }
                produtoBuilder.tabelaPreco(tabelaPreco)
                        .unidadeMedida(unidadeMedida)
                        .produtoUnidadeMedidaFator(produtoUnidadeMedidaFator);


                return ProdutoMontagemEtapaItemDTO.builder()
                        .ordem(estapaMontagemItem.getOrdem())
                        .quantidadeMinima(estapaMontagemItem.getQuantidadeMinima().setScale(2, RoundingMode.HALF_EVEN))
                        .quantidadeMaxima(estapaMontagemItem.getQuantidadeMaxima().setScale(2, RoundingMode.HALF_EVEN))
                        .tipoCobranca(estapaMontagemItem.getCobrancaTipo())
                        .quantidadeMinimaCobranca(estapaMontagemItem.getQuantidadeMinimaCobranca())
                        .produto(produtoBuilder.build())
                        .build();

            }).collect(Collectors.toList());
            etapas.add(ProdutoMontagemEtapaDTO.builder()
                    .nome(estapaMontagem.getNome())
                    .itens(itens)
                    .build());
        });
        return etapas;
    }

    /**
     * Takes the first etapa link of the item's first group item. Throws AplicacaoException naming
     * the product if either is missing.
     */
    private EtapaMontagem_ListaMaterialItemGrupoItemDTO getEtapaMontagemListaMaterialItemGrupoItem(ListaMaterialItem listaMaterialItem) {
        return listaMaterialItem.getListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                new AplicacaoException(String.format("Grupo de lista de materiais não definido para o produto %s", listaMaterialItem.getProduto().getNome()))).getEtapaMontagemListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                new AplicacaoException(String.format("Etapa de montagem não definida para o produto %s", listaMaterialItem.getProduto().getNome())));
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Produto produto) {
        // Entries marked as removed that have no id are dropped from the units first.
        if (ListaUtilitario.verificarSeListaEstaValida(produto.getProdutoUnidadeMedidas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(produto.getProdutoUnidadeMedidas());
        }

        // Factor lists are cleaned for each unit, but only when at least one unit has a factor
        // list.
        if (ListaUtilitario.verificarSeListaEstaValida(produto.getProdutoUnidadeMedidas()) && produto.getProdutoUnidadeMedidas().stream().anyMatch(unidade -> Objects.nonNull(unidade.getProdutoUnidadeMedidaFatores()))) {
            produto.getProdutoUnidadeMedidas().forEach(unidadeMedida -> ListaUtilitario.removerItensExcluidosComIdNulo(unidadeMedida.getProdutoUnidadeMedidaFatores()));
        }

    }

    private ProdutoListaMaterialDTO listarProdutoUnidadeMedidaETabelaPreco(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        // Throws NoSuchElementException when the list is empty.
        return this.retornaProdutoListaMaterial(produtos).stream().findFirst().get();
    }
    private List<ProdutoListaMaterialDTO> listarProdutoUnidadeMedidaETabelaDePreco(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        return this.retornaProdutoListaMaterial(produtos);
    }
    /**
     * Folds flat rows, which may repeat a product id, into one DTO per product holding its
     * distinct units, factors and price tables.
     */
    private List<ProdutoUnidadeMedidaTabelaPrecoDTO> retornaProduto(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = new ArrayList<>();
        produtos.forEach(produtoBase -> {
            List<UnidadeMedidaDTO> unidadesDeMedida = new ArrayList<>();
            // Looks at every row of this product. A unit is added once per unidadeMedidaId, with
            // the factors found for the first row of that unit.
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                List<ProdutoUnidadeMedidaFatorDTO> unidades = this.retornaProdutoUnidadeFator(produtos, registro);
                if (unidadesDeMedida.stream().noneMatch(um -> um.getId().equals(registro.getUnidadeMedidaId()))) {
                    unidadesDeMedida.add(new UnidadeMedidaDTO(registro.getUnidadeMedidaId(), String.format("%s", registro.getUnidadeMedidaNome()), registro.getBase(), unidades));
                }
            });
            unidadesDeMedida.forEach(udm -> {
                List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<>();
                List<Long> index = new ArrayList<>();
                udm.getProdutoUnidadeMedidaFatores().forEach(fator -> {
                    // The first factor is always kept. After that, a factor is kept only if its id
                    // is not yet in index, so each id appears once in the order first met. Once
                    // index holds the id, the anyMatch can add nothing.
                    if (produtoUnidadeMedidaFatores.isEmpty() || ((!index.contains(fator.getId()) && produtoUnidadeMedidaFatores.stream().anyMatch(fatorIncluido -> !fatorIncluido.getId().equals(fator.getId()))))) {
                        produtoUnidadeMedidaFatores.add(fator);
                        index.add(fator.getId());
                    }
                });
                // The filter uses identity, so only this exact unit object gets the deduplicated
                // factor list.
                unidadesDeMedida.stream().filter(udpf -> udm == udpf).forEach(udpf -> udpf.setProdutoUnidadeMedidaFatores(produtoUnidadeMedidaFatores));
            });
            List<TabelaPrecoDTO> tabelaPrecos = new ArrayList<>();
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                // For a row with no tabelaPrecoId the predicate is always false, so noneMatch is
                // true and every such row adds an entry with a null id.
                if (tabelaPrecos.stream().noneMatch(tabelaPreco -> Objects.nonNull(registro.getTabelaPrecoId()) && tabelaPreco.getId().equals(registro.getTabelaPrecoId()))) {
                    tabelaPrecos.add(new TabelaPrecoDTO(registro.getTabelaPrecoId(), registro.getTabelaPrecoNome(), Boolean.TRUE, registro.getPreco()));
                } else if (Objects.isNull(registro.getTabelaPrecoId())) {
                    new TabelaPrecoListaMaterialDTO();
                }
            });
            // A product is added only at its first row. Later rows with the same id rebuild the
            // same lists, which are then discarded.
            if (lista.stream().noneMatch(f -> f.getId().equals(produtoBase.getId()))) {
                lista.add(new ProdutoUnidadeMedidaTabelaPrecoDTO(produtoBase.getId(), produtoBase.getNome(), produtoBase.getCodigo(), produtoBase.getProdutoGrupoNome(), produtoBase.getPreco(), produtoBase.getAtivo(), unidadesDeMedida, tabelaPrecos));
            }
        });
        return lista;
    }

    /**
     * Same folding as retornaProduto, but builds the bill-of-materials DTOs and keeps only price
     * tables with an id and a price.
     */
    private List<ProdutoListaMaterialDTO> retornaProdutoListaMaterial(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        List<ProdutoListaMaterialDTO> lista = new ArrayList<>();
        produtos.forEach(produtoBase -> {
            List<UnidadeMedidaListaMaterialDTO> unidadesDeMedida = new ArrayList<>();
            // Same per-product pass as in retornaProduto. Each product's rows are scanned once for
            // each of its rows, so the cost grows with the square of the row count.
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                List<ProdutoUnidadeMedidaFatorDTO> unidades = this.retornaProdutoUnidadeFator(produtos, registro);
                if (unidadesDeMedida.stream().noneMatch(um -> um.getId().equals(registro.getUnidadeMedidaId()))) {
                    unidadesDeMedida.add(new UnidadeMedidaListaMaterialDTO(registro.getUnidadeMedidaId(), String.format("%s", registro.getUnidadeMedidaNome()), unidades, registro.getBase()));
                }
            });
            unidadesDeMedida.forEach(udm -> {
                List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<>();
                List<Long> index = new ArrayList<>();
                udm.getProdutoUnidadeMedidaFatores().forEach(fator -> {
                    // Same rule as in retornaProduto: keeps the first factor for each id, in
                    // encounter order.
                    if (produtoUnidadeMedidaFatores.isEmpty() || ((!index.contains(fator.getId()) && produtoUnidadeMedidaFatores.stream().anyMatch(fatorIncluido -> !fatorIncluido.getId().equals(fator.getId()))))) {
                        produtoUnidadeMedidaFatores.add(fator);
                        index.add(fator.getId());
                    }
                });
                unidadesDeMedida.stream().filter(udpf -> udm == udpf).forEach(udpf -> udpf.setProdutoUnidadeMedidaFator(produtoUnidadeMedidaFatores));
            });
            List<TabelaPrecoListaMaterialDTO> tabelaPrecos = new ArrayList<>();
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                // Rows without a tabelaPrecoId always pass here too; the filter when the DTO is
                // built removes them.
                if (tabelaPrecos.stream().noneMatch(tabelaPreco -> Objects.nonNull(registro.getTabelaPrecoId()) && tabelaPreco.getId().equals(registro.getTabelaPrecoId()))) {
                    tabelaPrecos.add(new TabelaPrecoListaMaterialDTO(registro.getTabelaPrecoId(), registro.getTabelaPrecoNome(), registro.getPreco()));
                } else if (Objects.isNull(registro.getTabelaPrecoId())) {
                    new TabelaPrecoListaMaterialDTO();
                }
            });
            // One ProdutoListaMaterialDTO per product id, in the order each id first appears.
            if (lista.stream().noneMatch(f -> f.getId().equals(produtoBase.getId()))) {
                // Drops price-table entries that have no id or no price, including those added for
                // rows without a table.
                lista.add(new ProdutoListaMaterialDTO(produtoBase.getId(), produtoBase.getNome(), unidadesDeMedida, tabelaPrecos.stream().filter(f -> Objects.nonNull(f.getId()) && Objects.nonNull(f.getPreco())).collect(Collectors.toList()), produtoBase.getCodigo()));
            }
        });
        return lista;
    }

    private List<ProdutoUnidadeMedidaFatorDTO> retornaProdutoUnidadeFator(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos, ProdutoUnidadeMedidaTabelaPrecoDTO e) {
        // Every product must have a row with base TRUE. If none exists, get(0) throws
        // IndexOutOfBoundsException. A null base throws NullPointerException.
        UnidadeMedidaDTO unidadeMedidaBase = produtos.stream().filter(f -> f.getBase().equals(Boolean.TRUE) && f.getId().equals(e.getId())).map(
                m -> new UnidadeMedidaDTO(m.getUnidadeMedidaId(), m.getUnidadeMedidaNome(), m.getUnidadeMedidaSigla(), m.getBase())).collect(Collectors.toList()).get(0);

        // Keeps the rows matching this product and unit. Each factor is labelled with the base
        // unit's sigla, so a factor that prints as 12 with base sigla KG becomes "12 KG".
        return produtos.stream().filter(f -> f.getUnidadeMedidaId().equals(e.getUnidadeMedidaId()) && f.getId().equals(e.getId())).map(umfm ->
                new ProdutoUnidadeMedidaFatorDTO(umfm.getProdutoUnidadeMedidaFatorId(), umfm.getUnidadeMedidaFator(), umfm.getUnidadeMedidaFator().toString() + " " + unidadeMedidaBase.getSigla(), umfm.getProdutoUnidadeMedidaFatorPadrao())).collect(Collectors.toList());
    }


    private void atualizaArquivo(Produto produtoAlterado) {
        if (Objects.nonNull(produtoAlterado.getArquivo())) {
            // New base64 content is saved. Otherwise the file is deleted only when it is flagged
            // as deleted.
            if (Objects.nonNull(produtoAlterado.getArquivo().getBase64())) {
                this.gerenciador.save(produtoAlterado.getArquivo(), produtoAlterado);
            } else if (produtoAlterado.getArquivo().getArquivoDeletado()) {
                this.gerenciador.delete(produtoAlterado);
            }
        }
        // Group images are saved whether or not the main file changed.
        this.salvarGrupoArquivo(produtoAlterado);
    }

    private void salvarGrupoArquivo(Produto produtoAlterado) {
        if (Objects.nonNull(produtoAlterado.getUploadGrupoImagens())) {
            produtoAlterado.getUploadGrupoImagens().forEach(uploadGrupoImagem -> this.gerenciador.saveGrupo(uploadGrupoImagem, produtoAlterado));
        }
    }

    private void recuperarGrupoArquivo(Produto produto) {
        produto.setUploadGrupoImagens(this.gerenciador.retrieveGrupo(produto));
    }

    private void inseriOuAtualiza(Produto produto) {
        // getProdutoUnidadeMedidas must not be null; an empty list leaves every operacaoTipo
        // untouched.
        if (!produto.getProdutoUnidadeMedidas().isEmpty()) {
            produto.getProdutoUnidadeMedidas().forEach(unidade -> {
                unidade.setOperacaoTipo(0L);
                // Starts from 0 so no earlier mask survives. XOR on a zeroed value sets each
                // flag's bit once, but a flag applied twice would clear it again.
                // atualizaUnidadeMedida reads the bits back with &.
                unidade.setOperacaoTipo(unidade.getTipoCompra() ? unidade.getOperacaoTipo() ^ UnidadeMedidaEnum.COMPRA.getValue() : unidade.getOperacaoTipo());
                unidade.setOperacaoTipo(unidade.getTipoVenda() ? unidade.getOperacaoTipo() ^ UnidadeMedidaEnum.VENDA.getValue() : unidade.getOperacaoTipo());
                unidade.setOperacaoTipo(unidade.getTipoTransferencia() ? unidade.getOperacaoTipo() ^ UnidadeMedidaEnum.TRANSFERENCIA.getValue() : unidade.getOperacaoTipo());
            });
        }
    }

    private void atualizaUnidadeMedida(Produto produto) {
        produto.getProdutoUnidadeMedidas().forEach(unidade -> {
            // Rebuilds the three boolean flags from the bits that inseriOuAtualiza set.
            unidade.setTipoCompra((unidade.getOperacaoTipo() & UnidadeMedidaEnum.COMPRA.getValue()) != 0);
            unidade.setTipoVenda((unidade.getOperacaoTipo() & UnidadeMedidaEnum.VENDA.getValue()) != 0);
            unidade.setTipoTransferencia((unidade.getOperacaoTipo() & UnidadeMedidaEnum.TRANSFERENCIA.getValue()) != 0);
        });
    }

    private void atualizaUnidadeMedida(List<Produto> produtos) {
        produtos.forEach(this::atualizaUnidadeMedida);
    }

    private void validaFator(Produto produto) {
        produto.getProdutoUnidadeMedidas().forEach(unidadeMedidaProduto -> {
            // Every unit needs at least one factor; a null or empty list is rejected.
            if (Objects.isNull(unidadeMedidaProduto.getProdutoUnidadeMedidaFatores()) || unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().isEmpty()) {
                throw new ValidacaoException("O fator de conversão do produto não foi informado.");
            }
            // If any factor's unit has status 0, at least one factor must be the default.
            if (unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().stream().anyMatch(fatorUnidade -> fatorUnidade.getProdutoUnidadeMedida().getStatus().equals(0L)) && unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().stream().noneMatch(ProdutoUnidadeMedidaFator::getPadrao)) {
                throw new ValidacaoException("Unidade de medida informada sem fator padrão.");
            }
            unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().forEach(fatorProduto -> {
                // Null factors and factors of zero or less are rejected one by one, so the first
                // bad factor throws.
                if (Objects.isNull(fatorProduto) || Objects.isNull(fatorProduto.getFator()) || fatorProduto.getFator() <= 0) {
                    throw new ValidacaoException("O fator de conversão do produto deve ser maior do que 0.");
                }
            });
            // Only factors with status 1 that already have an id are counted as removed. If that
            // covers every factor, the unit would be left with none.
            long registrosExcluidos = unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().stream().filter(fatorProduto -> fatorProduto.getStatus() == 1 && Objects.nonNull(fatorProduto.getId())).count();
            if (registrosExcluidos == unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().size()) {
                throw new ValidacaoException("O fator de conversão do produto não foi informado.");
            }
        });
    }
}
