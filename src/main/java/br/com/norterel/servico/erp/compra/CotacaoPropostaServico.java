/*
 * Spring service for purchase quotation proposals (CotacaoProposta): lookup, paged listing, CSV
 * export, insert and update, logical deletion, and situation changes (open, authorize,
 * unauthorize, close, cancel). Insert and update run the same pipeline. First, unsaved excluded
 * children are dropped. Next, validar checks code uniqueness and the payment term. The enrichment
 * routine then checks items against the quotation items held in CotacaoOfertaRepositorio and fills
 * them in. Finally the parent persists the entity and montarDTO builds the response. Transition
 * methods rely on the parent SituacaoMovimentoServico checks (verificaAutorizacao,
 * verificaFechamento and others) before setting the new situation.
 */
package br.com.norterel.servico.erp.compra;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.CotacaoItem;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaItem;
import br.com.norterel.modelo.erp.compra.dto.CotacaoPropostaDTO;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoPropostaFiltro;
import br.com.norterel.modelo.erp.compra.reduzido.CotacaoR;
import br.com.norterel.repositorio.erp.compra.CotacaoOfertaRepositorio;
import br.com.norterel.repositorio.erp.compra.CotacaoPropostaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic parent typed by entity and repository, and it supplies the repositorio field used
 * throughout.
 */
@Service
public class CotacaoPropostaServico extends SituacaoMovimentoServico<CotacaoProposta, CotacaoPropostaRepositorio> {

    /**
     * Loads quotation items and quotations during item validation and enrichment.
     */
    @Autowired
    private CotacaoOfertaRepositorio cotacaoOfertaRepositorio;

    /**
     * Used only by montarDTO, to resolve the establishment name.
     */
    @Autowired
    private EmpresaServico empresaServico;

