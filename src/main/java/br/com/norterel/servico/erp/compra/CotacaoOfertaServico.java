/*
 * Manages purchase quotations (Cotacao) from entry through closing. Inserts and updates first copy
 * deposito, operacao, necessidade, estabelecimento and situacao from the header onto the items,
 * then make item-supplier links share one CotacaoFornecedor per supplier, before the base service
 * persists. Status changes go through the base class checks: open, authorize, unauthorize, fechar,
 * cancel, and a soft delete that sets a status bit. buscarItemsComPropostasGanhadoras marks one
 * proposal item per quotation item as selected, using the chosen criteria in a fixed order.
 * encerrar needs exactly one selection per active item, closes the proposals, saves one
 * PedidoCompra per winning supplier and links both sides back to the orders.
 */
package br.com.norterel.servico.erp.compra;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.CotacaoEncerramento;
import br.com.norterel.modelo.erp.compra.CotacaoFornecedor;
import br.com.norterel.modelo.erp.compra.CotacaoItem;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaItem;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaPagamento;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.PedidoCompraPagamento;
import br.com.norterel.modelo.erp.compra.dto.CotacaoItemDTO;
import br.com.norterel.modelo.erp.compra.dto.PedidoCotacaoDTO;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoItemFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoParametroEncerramentoFiltro;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.repositorio.erp.compra.CotacaoOfertaRepositorio;
import br.com.norterel.repositorio.erp.compra.CotacaoPropostaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CotacaoOfertaServico extends SituacaoMovimentoServico<Cotacao, CotacaoOfertaRepositorio> {

    /**
     * Supplies the proposal items for winner selection, the proposal that owns each proposal item
     * during encerrar, and the INIT_GRID constant used by listar.
     */
    @Autowired
    private CotacaoPropostaRepositorio cotacaoPropostaRepositorio;
    /**
     * Saves the purchase orders built in encerrar.
     */
    @Autowired
    private PedidoCompraServico pedidoCompraServico;
    /**
     * Persists the closed proposals at the end of encerrar, after their items carry the order
     * destination ids.
     */
    @Autowired
    private CotacaoPropostaServico cotacaoPropostaServico;
    /**
     * Resolves the establishment by id so montarDTO can put its name in the returned DTO.
     */
    @Autowired
    private EmpresaServico empresaServico;

    public CotacaoOfertaServico() {

    }

    @Override
    @Transactional
    public Cotacao buscarPorId(Long id) {
        // An absent record fails here with RegistroNaoEncontradoException, so atualizar, deletar,
        // fechar, cancelar and winner selection, which all load through this method, share that
        // failure.
        Cotacao cotacao = super.buscarPorId(id);
        if (Objects.isNull(cotacao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        // Fills the display strings on every item each time a quotation is loaded, so all callers
        // of this method receive them.
        montaSiglaFator(cotacao.getCotacaoItens());

        return cotacao;
    }

    @Transactional
    public CotacaoItem buscarItemPorId(Long id) {
        CotacaoItem cotacaoItem = repositorio.buscarItemPorId(id);
        if (Objects.isNull(cotacaoItem)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return cotacaoItem;
    }

    @Override
    @Transactional
    public Object listar() {
        // Default listing: a CotacaoFiltro built from the proposal repository's INIT_GRID
        // constant, passed to the paged quotation search.
        return buscarPedidoCotacaoComFiltro(new CotacaoFiltro(cotacaoPropostaRepositorio.INIT_GRID));
    }

    @Transactional
    public List<CotacaoItem> buscarItemsComPropostasGanhadoras(CotacaoParametroEncerramentoFiltro filtro) {

        // The quotation is loaded first, so an unknown cotacaoId fails before any proposals are
        // read.
        Cotacao cotacao = buscarPorId(filtro.getCotacaoId());
        // Proposal items that can compete in closing, as chosen by the repository from the same
        // filter.
        List<CotacaoPropostaItem> propostas = cotacaoPropostaRepositorio.buscarPropostaItemParaEncerramento(filtro);

        if (Objects.nonNull(propostas) && propostas.size() > 0) {

            // For each quotation item, its candidates are added to the item's proposal collection,
            // and then each enabled criterion narrows them in turn: lowest valor liquido, earliest
            // delivery day, longest prazo de pagamento, most payment conditions. Example:
            // candidates at 100, 100 and 120 with valor on keep the two at 100, and
            // previsaoEntrega then keeps the one delivering earlier. The first candidate left is
            // marked selected.
            cotacao.getCotacaoItens().forEach(i -> {

                List<CotacaoPropostaItem> propostasItem = propostas.stream().filter(p -> p.getCotacaoItem().getId().equals(i.getId())).collect(Collectors.toList());
                i.getCotacaoPropostaItens().addAll(propostasItem);
                List<CotacaoPropostaItem> listaFiltro = propostasItem.stream().filter(p -> p.getCotacaoItem().getId().equals(i.getId())).collect(Collectors.toList());

                if (filtro.getValor()) {
                    // Keeps every candidate tied at the minimum valorLiquido, so later criteria
                    // can break the tie.
                    CotacaoPropostaItem item = listaFiltro.stream().min(Comparator.comparing(CotacaoPropostaItem::getValorLiquido)).orElse(null);
                    listaFiltro = listaFiltro.stream().filter(f -> f.getValorLiquido().equals(item.getValorLiquido())).collect(Collectors.toList());
                }

                if (filtro.getPrevisaoEntrega()) {
                    CotacaoPropostaItem item = listaFiltro.stream().min(Comparator.comparing(CotacaoPropostaItem::getPrevisaoEntrega)).orElse(null);
                    // Compares only day, month and year, so two proposals for the same day but
                    // different times stay tied.
                    listaFiltro = listaFiltro.stream().filter(f -> {
                        int dia = f.getPrevisaoEntrega().get(Calendar.DAY_OF_MONTH);
                        int mes = f.getPrevisaoEntrega().get(Calendar.MONTH);
                        int ano = f.getPrevisaoEntrega().get(Calendar.YEAR);

                        int diac = item.getPrevisaoEntrega().get(Calendar.DAY_OF_MONTH);
                        int mesc = item.getPrevisaoEntrega().get(Calendar.MONTH);
                        int anoc = item.getPrevisaoEntrega().get(Calendar.YEAR);

                        boolean dataIgual = dia == diac && mes == mesc && ano == anoc;
                        return dataIgual;
                    }).collect(Collectors.toList());
                }

                if (filtro.getPrazoPagamento()) {
                    // Uses max rather than min: the candidate with the longest payment term wins.
                    CotacaoPropostaItem item = listaFiltro.stream().max(Comparator.comparing(CotacaoPropostaItem::getPrazoPagamento)).orElse(null);
                    listaFiltro = listaFiltro.stream().filter(f -> f.getPrazoPagamento().equals(item.getPrazoPagamento())).collect(Collectors.toList());
                }

                if (filtro.getCondicaoPagamento()) {
                    // The comparator compares c2's payment count against c1's, which sorts by
                    // descending count. findFirst therefore yields the candidate with the most
                    // payment entries, and a null list counts as zero.
                    CotacaoPropostaItem item = listaFiltro.stream().sorted((c1, c2) -> {
                        int t1 = 0;
                        int t2 = 0;
                        if (Objects.nonNull(c2.getCotacaoPropostaPagamento())) {
                            t1 = c2.getCotacaoPropostaPagamento().size();
                        }

                        if (Objects.nonNull(c1.getCotacaoPropostaPagamento())) {
                            t2 = c1.getCotacaoPropostaPagamento().size();
                        }

                        return Integer.compare(t1, t2);
                    }).findFirst().orElse(null);
                    listaFiltro = listaFiltro.stream().filter(f -> (Objects.isNull(f.getCotacaoPropostaPagamento()) ? 0 : f.getCotacaoPropostaPagamento().size())
                            == (Objects.isNull(item.getCotacaoPropostaPagamento()) ? 0 : item.getCotacaoPropostaPagamento().size())).collect(Collectors.toList());
                }

                // With several candidates still tied after all criteria, the earliest in the
                // repository's order is the one selected.
                if (listaFiltro.size() > 0) {
                    CotacaoPropostaItem _itemGanhador = listaFiltro.get(0);
                    if (Objects.nonNull(_itemGanhador)) {
                        _itemGanhador.setSelecionada(true);
                    }

                }
            });

        }

        // Returns the loaded items with their candidates attached and at most one candidate per
        // item flagged; nothing is persisted here.
        return cotacao.getCotacaoItens();

    }

    @Transactional
    public List<CotacaoItemDTO> listarItensParaProposta() {
        CotacaoItemFiltro filtro = new CotacaoItemFiltro();
        filtro.setRegistro(10);//numero  maximo de cotações pra ser selecionadas
        return buscarCotacaoItemParaPropostaComFiltro(filtro);
    }

    @Transactional
    public List<CotacaoItemDTO> buscarCotacaoItemParaPropostaComFiltro(CotacaoItemFiltro filtro) {
        filtro.setSituacoes(new ArrayList<>());
        // Any situations set on the caller's filter are replaced, so only AUTORIZADO quotations
        // can offer items for proposals.
        filtro.getSituacoes().add(new StatusDTO(SituacaoEnum.AUTORIZADO.getValue()));
        List<CotacaoItemDTO> lista = repositorio.listarItemParaProposta(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object buscarPedidoCotacaoComFiltro(CotacaoFiltro filtro) {
        List<Object> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Wraps the page of rows together with the filter's paging data, through the base class.
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter must be a CotacaoFiltro, or the cast throws ClassCastException; every
        // matching row is exported, with no paging.
        List<Object> lista = repositorio.listarSemPaginacao((CotacaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, PedidoCotacaoDTO.class);
    }

    @Transactional
    public Object buscarPedidoCotacaoComFiltroAutorizado(CotacaoFiltro filtro) {
        // Same paging path as buscarPedidoCotacaoComFiltro, but rows come from the repository's
        // listarAutorizado query.
        List<Object> lista = repositorio.listarAutorizado(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public PedidoCotacaoDTO inserir(Cotacao cotacao) {

        // Order matters: excluded entries with no id are dropped before defaults are copied and
        // suppliers linked, so neither step works on rows that will not be persisted.
        removeItemExcluidoComIDIgualANulo(cotacao);
        inserirEstabelecimentoEDepositoNaCotacao(cotacao);
        ajustarAssociacaoFornecedor(cotacao);
        super.inserir(cotacao);

        return montarDTO(cotacao);

    }

    @Override
    @Transactional
    public PedidoCotacaoDTO atualizar(Long id, Cotacao cotacaoAlterado) {

        removeItemExcluidoComIDIgualANulo(cotacaoAlterado);

        // Loads the stored record, which throws if it is missing, before any change to it.
        Cotacao cotacao = buscarPorId(id);
        // Defaults are filled on the incoming copy before the merge, so the stored entity receives
        // the propagated item values.
        inserirEstabelecimentoEDepositoNaCotacao(cotacaoAlterado);

        EntidadeBase.merge(cotacaoAlterado, cotacao);

        // Supplier links are deduplicated on the merged entity, the one that gets saved.
        ajustarAssociacaoFornecedor(cotacao);

        super.atualizar(id, cotacao);

        return montarDTO(cotacao);
    }

    @Override
    @Transactional
    public void deletar(List<Cotacao> cotacoes) {
        // Each entry is reloaded by id and must be in RASCUNHO or ABERTO. A missing id or another
        // situation throws, and the entries after it are not processed.
        cotacoes.forEach(f -> {
            Cotacao cotacao = buscarPorId(f.getId());
            validarEmRascunhoOuAberto(cotacao);

            // Soft delete sets the lowest status bit instead of removing the row, so 0 becomes 1
            // and deleting twice keeps it set. Items with status 0 are the ones treated as active
            // when closing.
            cotacao.setStatus(cotacao.getStatus() | 1l);
        });
    }

    private void validarEmRascunhoOuAberto(Cotacao cotacao) {
        if (cotacao.getSituacao() != SituacaoEnum.RASCUNHO.getValue()
                && cotacao.getSituacao() != SituacaoEnum.ABERTO.getValue()) {
            throw new ValidacaoException("Operação permitida somente para registros nas situações 'RASCUNHO' ou 'ABERTO'.");
        }

    }

    private PedidoCotacaoDTO montarDTO(Cotacao cotacao) {

        Long estabelecimentoId = cotacao.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

        // Needs estabelecimento, deposito and operacao set on the quotation, since their names are
        // read without null checks.
        return new PedidoCotacaoDTO(
                cotacao.getId(),
                cotacao.getNome(),
                cotacao.getCodigo(),
                cotacao.getInicio(),
                cotacao.getVencimento(),
                cotacao.getEncerramento(),
                cotacao.getNecessidade(),
                cotacao.getSituacao(),
                estabelecimento.getNome(),
                cotacao.getDeposito().getNome(),
                cotacao.getOperacao().getNome()
        );
    }

    private Cotacao inserirEstabelecimentoEDepositoNaCotacao(Cotacao cotacao) {

        // The header checks pass when the header has the value or at least one item has it. With
        // an empty item list noneMatch is true, so the header value is then required.
        if (Objects.isNull(cotacao.getDeposito()) && cotacao.getCotacaoItens().stream().noneMatch(i -> Objects.nonNull(i.getDeposito()))) {
            throw new ValidacaoException("Depósito não foi informado.");
        }

        if (Objects.isNull(cotacao.getOperacao()) && cotacao.getCotacaoItens().stream().noneMatch(ie -> Objects.nonNull(ie.getOperacao()))) {
            throw new ValidacaoException("Operação não foi informado.");
        }

        if (Objects.isNull(cotacao.getNecessidade()) && cotacao.getCotacaoItens().stream().noneMatch(i -> Objects.nonNull(i.getNecessidade()))) {
            throw new ValidacaoException("Necessidade não foi informada.");
        }

        // Items with no deposito take the header's. With no header deposito, any item lacking its
        // own throws.
        cotacao.getCotacaoItens().forEach(i -> {

            if(Objects.isNull(cotacao.getDeposito())&& Objects.isNull(i.getDeposito())){
                    throw new ValidacaoException("Depósito não foi informado.");
            }
            if( Objects.isNull(i.getDeposito()) ){
                i.setDeposito(cotacao.getDeposito());
            }
        });

        // Goes in item order. With a null header operacao, the first item that has one sets the
        // header, and later items without one inherit it. Example: items [X, null] give the header
        // X and the second item X; items [null, X] throw on the first item.
        cotacao.getCotacaoItens().forEach(i -> {
            if (Objects.isNull(cotacao.getOperacao()) && Objects.isNull(i.getOperacao())) {
                throw new ValidacaoException("Operação não foi informado.");
            }
            if(Objects.isNull(i.getOperacao())){
                i.setOperacao(cotacao.getOperacao());
            }else if (Objects.isNull(cotacao.getOperacao())){
                cotacao.setOperacao(i.getOperacao());
            }
        });

        // necessidade is only inherited and never checked per item, so an item can stay null when
        // the header has none.
        cotacao.getCotacaoItens().forEach(i -> {
            if (Objects.isNull(i.getNecessidade())){
                i.setNecessidade(cotacao.getNecessidade());
            }            
        });

        // Establishment and situacao are always overwritten from the header, so items cannot
        // differ from it in these.
        cotacao.getCotacaoItens().forEach(i -> {
            i.setEstabelecimento(cotacao.getEstabelecimento());
            i.setSituacao(cotacao.getSituacao());
        });

        return cotacao;
    }

    private Cotacao ajustarAssociacaoFornecedor(Cotacao cotacao) {
        cotacao.getCotacaoItens().forEach(i -> {
            // For each item-supplier link, finds the header CotacaoFornecedor for the same
            // fornecedor id.
            i.getCotacaoItemCotacaoFornecedores().forEach(cif -> {

                CotacaoFornecedor cotacaoFornecedor = cotacao.getCotacaoFornecedores().stream().filter(cf -> {
                    if (Objects.nonNull(cf.getFornecedor()) && Objects.nonNull(cif.getCotacaoFornecedor().getFornecedor())) {
                        return cf.getFornecedor().getId().equals(cif.getCotacaoFornecedor().getFornecedor().getId());
                    }
                    return false;
                }).findFirst().orElse(null);

                // A match replaces the link's own object, so all links to one supplier share one
                // header record. Otherwise the link's object is attached to this quotation and
                // added to the header list, and later links to that supplier will match it. Links
                // without a fornecedor never match, so each one is added on its own.
                if (Objects.nonNull(cotacaoFornecedor)) {
                    cif.setCotacaoFornecedor(cotacaoFornecedor);
                } else {
                    cif.getCotacaoFornecedor().setCotacao(cotacao);
                    cotacao.getCotacaoFornecedores().add(cif.getCotacaoFornecedor());
                }

            });
        });

        return cotacao;
    }

    @Transactional
    public PedidoCotacaoDTO salvar(Cotacao cotacao) {
        return inserir(cotacao);
    }

    @Transactional
    public PedidoCotacaoDTO alterar(Long id, Cotacao cotacao) {
        return atualizar(id, cotacao);
    }

    @Transactional
    public PedidoCotacaoDTO salvarEmAberto(Cotacao cotacao) {
        // The situation is set before persisting, and the presence of an id decides between update
        // and insert.
        cotacao.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(cotacao.getId()) ? atualizar(cotacao.getId(), cotacao) : inserir(cotacao);
    }

    @Transactional
    public PedidoCotacaoDTO salvarEAutorizar(Cotacao cotacao) {
        // Base class rules run first, then the supplier requirements. AUTORIZADO is set only after
        // both pass.
        super.verificaAutorizacao(cotacao);
        validarAutorizacao(cotacao);
        cotacao.setSituacao(SituacaoEnum.AUTORIZADO.getValue());

        return Objects.isNull(cotacao.getId()) ? inserir(cotacao) : atualizar(cotacao.getId(), cotacao);
    }

    @Transactional
    public PedidoCotacaoDTO autorizar(Cotacao cotacao) {
        super.verificaAutorizacao(cotacao);
        validarAutorizacao(cotacao);
        cotacao.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        // Writes straight through the repository, so the default copying and supplier linking of
        // atualizar do not run.
        repositorio.atualizar(cotacao);
        return montarDTO(cotacao);
    }

    @Transactional
    public PedidoCotacaoDTO desautorizar(Cotacao cotacao) {
        super.verificaDesautorizacao(cotacao);
        validarAutorizacao(cotacao);
        // Returns the quotation to ABERTO, after the base class check and the same supplier
        // requirements as authorizing.
        cotacao.setSituacao(SituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(cotacao);
        return montarDTO(cotacao);
    }

    private void validarAutorizacao(Cotacao cotacao) {
        // At least one header supplier is required, and every item needs at least one
        // item-supplier link; a quotation with no items passes the item check.
        if (Objects.isNull(cotacao.getCotacaoFornecedores()) || cotacao.getCotacaoFornecedores().isEmpty()) {
            throw new ValidacaoException("Deve informar no mínimo um fornecedor na cotação.");
        }

        cotacao.getCotacaoItens().forEach(item -> {
            if (Objects.isNull(item.getCotacaoItemCotacaoFornecedores()) || item.getCotacaoItemCotacaoFornecedores().isEmpty()) {
                throw new ValidacaoException("Deve informar no mínimo um fornecedor nos itens da cotação.");
            }
        });

    }

    @Transactional
    public List<PedidoCotacaoDTO> autorizar(List<Cotacao> cotacao) {
        // The given entries are reloaded through the repository, and authorization runs on the
        // reloaded entities.
        List<Cotacao> lista = repositorio.listar(cotacao);
        // A validation failure on any record is rethrown with a composed message and stops the
        // batch. Any other exception propagates as is and also stops the batch.
        lista.forEach(p -> {
            try {
                autorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<PedidoCotacaoDTO> desautorizar(List<Cotacao> cotacao) {
        List<Cotacao> lista = repositorio.listar(cotacao);
        // Same stop-at-first-failure handling as the batch autorizar.
        lista.forEach(p -> {
            try {
                desautorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public PedidoCotacaoDTO encerrar(Cotacao cotacao) {

        // Only items with status 0, the active ones, are checked: each must have exactly one
        // selected proposal item. No selection and more than one selection fail with different
        // messages.
        if (cotacao.getCotacaoItens().stream().filter(i -> i.getStatus() == 0l && Objects.isNull(i.getCotacaoPropostaItens().stream().filter(CotacaoPropostaItem::getSelecionada).findFirst().orElse(null))).collect(Collectors.toList()).size() > 0) {
            throw new ValidacaoException("Existem itens informados sem proposta selecionada.");
        } else if (cotacao.getCotacaoItens().stream().filter(i -> i.getStatus() == 0l && (i.getCotacaoPropostaItens().stream().filter(CotacaoPropostaItem::getSelecionada).collect(Collectors.toList()).size() > 1)).collect(Collectors.toList()).size() > 0) {
            throw new ValidacaoException("Existem itens informados com mais de uma proposta selecionada.");
        }

        // Closing time comes from DataHoraUtilitario.dataUTC(). The quotation and all of its items
        // become FECHADO, soft-deleted items included.
        cotacao.setEncerramento(DataHoraUtilitario.dataUTC());
        cotacao.setSituacao(SituacaoEnum.FECHADO.getValue());
        cotacao.getCotacaoItens().forEach(i -> {
            i.setSituacao(SituacaoEnum.FECHADO.getValue());
        });

        List<CotacaoProposta> propostas = new ArrayList<>();
        // Looks up the owning proposal for each attached proposal item, one repository call each,
        // and keeps each proposal once by id.
        cotacao.getCotacaoItens().forEach(i -> {
            i.getCotacaoPropostaItens().forEach(p -> {
                CotacaoProposta proposta = cotacaoPropostaRepositorio.buscarPropostaPorItemId(p.getId());
                if (Objects.nonNull(proposta) && propostas.stream().noneMatch(cp -> cp.getId().equals(proposta.getId()))) {
                    propostas.add(proposta);
                }
            });
        });

        propostas.stream().distinct().collect(Collectors.toList()).forEach(p -> {
            p.setSituacao(SituacaoEnum.FECHADO.getValue());

            // Every item of each involved proposal is closed and gets a closing record, not just
            // the selected ones.
            p.getCotacaoPropostaItens().forEach(i -> {
                i.setSituacao(SituacaoEnum.FECHADO.getValue());

                CotacaoEncerramento encerramento = new CotacaoEncerramento();
                encerramento.setCotacaoPropostaItem(i);
                encerramento.setCodigo(i.getCodigo());
                encerramento.setSituacao(SituacaoEnum.FECHADO.getValue());
                encerramento.setEncerrado(true);
                encerramento.setTipo(0);
                i.getCotacaoEncerramentos().add(encerramento);
            });
        });

        List<CotacaoPropostaItem> selecionados = new ArrayList<>();
        // Items without a selection are skipped, which after the checks above can only be items
        // with a non-zero status.
        cotacao.getCotacaoItens().forEach(i -> {
            CotacaoPropostaItem itemProposta = i.getCotacaoPropostaItens().stream().filter(CotacaoPropostaItem::getSelecionada).findFirst().orElse(null);
            if (Objects.isNull(itemProposta)) {
                return;
            }

            // Stores the proposal's own instance of the selected item, found by id, rather than
            // the one attached to the quotation item. The destination ids set later then land on
            // the objects saved with the proposals.
            selecionados.add(propostas.stream().filter(p -> {
                return Objects.nonNull(p.getCotacaoPropostaItens().stream().filter(pi -> pi.getId().equals(itemProposta.getId())).findFirst().orElse(null));

            }).findFirst().orElse(null).getCotacaoPropostaItens().stream().filter(p -> p.getId().equals(itemProposta.getId())).findFirst().orElse(null));
        });

        List<PedidoCompra> pedidos = new ArrayList<>();
        // Groups the winners by supplier id, so each supplier that won at least one item gets
        // exactly one purchase order.
        Map<Long, List<CotacaoPropostaItem>> map = selecionados.stream().collect(Collectors.groupingBy(i -> i.getFornecedor().getId(), Collectors.toList()));

        map.forEach((k, itensProposta) -> {
            PedidoCompra pedido = new PedidoCompra();
            // Order header data and payment terms come from the proposal of that supplier's first
            // winning item; desconto, acrescimo and totals add up the items this supplier won.
            CotacaoProposta proposta = itensProposta.get(0).getCotacaoProposta();
            pedido.setCodigo(proposta.getCodigo());
            pedido.setPrevisao(proposta.getPrevisaoEntrega());
            pedido.setSituacao(SituacaoEnum.ABERTO.getValue());
            pedido.setDocumentoOrigemId(proposta.getId());
            pedido.setDocumentoOrigemTipo(EntidadeEnum.COTACAO_PROPOSTA.getValue());

            proposta.setDocumentoDestinoTipo(EntidadeEnum.PEDIDO_COMPRA.getValue());

            pedido.setDesconto(somar(itensProposta, CotacaoPropostaItem::getDesconto));
            pedido.setAcrescimo(somar(itensProposta, CotacaoPropostaItem::getAcrescimo));
            pedido.setValorLiquido(somar(itensProposta, CotacaoPropostaItem::getValorLiquido));
            pedido.setValorBruto(somar(itensProposta, CotacaoPropostaItem::getValorBruto));
            pedido.setEstabelecimento(itensProposta.get(0).getCotacaoItem().getEstabelecimento());
            pedido.setPessoa(proposta.getFornecedor());
            pedido.setDeposito(itensProposta.get(0).getCotacaoItem().getDeposito());
            pedido.setOperacao(cotacao.getOperacao());
            // The order user is the logged-in user, taken from the repository.
            pedido.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0l));
            pedido.setMoeda(proposta.getMoeda());
            pedido.setObservacao(String.format("Gerado a partir da Cotação de Compra n° %s", cotacao.getCodigo()));

            pedido.setValidaCamposPedidoCompra(Boolean.FALSE);

            // One order item per won proposal item, copying prices, quantities, units and the
            // quotation item's establishment and deposit.
            itensProposta.forEach(item -> {
                PedidoCompraItem pedidoCompraItem = new PedidoCompraItem();
                pedidoCompraItem.setCodigo(proposta.getCodigo());
                pedidoCompraItem.setValorUnitario(item.getValorUnitario());
                pedidoCompraItem.setQuantidade(item.getQuantidade());
                pedidoCompraItem.setQuantidadeTotal(item.getQuantidade());
                pedidoCompraItem.setFator(item.getFator());
                pedidoCompraItem.setPrevisao(item.getPrevisaoEntrega());
                pedidoCompraItem.setDesconto(item.getDesconto());
                pedidoCompraItem.setAcrescimo(item.getAcrescimo());
                pedidoCompraItem.setPedidoCompra(pedido);
                pedidoCompraItem.setProduto(item.getProduto());
                pedidoCompraItem.setUnidadeMedida(item.getUnidadeMedida());
                pedidoCompraItem.setEstabelecimento(item.getCotacaoItem().getEstabelecimento());
                pedidoCompraItem.setDeposito(item.getCotacaoItem().getDeposito());
                pedidoCompraItem.setValorLiquido(item.getValorLiquido());
                pedidoCompraItem.setValorBruto(item.getValorBruto());

                // The open balance starts at the full quantity.
                pedidoCompraItem.setQuantidadeSaldo(item.getQuantidade());
                pedidoCompraItem.setProdutoUnidadeMedidaFator(item.getProdutoUnidadeMedidaFator());
                // Origin links point at the proposal and at the quotation item, so the
                // back-filling below can match each saved order item to its winner.
                pedidoCompraItem.setDocumentoOrigemId(item.getCotacaoProposta().getId());
                pedidoCompraItem.setDocumentoOrigemTipo(EntidadeEnum.COTACAO.getValue());
                pedidoCompraItem.setDocumentoOrigemItemId(item.getCotacaoItem().getId());
                pedidoCompraItem.setDocumentoOrigemItemTipo(EntidadeEnum.COTACAO_ITEM.getValue());

                // Only the destination types are known now; the destination ids exist once the
                // order is saved.
                item.setDocumentoDestinoTipo(EntidadeEnum.PEDIDO_COMPRA.getValue());
                item.setDocumentoDestinoItemTipo(EntidadeEnum.PEDIDO_COMPRA_ITEM.getValue());

                pedido.getPedidoCompraItens().add(pedidoCompraItem);
            });

            // Each payment keeps its share of the proposal's payments, applied to the order's
            // total; the last takes the rounding rest, so the payments add up to that total.
            List<CotacaoPropostaPagamento> pagamentos = proposta.getCotacaoPropostaPagamentos();
            BigDecimal pago = pagamentos.stream().map(CotacaoPropostaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
            // Kept in a one-element array so the lambda can reduce the remainder as each payment
            // is built.
            BigDecimal[] resto = {pedido.getValorLiquido()};
            List<PedidoCompraPagamento> pedidoPagamento = new ArrayList<>();
            pagamentos.forEach(g -> {
                PedidoCompraPagamento pagamento = new PedidoCompraPagamento();
                // The last payment, found by reference, takes the remainder. Example: payments 60
                // and 40 (pago 100) and an order total of 50.01 give 60 × 50.01 / 100 = 30.006,
                // which rounds HALF_EVEN to 30.01, and the last gets 20.00. With no payments the
                // order gets none; with pago zero and two or more payments, divide throws
                // ArithmeticException.
                pagamento.setValor(g == pagamentos.get(pagamentos.size() - 1) ? resto[0]
                        : g.getValor().multiply(pedido.getValorLiquido()).divide(pago, 2, RoundingMode.HALF_EVEN));
                resto[0] = resto[0].subtract(pagamento.getValor());
                pagamento.setPedidoCompra(pedido);
                pagamento.setPlanoPagamento(g.getPlanoPagamento());
                pagamento.setFormaPagamento(g.getFormaPagamento());
                pagamento.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
                pedidoPagamento.add(pagamento);
            });

            pedido.setPedidoCompraPagamentos(pedidoPagamento);

            pedidos.add(pedido);
        });

        // Orders are saved before the back-filling below, because it reads their generated ids.
        pedidos.forEach(f -> pedidoCompraServico.salvar(f));
        // Only saved orders have ids: each selected item, and its proposal, points at the order
        // and order item built from it.
        pedidos.forEach(f -> f.getPedidoCompraItens().forEach(pi -> selecionados.stream()
                .filter(s -> s.getCotacaoProposta().getId().equals(pi.getDocumentoOrigemId()) && s.getCotacaoItem().getId().equals(pi.getDocumentoOrigemItemId()))
                .forEach(s -> {
                    s.getCotacaoProposta().setDocumentoDestinoId(f.getId());
                    s.setDocumentoDestinoId(f.getId());
                    s.setDocumentoDestinoItemId(pi.getId());
                })));
        // Persists the quotation through atualizar, which reloads, merges and reruns default
        // copying and supplier linking. Then each proposal is saved with its closed situation,
        // closing records and destination ids.
        atualizar(cotacao.getId(), cotacao);
        propostas.forEach(f -> cotacaoPropostaServico.atualizar(f.getId(), f));

        return montarDTO(cotacao);
    }

    /**
     * Sums one value over the given proposal items; a null value counts as zero.
     */
    private static BigDecimal somar(List<CotacaoPropostaItem> itens, Function<CotacaoPropostaItem, BigDecimal> valor) {
        return itens.stream().map(valor).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    @Transactional
    public PedidoCotacaoDTO fechar(Cotacao cotacao) {
        // Reloads by id, applies the base class closing check and sets FECHADO. Unlike encerrar,
        // it creates no orders and leaves proposals unchanged.
        Cotacao _cotacao = buscarPorId(cotacao.getId());
        super.verificaFechamento(_cotacao);
        _cotacao.setSituacao(SituacaoEnum.FECHADO.getValue());
        return montarDTO(repositorio.atualizar(_cotacao));
    }

    @Transactional
    public List<PedidoCotacaoDTO> fechar(List<Cotacao> cotacoes) {
        List<PedidoCotacaoDTO> lista = new ArrayList<>();
        // Each entry is closed in turn; the first failure stops the rest.
        cotacoes.forEach(r -> {
            lista.add(fechar(r));
        });
        return lista;
    }

    @Transactional
    public PedidoCotacaoDTO cancelar(Cotacao cotacao) {
        // Reloads by id, applies the base class cancellation check and sets CANCELADO.
        Cotacao _cotacao = buscarPorId(cotacao.getId());
        super.verificaCancelamento(_cotacao);
        _cotacao.setSituacao(SituacaoEnum.CANCELADO.getValue());
        return montarDTO(repositorio.atualizar(_cotacao));
    }

    @Transactional
    public List<PedidoCotacaoDTO> cancelar(List<Cotacao> cotacoes) {
        List<PedidoCotacaoDTO> lista = new ArrayList<>();
        // Each entry is cancelled in turn; the first failure stops the rest.
        cotacoes.forEach(r -> {
            lista.add(cancelar(r));
        });
        return lista;
    }

    private void montaSiglaFator(List<CotacaoItem> cotacaoItens) {

        cotacaoItens.forEach(item -> {
            // Only products with at least one unit of measure are handled. The base unit is
            // required, and with none get() throws NoSuchElementException.
            if (Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
                UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream().filter(ProdutoUnidadeMedidaR::getBase).map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase())).findFirst().get();

                // The text is the factor followed by the base unit's sigla, for example factor 12
                // with sigla UN gives "12 UN". It is copied to the item's
                // produtoUnidadeMedidaFator, which must not be null.
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });

    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Cotacao cotacao) {
        // The shared removal helper runs on the item list and on the supplier list, each only when
        // ListaUtilitario accepts that list.
        if (ListaUtilitario.verificarSeListaEstaValida(cotacao.getCotacaoItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(cotacao.getCotacaoItens());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(cotacao.getCotacaoFornecedores())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(cotacao.getCotacaoFornecedores());
        }
    }

}
