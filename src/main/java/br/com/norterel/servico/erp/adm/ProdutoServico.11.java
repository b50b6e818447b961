package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.comum.RegistroDuplicadoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoTabelaPreco;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedida;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaFator;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaFatorDTO;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

/**
 * Service for products. Two parallel price lists are kept on a product: getProdutoTabelaDePrecos
 * holds ProdutoTabelaPreco entities, and getProdutoTabelaPrecos holds ProdutoTabelaPrecoDTO
 * objects. The helpers below copy or merge one list into the other.
 */
@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {
    /**
     * Rebuilds the DTO list from the entity list and returns the same product instance.
     * Back-references to the product, the unit and the unit's owner are cut down to id-only DTOs,
     * so the DTO tree never loops back into the full product graph.
     */
    private Produto adicionarTabelaPrecoEUnidadeMedida(Produto produto){
        List<ProdutoTabelaPrecoDTO> lista = produto.getProdutoTabelaDePrecos().stream()
                .map(p -> new ProdutoTabelaPrecoDTO(
                        p.getId(),
                        p.getInclusao(),
                        p.getEdicao(),
                        p.getStatus(),
                        p.getUuid(),
                        p.getFator(),
                        p.getManual(),
                        p.getPreco(),
                        new TabelaPrecoDTO(
                                p.getTabelaPreco().getId(),
                                p.getTabelaPreco().getNome(),
                                null,
                                p.getTabelaPreco().getUuid()
                        ),
                        Objects.isNull(p.getProdutoUnidadeMedida()) ? null : new ProdutoUnidadeMedidaDTO(
                                p.getProdutoUnidadeMedida().getId(),
                                p.getProdutoUnidadeMedida().getInclusao(),
                                p.getProdutoUnidadeMedida().getEdicao(),
                                p.getProdutoUnidadeMedida().getStatus(),
                                p.getProdutoUnidadeMedida().getUuid(),
                                p.getProdutoUnidadeMedida().getOperacaoTipo(),
                                p.getProdutoUnidadeMedida().getBase(),
                                p.getProdutoUnidadeMedida().getUnidadeMedida(),
                                new ProdutoDTO(p.getProdutoUnidadeMedida().getProduto().getId()),
                                p.getProdutoUnidadeMedida().getSequencia(),
                                p.getProdutoUnidadeMedida().getTipoCompra(),
                                p.getProdutoUnidadeMedida().getTipoVenda(),
                                p.getProdutoUnidadeMedida().getTipoTransferencia(),
                                p.getProdutoUnidadeMedida().getProdutoUnidadeMedidaFatores().stream().map(um -> new ProdutoUnidadeMedidaFatorDTO(
                                        um.getId(),
                                        um.getInclusao(),
                                        um.getEdicao(),
                                        um.getStatus(),
                                        um.getUuid(),
                                        um.getCodigo(),
                                        um.getFator(),
                                        um.getAtivo(),
                                        um.getPadrao(),
                                        um.getUnidadeMedida(),
                                        new ProdutoUnidadeMedidaDTO(um.getProdutoUnidadeMedida().getId())
                                )).collect(Collectors.toList())),new ProdutoDTO(p.getProduto().getId())
                )).collect(Collectors.toList());

        // Only the DTO list is replaced here. The entity list is left as it was.
        produto.setProdutoTabelaPrecos(lista);
        return produto;
    }

    /**
     * Rebuilds the entity list from the DTO list. Every new entity gets fator 1 and manual false,
     * whatever the DTO carried. The product's unit list must be non-null whenever any DTO names a
     * unit.
     */
    private Produto inserirCamposProdutoTabelaPreco(Produto produto){
        List<ProdutoTabelaPreco> lista = new ArrayList<>();
        // Both lists must be non-null here. An empty DTO list yields an empty entity list at line
        // 160.
        if (!produto.getProdutoTabelaPrecos().isEmpty()) {
            produto.getProdutoTabelaPrecos().forEach(e -> {
                if (Objects.isNull(e.getProdutoUnidadeMedida())) {
                    // A DTO with no unit becomes a price entry with no unit reference.
                    lista.add(
                            new ProdutoTabelaPreco(
                                    e.getId(),
                                    e.getInclusao(),
                                    e.getEdicao(),
                                    e.getStatus(),
                                    e.getPreco(),
                                    1d,
                                    Boolean.FALSE,
                                    produto,
                                    new TabelaPrecoR(e.getTabelaPreco().getId()),
                                    null
                            )
                    );
                }else {
                    // Matching is by UnidadeMedida id against the product's own units, and the
                    // product unit's id is used, not the DTO's. If no product unit matches, the
                    // DTO is dropped. If several match, one price entry is added per match.
                    produto.getProdutoUnidadeMedidas().forEach(p -> {
                        if(e.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(p.getUnidadeMedida().getId())){
                            List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFator = p.getProdutoUnidadeMedidaFatores().stream().map(pum -> new ProdutoUnidadeMedidaFator(
                                    pum.getId(),
                                    pum.getInclusao(),
                                    pum.getEdicao(),
                                    pum.getStatus(),
                                    pum.getCodigo(),
                                    pum.getFator(),
                                    pum.getAtivo(),
                                    pum.getPadrao(),
                                    pum.getUnidadeMedida(),
                                    new ProdutoUnidadeMedida(pum.getId())
                            )).collect(Collectors.toList());
                            lista.add(
                                    new ProdutoTabelaPreco(
                                            e.getId(),
                                            e.getInclusao(),
                                            e.getEdicao(),
                                            e.getStatus(),
                                            e.getPreco(),
                                            1d,
                                            Boolean.FALSE,
                                            produto,
                                            new TabelaPrecoR(e.getTabelaPreco().getId()),
                                            new ProdutoUnidadeMedida(
                                                    p.getId(),
                                                    e.getProdutoUnidadeMedida().getInclusao(),
                                                    e.getProdutoUnidadeMedida().getEdicao(),
                                                    e.getProdutoUnidadeMedida().getStatus(),
                                                    e.getProdutoUnidadeMedida().getOperacaoTipo(),
                                                    e.getProdutoUnidadeMedida().getBase(),
                                                    e.getProdutoUnidadeMedida().getUnidadeMedida(),
                                                    produto,
                                                    produtoUnidadeMedidaFator,
                                                    e.getProdutoUnidadeMedida().getSequencia(),
                                                    e.getProdutoUnidadeMedida().getTipoCompra(),
                                                    e.getProdutoUnidadeMedida().getTipoVenda(),
                                                    e.getProdutoUnidadeMedida().getTipoTransferencia()
                                            )
                                    )
                            );
                        }
                    });
                }
            });
        }
        List<Integer> index = new ArrayList<>();
        List<ProdutoTabelaPrecoDTO> produtoUnidadeMedida = new ArrayList<>();
        produto.getProdutoTabelaPrecos().forEach(p -> {
            produto.getProdutoTabelaPrecos().stream()
                    .filter(pt -> p.getId() != pt.getId()
                            && p.getTabelaPreco().getId().equals(pt.getTabelaPreco().getId())
                            && p.getProdutoUnidadeMedida().getId().equals(pt.getProdutoUnidadeMedida().getId())
                            && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(pt))
                    ).forEach(ptt -> {
                        index.add(produto.getProdutoUnidadeMedidas().indexOf(ptt));
                        produtoUnidadeMedida.add(ptt);
                    });
        });

        produto.getProdutoTabelaPrecos().removeAll(produtoUnidadeMedida);
        // The entity list is replaced wholesale by what was built above.
        produto.setProdutoTabelaDePrecos(lista);
        return produto;
    }

    /**
     * Merges the DTO list into the existing entity list in place. DTOs with an id update the
     * entity with the same id. DTOs without an id are appended as new entities.
     */
    private Produto atualizaProdutoTabelaPreco(Produto produto){
        List<ProdutoTabelaPreco> produtoTabelaPreco = new ArrayList<>();
        List<ProdutoTabelaPrecoDTO> produtoTabelaPrecoAux = new ArrayList<>();

        produto.getProdutoTabelaDePrecos().forEach(p -> {
            produto.getProdutoTabelaPrecos().forEach(pdt -> {
                // Status, price and table come from the DTO. Inclusao and edicao on the entity are
                // kept.
                if(Objects.nonNull(pdt.getId()) && p.getId().equals(pdt.getId())) {
                    p.setStatus(pdt.getStatus());
                    p.setPreco(pdt.getPreco());
                    p.setTabelaPreco(new TabelaPrecoR(pdt.getTabelaPreco().getId(), pdt.getTabelaPreco().getNome()));
                    // A DTO without a unit clears the entity's unit.
                    if (Objects.isNull(pdt.getProdutoUnidadeMedida())){
                        p.setProdutoUnidadeMedida(null);
                    }else {
                        produto.getProdutoUnidadeMedidas().forEach(pu -> {
                            // Only product units with status 0 qualify. When several match, the
                            // last one wins. When none match, the entity keeps its previous unit.
                            if (pu.getUnidadeMedida().getId().equals(pdt.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && pu.getStatus().longValue() == 0L) {
                                List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFator = pu.getProdutoUnidadeMedidaFatores().stream().map(pum -> new ProdutoUnidadeMedidaFator(
                                        pum.getId(),
                                        pum.getInclusao(),
                                        pum.getEdicao(),
                                        pum.getStatus(),
                                        pum.getCodigo(),
                                        pum.getFator(),
                                        pum.getAtivo(),
                                        pum.getPadrao(),
                                        pum.getUnidadeMedida(),
                                        new ProdutoUnidadeMedida(pum.getId())
                                )).collect(Collectors.toList());
                                p.setProdutoUnidadeMedida(new ProdutoUnidadeMedida(
                                        pu.getId(),
                                        pdt.getProdutoUnidadeMedida().getInclusao(),
                                        pdt.getProdutoUnidadeMedida().getEdicao(),
                                        pdt.getProdutoUnidadeMedida().getStatus(),
                                        pdt.getProdutoUnidadeMedida().getOperacaoTipo(),
                                        pdt.getProdutoUnidadeMedida().getBase(),
                                        pdt.getProdutoUnidadeMedida().getUnidadeMedida(),
                                        produto,
                                        pdt.getProdutoUnidadeMedida().getSequencia(),
                                        pdt.getProdutoUnidadeMedida().getTipoCompra(),
                                        pdt.getProdutoUnidadeMedida().getTipoVenda(),
                                        pdt.getProdutoUnidadeMedida().getTipoTransferencia()

                                ));
                            }
                        });
                    }
                }else if(!produtoTabelaPrecoAux.contains(pdt) && Objects.isNull(pdt.getId())){
                    // Takes the first product unit with the same UnidadeMedida id, ignoring
                    // status. The result is null when none matches.
                    ProdutoUnidadeMedida produtoUnidadeMedida = produto.getProdutoUnidadeMedidas().stream().filter(pdtf -> pdtf.getUnidadeMedida().getId().equals(pdt.getProdutoUnidadeMedida().getUnidadeMedida().getId())).findFirst().orElse(null);
                    produtoTabelaPreco.add(new ProdutoTabelaPreco(
                            pdt.getId(),
                            null,
                            null,
                            pdt.getStatus(),
                            pdt.getPreco(),
                            1d,
                            false,
                            produto,
                            new TabelaPrecoR(pdt.getTabelaPreco().getId(), pdt.getTabelaPreco().getNome()),
                            produtoUnidadeMedida
                    ));
                    // Marks the DTO as appended so later passes of the outer loop skip it.
                    produtoTabelaPrecoAux.add(pdt);
                }
            });
        });

        // When the entity list is empty, the loops above never run and nothing is appended. This
        // branch covers that case by appending every DTO, with or without an id.
        if((Objects.isNull(produto.getProdutoTabelaDePrecos()) || produto.getProdutoTabelaDePrecos().isEmpty()) && (Objects.nonNull(produto.getProdutoTabelaPrecos()) && !produto.getProdutoTabelaPrecos().isEmpty())){
            produto.getProdutoTabelaPrecos().forEach(pdt -> {
                ProdutoUnidadeMedida produtoUnidadeMedida = produto.getProdutoUnidadeMedidas().stream().filter(pdtf -> pdtf.getUnidadeMedida().getId().equals(pdt.getProdutoUnidadeMedida().getUnidadeMedida().getId())).findFirst().orElse(null);
                produtoTabelaPreco.add(new ProdutoTabelaPreco(
                        pdt.getId(),
                        null,
                        null,
                        pdt.getStatus(),
                        pdt.getPreco(),
                        1d,
                        false,
                        produto,
                        new TabelaPrecoR(pdt.getTabelaPreco().getId(), pdt.getTabelaPreco().getNome()),
                        produtoUnidadeMedida
                ));
            });
        }
        // New entries are appended after the merge loop so the loop never iterates over them.
        produto.getProdutoTabelaDePrecos().addAll(produtoTabelaPreco);
        // Any entry whose unit has status 1 loses its unit reference.
        produto.getProdutoTabelaDePrecos().stream().filter(fp -> Objects.isNull(fp.getProdutoUnidadeMedida()) || fp.getProdutoUnidadeMedida().getStatus().equals(1L)).forEach(p -> p.setProdutoUnidadeMedida(null));
        return produto;
    }

    /**
     * Checks required fields before saving and throws ValidacaoException on the first gap. It also
     * fills blank ambiente codes. The ambiente, price DTO and image-group lists must all be
     * non-null.
     */
    private void verificaCamposNull(Produto produto) {
        if(Objects.isNull(produto.getProdutoGrupo()) || Objects.isNull(produto.getProdutoGrupo().getId()))
            throw new ValidacaoException("Grupo do Produto não foi informado.");

        if(produto.getProdutoAmbientes().stream().anyMatch(f -> Objects.isNull(f.getCodigo()))){
            // An ambiente without a codigo takes the product's codigo. All of its modalidades are
            // then overwritten with that codigo too, including those that already had one.
            produto.getProdutoAmbientes().stream().filter(f -> Objects.isNull(f.getCodigo())).forEach(f -> {
                f.setCodigo(produto.getCodigo());
                f.getProdutoAmbienteModalidades().forEach(p -> p.setCodigo(produto.getCodigo()));
            });
        }

        // Every price DTO must name a table that has an id.
        if(!produto.getProdutoTabelaPrecos().isEmpty() && produto.getProdutoTabelaPrecos().stream().anyMatch(p -> Objects.isNull(p.getTabelaPreco()) || Objects.isNull(p.getTabelaPreco().getId()))){
            throw new ValidacaoException("Tabela de Preco não foi informada.");
        }

        if(!produto.getUploadGrupoImagens().isEmpty()){
            produto.getUploadGrupoImagens().forEach(uploadGrupo -> {
                // Every file in every image group needs its base64 content.
                if(uploadGrupo.getArquivos().stream().anyMatch(p -> Objects.isNull(p.getArquivo()) || Objects.isNull(p.getArquivo().getBase64()))){
                    throw new ValidacaoException("Informe todos os arquivos de imagem.");
                }
            });
        }
    }

    /**
     * Drops repeated product units, keyed by UnidadeMedida id. Entries with an id are never
     * removed. At most one entry without an id survives per unit. An id-less entry with status
     * other than 1 is also dropped when an entry with an id and status other than 1 names the same
     * unit.
     */
    private Produto removeProdutoUnidadeMedidaRepetido(Produto produtoAlterado) {
        List<ProdutoUnidadeMedida> produtoUnidadeMedida = new ArrayList<>();
        produtoAlterado.getProdutoUnidadeMedidas().forEach(pum -> {
            // Entries already marked for removal, or with status 1, never cause others to be
            // dropped.
            if(!produtoUnidadeMedida.contains(pum) && pum.getStatus().longValue() != 1L) {
                produtoAlterado.getProdutoUnidadeMedidas().forEach(puma -> {
                    if (pum != puma && Objects.nonNull(pum.getId()) && Objects.isNull(puma.getId()) && puma.getStatus().longValue() != 1L && !produtoUnidadeMedida.contains(puma) && pum.getUnidadeMedida().getId().equals(puma.getUnidadeMedida().getId())) {
                        produtoUnidadeMedida.add(puma);
                    } else if ((pum != puma && Objects.isNull(pum.getId()) && Objects.isNull(puma.getId())) && !produtoUnidadeMedida.contains(puma) && pum.getUnidadeMedida().getId().equals(puma.getUnidadeMedida().getId())) {
                        produtoUnidadeMedida.add(puma);
                    }
                });
            }
        });

        // Removal is done after the scan so the lists are not changed while they are being
        // iterated.
        produtoAlterado.getProdutoUnidadeMedidas().removeAll(produtoUnidadeMedida);
        // The same de-duplication is then applied to the factors of each unit that survives.
        produtoAlterado.getProdutoUnidadeMedidas().forEach(this::removeFatorRepetido);
        return produtoAlterado;
    }

    /**
     * Same rule as removeProdutoUnidadeMedidaRepetido, applied to factors and keyed by the fator
     * value through equals. Factors with an id are never removed.
     */
    private ProdutoUnidadeMedida removeFatorRepetido(ProdutoUnidadeMedida removeFator){
        List<ProdutoUnidadeMedidaFator> removeFatoresLista = new ArrayList<>();
        removeFator.getProdutoUnidadeMedidaFatores().forEach(rf -> {
            if(!removeFatoresLista.contains(rf) && rf.getStatus().longValue() != 1L) {
                removeFator.getProdutoUnidadeMedidaFatores().forEach(refa -> {
                    if (rf != refa && Objects.nonNull(rf.getId()) && Objects.isNull(refa.getId()) && refa.getStatus().longValue() != 1L && !removeFatoresLista.contains(refa) && rf.getFator().equals(refa.getFator())) {
                        removeFatoresLista.add(refa);
                    } else if (rf != refa && Objects.isNull(rf.getId()) && Objects.isNull(refa.getId()) && !removeFatoresLista.contains(refa) && rf.getFator().equals(refa.getFator())) {
                        removeFatoresLista.add(refa);
                    }
                });
            }
        });
        removeFator.getProdutoUnidadeMedidaFatores().removeAll(removeFatoresLista);
        return removeFator;
    }

    /**
     * Drops repeated price DTOs, keyed by unit UnidadeMedida id plus table id. Entries with no
     * unit are never compared, so they are never dropped.
     */
    private Produto removeProdutoTabelaPrecoRepetido(Produto produtoAlterado) {
        List<ProdutoTabelaPrecoDTO> produtoTabelaPreco = new ArrayList<>();
        produtoAlterado.getProdutoTabelaPrecos().forEach(ptp -> {
            if(!produtoTabelaPreco.contains(ptp)&& ptp.getStatus().longValue() != 1L) {
                produtoAlterado.getProdutoTabelaPrecos().forEach(ptpa -> {
                    if ((Objects.nonNull(ptp.getProdutoUnidadeMedida() ) && Objects.nonNull(ptpa.getProdutoUnidadeMedida()) ) && ptp != ptpa && Objects.nonNull(ptp.getId()) && Objects.isNull(ptpa.getId()) && ptpa.getStatus().longValue() != 1L && !produtoTabelaPreco.contains(ptpa) && ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && ptp.getTabelaPreco().getId().equals(ptpa.getTabelaPreco().getId())) {
                        produtoTabelaPreco.add(ptpa);
                    } else if ((Objects.nonNull(ptp.getProdutoUnidadeMedida() ) && Objects.nonNull((ptpa.getProdutoUnidadeMedida())) ) && ptp != ptpa && Objects.nonNull(ptp.getId()) && Objects.nonNull(ptpa.getId()) && ptpa.getStatus().longValue() != 1L && !produtoTabelaPreco.contains(ptpa) && ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && ptp.getTabelaPreco().getId().equals(ptpa.getTabelaPreco().getId())) {
                        // Two entries that both have ids and share the same key cannot be merged,
                        // so saving is rejected. This only fires when both entries have a status
                        // other than 1.
                        throw new RegistroDuplicadoException("Tabela de Preco está duplicada.");
                    } else if ((Objects.nonNull(ptp.getProdutoUnidadeMedida()) && Objects.nonNull(ptpa.getProdutoUnidadeMedida())) && !ptp.equals(ptpa) && Objects.isNull(ptp.getId()) && Objects.isNull(ptpa.getId()) && !produtoTabelaPreco.contains(ptpa) && ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && ptp.getTabelaPreco().getId().equals(ptpa.getTabelaPreco().getId())) {
                        // Of several id-less entries with the same key, the first in list order is
                        // kept.
                        produtoTabelaPreco.add(ptpa);
                    }
                });
            }
        });

        produtoAlterado.getProdutoTabelaPrecos().removeAll(produtoTabelaPreco);
        return produtoAlterado;
    }

    /**
     * Keeps only the first unit for each UnidadeMedida id, in list order. Id and status are
     * ignored, so a later persisted entry can be removed in favour of an earlier new one.
     */
    private Produto excluirUnidadeMedidaRepetidoInsercao(Produto produto) {
        List<ProdutoUnidadeMedida> produtoUnidadeMedida = new ArrayList<>();

        produto.getProdutoUnidadeMedidas().forEach(pufe -> {
            List<ProdutoUnidadeMedida> produtoUnidadeMedidaAux = new ArrayList<>();
            // An entry already marked as a duplicate does not mark others, so the first entry of
            // each group survives.
            if (!produtoUnidadeMedida.contains(pufe)) {
                produtoUnidadeMedidaAux = produto.getProdutoUnidadeMedidas().stream().filter(puf -> !pufe.equals(puf) && pufe.getUnidadeMedida().getId().equals(puf.getUnidadeMedida().getId()) && !produtoUnidadeMedida.contains(puf)).collect(Collectors.toList());
                produtoUnidadeMedida.addAll(produtoUnidadeMedidaAux);
            }
        });

        produto.getProdutoUnidadeMedidas().removeAll(produtoUnidadeMedida);
        produto.getProdutoUnidadeMedidas().forEach(this::excluiProdutoUnidadeMedidaFator);
        return produto;
    }
}