    @Override
    @Transactional
    public CotacaoProposta buscarPorId(Long id) {
        // Turns a null result from the parent lookup into RegistroNaoEncontradoException, so
        // atualizar, deletar, fechar and cancelar never work on a null proposal.
        CotacaoProposta cotacaoProposta = super.buscarPorId(id);
        if (Objects.isNull(cotacaoProposta)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return cotacaoProposta;
    }

    @Override
    @Transactional
    public Object listar() {
        // Lists with a default filter built from repositorio.INIT_GRID and goes through the same
        // path as a filtered search.
        return buscarCotacaoPropostaComFiltro(new CotacaoPropostaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarCotacaoPropostaComFiltro(CotacaoPropostaFiltro filtro) {
        List<Object> lista = repositorio.listar(filtro);
        // The empty-list check runs before the list is wrapped with the paging data from the
        // filter.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Export ignores paging, and the caller must pass a CotacaoPropostaFiltro or the cast
        // throws ClassCastException.
        List<Object> lista = repositorio.listarSemPaginacao((CotacaoPropostaFiltro) filtro);
        return listarParaCsvEhBase64(lista, CotacaoPropostaDTO.class);
    }

    @Override
    @Transactional
    public CotacaoPropostaDTO inserir(CotacaoProposta cotacaoProposta) {
        // Order matters. Excluded children without id are removed first so they are not validated.
        // Enrichment sets the header cotacao and item products that montarDTO later reads. The
        // sequence is set before persisting.
        removeItemExcluidoComIDIgualANulo(cotacaoProposta);
        validar(cotacaoProposta);
        inserirProdutoUnidadeDeMedidaFornecedorMoedaNaCotacaoPropostaItem(cotacaoProposta);
        incrementarSequencia(cotacaoProposta);
        super.inserir(cotacaoProposta);
        return montarDTO(cotacaoProposta);
    }

    private void incrementarSequencia(CotacaoProposta cotacaoProposta) {
        // Looks up a proposal for the same supplier and sets this one's sequence to its sequence
        // plus one, e.g. found 3 gives 4. If none is found, the incoming sequencia is kept.
        CotacaoProposta proposta = repositorio.buscarPropostaPorFornecedorId(cotacaoProposta.getFornecedor().getId());
        if (Objects.nonNull(proposta)) {
            cotacaoProposta.setSequencia(proposta.getSequencia() + 1);
        }
    }


    @Override
    @Transactional
    public CotacaoPropostaDTO atualizar(Long id, CotacaoProposta cotacaoPropostaAlterado) {
        removeItemExcluidoComIDIgualANulo(cotacaoPropostaAlterado);
        // The incoming data is validated before the stored record is loaded, so a bad payload
        // fails even when the id is valid.
        validar(cotacaoPropostaAlterado);
        CotacaoProposta cotacaoProposta = buscarPorId(id);
        inserirProdutoUnidadeDeMedidaFornecedorMoedaNaCotacaoPropostaItem(cotacaoPropostaAlterado);
        // Copies the validated, enriched values onto the loaded entity, which is what the parent
        // then updates. The sequence is not recomputed on update.
        EntidadeBase.merge(cotacaoPropostaAlterado, cotacaoProposta);
        super.atualizar(id, cotacaoProposta);
        return montarDTO(cotacaoProposta);
    }

    @Override
    @Transactional
    public void deletar(List<CotacaoProposta> cotacoesProposta) {
        for (CotacaoProposta _cotacaoProposta : cotacoesProposta) {
            // Each entry is reloaded by id, so an unknown id throws RegistroNaoEncontradoException
            // and stops the loop.
            CotacaoProposta cotacaoProposta = buscarPorId(_cotacaoProposta.getId());
            // Only proposals in RASCUNHO or ABERTO may be deleted. One failing entry aborts the
            // whole loop.
            validarEmRascunhoOuAberto(cotacaoProposta);
            // marca o status do registro (exclusão lógica)
            cotacaoProposta.setStatus(cotacaoProposta.getStatus() | 1L);
        }
    }

    private void validarEmRascunhoOuAberto(CotacaoProposta cotacaoProposta) {
        // Any other situation, such as AUTORIZADO, FECHADO or CANCELADO, is rejected.
        if (cotacaoProposta.getSituacao() != SituacaoEnum.RASCUNHO.getValue() && cotacaoProposta.getSituacao() != SituacaoEnum.ABERTO.getValue()) {
            throw new ValidacaoException("Operação permitida somente para registros nas situações 'RASCUNHO' ou 'ABERTO'.");
        }
    }

    private CotacaoPropostaDTO montarDTO(CotacaoProposta cotacaoProposta) {
        // The DTO takes its product name from the first item only, so an empty item list throws
        // IndexOutOfBoundsException. The header cotacao and its establishment must already be set.
        ProdutoR produto = cotacaoProposta.getCotacaoPropostaItens().get(0).getProduto();
        Long estabelecimentoId = cotacaoProposta.getCotacao().getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        return new CotacaoPropostaDTO(
                cotacaoProposta.getId(),
                cotacaoProposta.getCodigo(),
                cotacaoProposta.getCotacao().getCodigo(),
                cotacaoProposta.getFornecedor().getNome(),
                produto.getNome(),
                cotacaoProposta.getSituacao(),
                estabelecimento.getNome(),
                cotacaoProposta.getPrevisaoEntrega(),
                cotacaoProposta.getPrazoPagamento());
    }

    private CotacaoProposta inserirProdutoUnidadeDeMedidaFornecedorMoedaNaCotacaoPropostaItem(CotacaoProposta cotacaoProposta) {

        // A proposal needs at least one item.
        if (Objects.isNull(cotacaoProposta.getCotacaoPropostaItens()) ||
                cotacaoProposta.getCotacaoPropostaItens().size() <= 0)
            throw new ValidacaoException("Não foi informado nenhum item de cotação.");

        // Currency comes from the header or from at least one item. With no header currency, the
        // loop below also requires each item to have one. E.g. header null with items [USD, null]
        // passes here but fails on the second item. With a header currency, items lacking one
        // inherit it.
        if (Objects.isNull(cotacaoProposta.getMoeda()) && cotacaoProposta.getCotacaoPropostaItens().stream().filter(i -> i.getMoeda() != null).count() == 0)
            throw new ValidacaoException("Moeda não foi informada.");

        cotacaoProposta.getCotacaoPropostaItens().forEach(i -> {
            if(Objects.isNull(cotacaoProposta.getMoeda()) && Objects.isNull(i.getMoeda())){
                throw new ValidacaoException("Moeda não foi informada.");
            }

            if(Objects.isNull(i.getMoeda())){
                i.setMoeda(cotacaoProposta.getMoeda());
            }
        });

        if (Objects.nonNull(cotacaoProposta.getCotacaoPropostaItens()) && !cotacaoProposta.getCotacaoPropostaItens().isEmpty()) {
            CotacaoPropostaItem itemProposta = cotacaoProposta.getCotacaoPropostaItens().get(0);
            // Every item's quotation id must equal the first item's quotation id.
            if (Objects.nonNull(cotacaoProposta.getCotacaoPropostaItens().stream()
                    .filter(p -> !p.getCotacaoItem().getCotacao().getId().equals(itemProposta.getCotacaoItem().getCotacao().getId()))
                    .findFirst().orElse(null)))
                throw new ValidacaoException("O itens informados devem pertencer a uma mesma proposta.");
        }
        cotacaoProposta.getCotacaoPropostaItens().forEach(i -> {

            // Each item's quotation item must exist, and the proposal's supplier must appear among
            // that item's supplier offers.
            CotacaoItem _cotacaoItem = cotacaoOfertaRepositorio.buscarItemPorId(i.getCotacaoItem().getId());

            if (Objects.isNull(_cotacaoItem))
                throw new ValidacaoException("O item de cotação informado não foi encontrado.");
            if (_cotacaoItem.getCotacaoItemCotacaoFornecedores()
                    .stream().filter(p -> p.getCotacaoFornecedor().getFornecedor().getId().equals(
                            cotacaoProposta.getFornecedor().getId()
                    )).findFirst().orElse(null) == null)
                throw new ValidacaoException("Não existe oferta do fornecedor informado para o item selecionado.");

            // Duplicates are checked only for new items (id null) with status 0. Another item
            // pointing at the same quotation item and also with status 0 is rejected. E.g. two new
            // items on quotation item 7 with status 0 fail, but if one has status 1 (logically
            // excluded) they pass.
            if (Objects.isNull(i.getId()) && i.getStatus() == 0) {
                CotacaoPropostaItem itemProposta = cotacaoProposta.getCotacaoPropostaItens()
                        .stream().filter(p -> p != i && p.getCotacaoItem().getId().equals(_cotacaoItem.getId()))
                        .findFirst().orElse(null);
                if (Objects.nonNull(itemProposta) && itemProposta.getStatus() == 0)
                    throw new ValidacaoException("Existem itens que foram informados mais de uma vez, verifique-os e tente novamente.");
            }
            // Situation, product and unit of measure are always overwritten from the stored
            // quotation item. Validity and delivery date are filled only when the item lacks them.
            i.setSituacao(_cotacaoItem.getSituacao());
            i.setProduto(_cotacaoItem.getProduto());
            i.setUnidadeMedida(_cotacaoItem.getUnidadeMedida());
            if (Objects.isNull(i.getValidade()) && Objects.nonNull(_cotacaoItem.getValidade()))
                i.setValidade(_cotacaoItem.getValidade());

            if (Objects.isNull(i.getPrevisaoEntrega()) && Objects.nonNull(cotacaoProposta.getPrevisaoEntrega()))
                i.setPrevisaoEntrega(cotacaoProposta.getPrevisaoEntrega());

            i.setFornecedor(cotacaoProposta.getFornecedor());
            i.setFornecedorContato(cotacaoProposta.getFornecedorContato());
            // Replaces the item's cotacao reference with a reduced CotacaoR carrying only the
            // stored id.
            i.getCotacaoItem().setCotacao(new CotacaoR(_cotacaoItem.getCotacao().getId()));
        });

        // The header cotacao is loaded from the first item's quotation, which the earlier check
        // makes common to all items. Each payment entry then takes that quotation's situation.
        Long cotacaoId = cotacaoProposta.getCotacaoPropostaItens().get(0).getCotacaoItem().getCotacao().getId();
        Cotacao cotacao = cotacaoOfertaRepositorio.buscarPorId(cotacaoId);
        cotacaoProposta.setCotacao(cotacao);
        cotacaoProposta.getCotacaoPropostaPagamentos().forEach(pag -> {
            pag.setSituacao(cotacao.getSituacao());
        });
        return cotacaoProposta;

    }

    @Transactional
    public CotacaoPropostaDTO salvar(CotacaoProposta cotacaoProposta) {
        // Alias of inserir.
        return inserir(cotacaoProposta);
    }

    @Transactional
    public CotacaoPropostaDTO alterar(Long id, CotacaoProposta cotacaoProposta) {
        // Alias of atualizar.
        return atualizar(id, cotacaoProposta);
    }

    @Transactional
    public CotacaoPropostaDTO salvarEmAberto(CotacaoProposta cotacaoProposta) {
        cotacaoProposta.setSituacao(SituacaoEnum.ABERTO.getValue());
        // Situation is set to ABERTO before saving, so validation and persistence see the new
        // value. The presence of an id picks update over insert.
        return Objects.nonNull(cotacaoProposta.getId()) ? atualizar(cotacaoProposta.getId(), cotacaoProposta) : inserir(cotacaoProposta);
    }

    @Transactional
    public CotacaoPropostaDTO salvarEAutorizar(CotacaoProposta cotacaoProposta) {
        // Runs the parent authorization check, then the local payment and delivery checks, before
        // setting AUTORIZADO and going through the full insert or update pipeline.
        super.verificaAutorizacao(cotacaoProposta);
        validarAutorizacao(cotacaoProposta);
        cotacaoProposta.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        return Objects.isNull(cotacaoProposta.getId()) ? inserir(cotacaoProposta) : atualizar(cotacaoProposta.getId(), cotacaoProposta);
    }

    @Transactional
    public CotacaoPropostaDTO autorizar(CotacaoProposta cotacaoProposta) {
        validarAutorizacao(cotacaoProposta);
        super.verificaAutorizacao(cotacaoProposta);
        cotacaoProposta.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        // Unlike salvarEAutorizar, this writes straight through the repository, without validar,
        // enrichment or the buscarPorId reload.
        repositorio.atualizar(cotacaoProposta);
        return montarDTO(cotacaoProposta);
    }

    @Transactional
    public CotacaoPropostaDTO desautorizar(CotacaoProposta cotacaoProposta) {
        // Unauthorizing also requires payments and a delivery date, then returns the proposal to
        // ABERTO.
        validarAutorizacao(cotacaoProposta);
        super.verificaDesautorizacao(cotacaoProposta);
        cotacaoProposta.setSituacao(SituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(cotacaoProposta);
        return montarDTO(cotacaoProposta);
    }

    private void validarAutorizacao(CotacaoProposta cotacaoProposta) {
        // Needs at least one payment form. Delivery date must be on the header or on every item.
        // E.g. header null with item dates [set, null] fails.
        if (Objects.isNull(cotacaoProposta.getCotacaoPropostaPagamentos()) || cotacaoProposta.getCotacaoPropostaPagamentos().isEmpty())
            throw new ValidacaoException("Deve informar no mínimo uma forma de pagamento na proposta de cotação.");
        if (Objects.isNull(cotacaoProposta.getPrevisaoEntrega()) && cotacaoProposta.getCotacaoPropostaItens().stream().anyMatch(f -> Objects.isNull(f.getPrevisaoEntrega())))
            throw new ValidacaoException("Data de pervisão de entrega deve ser informada na autorização.");
    }

    @Transactional
    public List<CotacaoPropostaDTO> autorizar(List<CotacaoProposta> cotacaoProposta) {
        // Proposals are reloaded from the repository from the given list. A ValidacaoException
        // aborts the batch with a rebuilt message. Any other exception propagates as is and also
        // aborts the batch.
        List<CotacaoProposta> lista = repositorio.listar(cotacaoProposta);
        lista.forEach(p -> {
            try {
                autorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        // DTOs are built only after every proposal in the reloaded list has been authorized.
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<CotacaoPropostaDTO> desautorizar(List<CotacaoProposta> cotacaoProposta) {
        // Same error handling as the batch autorizar: any failure aborts the batch.
        List<CotacaoProposta> lista = repositorio.listar(cotacaoProposta);
        lista.forEach(p -> {
            try {
                desautorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        // Built from the reloaded list, as in the batch autorizar.
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public CotacaoPropostaDTO fechar(CotacaoProposta cotacaoProposta) {
        // Reloads the stored proposal and ignores the incoming fields except the id. The DTO is
        // built from the entity returned by repositorio.atualizar.
        CotacaoProposta _cotacaoProposta = buscarPorId(cotacaoProposta.getId());
        super.verificaFechamento(_cotacaoProposta);
        _cotacaoProposta.setSituacao(SituacaoEnum.FECHADO.getValue());
        return montarDTO(repositorio.atualizar(_cotacaoProposta));
    }

    @Transactional
    public List<CotacaoPropostaDTO> fechar(List<CotacaoProposta> cotacoesProposta) {
        List<CotacaoPropostaDTO> lista = new ArrayList<>();
        // No per-item catch, so the first failing proposal stops the loop with its original
        // exception.
        cotacoesProposta.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    @Transactional
    public CotacaoPropostaDTO cancelar(CotacaoProposta cotacaoProposta) {
        // Same pattern as fechar, with the parent cancellation check and the CANCELADO situation.
        CotacaoProposta _cotacaoProposta = buscarPorId(cotacaoProposta.getId());
        super.verificaCancelamento(_cotacaoProposta);
        _cotacaoProposta.setSituacao(SituacaoEnum.CANCELADO.getValue());
        return montarDTO(repositorio.atualizar(_cotacaoProposta));
    }

    @Transactional
    public List<CotacaoPropostaDTO> cancelar(List<CotacaoProposta> cotacoesProposta) {
        List<CotacaoPropostaDTO> lista = new ArrayList<>();
        // Processes in list order, and a failure stops the loop.
        cotacoesProposta.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Same header-term rule as the end of validar: requires a header payment term and copies it to
     * items that lack one.
     */
    public void validaPrazoPagamento(CotacaoProposta cotacaoProposta) {
        if (Objects.isNull(cotacaoProposta.getPrazoPagamento()))
            throw new ValidacaoException("Prazo Pgo. em Dias, deve ser preenchido no cabeçalho!");

        cotacaoProposta.getCotacaoPropostaItens().stream()
            .filter(cf -> Objects.isNull(cf.getPrazoPagamento()))
            .forEach(c -> c.setPrazoPagamento(cotacaoProposta.getPrazoPagamento()));

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void removeItemExcluidoComIDIgualANulo(CotacaoProposta cotacaoProposta) {
        // Each child list is cleaned only when the utility accepts it as valid, so null lists are
        // left alone.
        if (ListaUtilitario.verificarSeListaEstaValida(cotacaoProposta.getCotacaoPropostaItens()))
            ListaUtilitario.removerItensExcluidosComIdNulo(cotacaoProposta.getCotacaoPropostaItens());
        if (ListaUtilitario.verificarSeListaEstaValida(cotacaoProposta.getCotacaoPropostaPagamentos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(cotacaoProposta.getCotacaoPropostaPagamentos());
    }

    private void validar(CotacaoProposta entidade) {

        // A new entity uses 0 as the id excluded from the code-uniqueness query.
        Long id = Objects.isNull(entidade.getId()) ? 0l : entidade.getId();

        // The installation id is read by property name from the entity and scopes the uniqueness
        // check.
        Integer instalacaoId = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, "instalacaoId");
        if (Objects.nonNull(this.repositorio.seCodigoJaCadastrado(entidade.getCodigo(), id, instalacaoId)))
            throw new ValidacaoException("O código informado já está em uso para a tela de ");

        if (Objects.isNull(entidade.getPrazoPagamento()))
            throw new ValidacaoException("Prazo Pgo. em Dias, deve ser preenchido no cabeçalho!");

        // Items without a payment term inherit the header's. E.g. header 30 sets null items to 30,
        // and an item with 45 keeps 45.
        entidade.getCotacaoPropostaItens().stream()
                .filter(cf -> Objects.isNull(cf.getPrazoPagamento()))
                .forEach(c -> c.setPrazoPagamento(entidade.getPrazoPagamento()));
    }
}
