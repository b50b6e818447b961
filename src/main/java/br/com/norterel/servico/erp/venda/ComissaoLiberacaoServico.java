/*
 * Commission liberations move through their situation values: NAO_LIBERADO to LIBERADA_AUTORIZACAO
 * to PAGA, and desfazerPagamentoLote moves PAGA back to LIBERADA_AUTORIZACAO. The inserir and
 * inserirLiberacao paths check the situation and persist through the inherited Servico. They then
 * group the linked commission movements by person and pass them to ComissaoLiberacaoFinanceiro to
 * build the payable titles. Batch methods reload the given liberations through the repository and
 * run the single-item overload on each one, so the first failure ends the batch as a
 * ValidacaoException. Results come back as ComissaoLiberacaoDTO, or as one ComissaoMovimentoDTO
 * per linked movement for inserirLiberacao.
 */
package br.com.norterel.servico.erp.venda;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.ComissaoLiberacao;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.dto.ComissaoLiberacaoDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoMovimentoDTO;
import br.com.norterel.modelo.erp.venda.enumerador.SituacaoComissaoMovimentoEnum;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoLiberacaoFiltro;
import br.com.norterel.repositorio.erp.venda.ComissaoLiberacaoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;
import br.com.norterel.servico.erp.financeiro.movimento.ComissaoLiberacaoFinanceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Camada de serviço do modelo liberacao de comissao
 */

@Service
public class ComissaoLiberacaoServico extends
        Servico<ComissaoLiberacao, ComissaoLiberacaoRepositorio> {

    @Autowired
    private ComissaoMovimentoServico comissaoMovimentoServico;
    /**
     * Within this class, this service and contaServico are used only to construct
     * ComissaoLiberacaoFinanceiro in gerarFinanceiroAbs.
     */
    @Autowired
    private TituloPagarServico tituloPagarServico;
    @Autowired
    private ContaServico contaServico;
    @Autowired
    private UsuarioPrincipalServico usuarioPrincipalServico;

    BigDecimal somaValorBruto = BigDecimal.ZERO;

    @Override
    @Transactional
    public APIRetorno listar() {
        // The default listing is the first grid page, built from the repository's INIT_GRID
        // setting and sent through the same path as a filtered search.
        return buscarComFiltro(new ComissaoLiberacaoFiltro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The untyped filter must be a ComissaoLiberacaoFiltro, or the cast throws
        // ClassCastException. Unlike buscarComFiltro, the rows are fetched without paging so the
        // export holds every match.
        List<ComissaoLiberacaoDTO> lista = repositorio.listarSemPaginacao((ComissaoLiberacaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, ComissaoLiberacaoDTO.class);
    }

    public APIRetorno buscarComFiltro(ComissaoLiberacaoFiltro filtro) {
        List<ComissaoLiberacaoDTO> lista = repositorio.listar(filtro);
        // The emptiness check runs before paging, so an empty result is handled by the utility
        // rather than wrapped in a page.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public Object inserir(ComissaoLiberacao comissaoLiberacao) {
        // Only a NAO_LIBERADO liberation can be inserted. The situation is then forced to
        // LIBERADA_AUTORIZACAO before saving, so it is never stored with its incoming value.
        verificaSituacao(comissaoLiberacao);
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
        super.inserir(comissaoLiberacao);
        // The financial records are generated after super.inserir, so each title carries the
        // liberation's id. Both callers pass false for baixarTitulo.
        gerarFinanceiroAbs(comissaoLiberacao, agrupoTituloPagar(comissaoLiberacao), false);
        return new ComissaoLiberacaoDTO(comissaoLiberacao.getId(), comissaoLiberacao.getCodigo(), comissaoLiberacao.getMovimento()
                , comissaoLiberacao.getSituacao(), comissaoLiberacao.getValorLiquido(), comissaoLiberacao.getUsuario() != null ? comissaoLiberacao.getUsuario().getNome() : null);
    }

    /**
     * This variant also records the logged-in user and releases each linked movement. The
     * validation order matters: the movements must still be NAO_LIBERADO when
     * verificaSituacaoNaoLiberado runs, because atualizarComissaoMovimento then overwrites their
     * situation.
     */
    public Object inserirLiberacao(ComissaoLiberacao comissaoLiberacao) {
        verificaSituacao(comissaoLiberacao);
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
        preencheUsuarioLogado(comissaoLiberacao);
        verificaSituacaoNaoLiberado(comissaoLiberacao);
        atualizarComissaoMovimento(comissaoLiberacao);
        // The grouping runs after the movements were updated. It sums into copies, so the DTOs
        // returned below read each movement's own valorLiquido.
        super.inserir(comissaoLiberacao);
        gerarFinanceiroAbs(comissaoLiberacao, agrupoTituloPagar(comissaoLiberacao), false);
        // One DTO is built per linked movement. Each movement needs a non-null pessoa and
        // estabelecimento, or the name lookups throw NullPointerException.
        return comissaoLiberacao.getComissaoLiberacaoComissaoMovimentos().stream()
                .map(cl -> new ComissaoMovimentoDTO(cl.getComissaoMovimento().getId(), cl.getComissaoMovimento().getCodigo(),
                        cl.getComissaoMovimento().getMovimento(), cl.getComissaoMovimento().getPagamento(),
                        cl.getComissaoMovimento().getVencimento(), cl.getComissaoMovimento().getValorLiquido(),
                        cl.getComissaoMovimento().getPessoa().getNome(), cl.getComissaoMovimento().getEstabelecimento().getNome(),
                        cl.getComissaoMovimento().getSituacao()
                )).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, ComissaoLiberacao comissaoLiberacaoAlterada) {
        // The inherited update does the persistence. This override only maps the result, which
        // lets pagar and pagarNovo cast the return value to ComissaoLiberacaoDTO.
        ComissaoLiberacao comissaoLiberacao = super.atualizar(id, comissaoLiberacaoAlterada);
        return new ComissaoLiberacaoDTO(comissaoLiberacao.getId(), comissaoLiberacao.getCodigo(), comissaoLiberacao.getMovimento()
                , comissaoLiberacao.getSituacao(), comissaoLiberacao.getValorLiquido(), comissaoLiberacao.getUsuario() != null ? comissaoLiberacao.getUsuario().getNome() : null);
    }

    @Transactional
    public List<ComissaoLiberacaoDTO> liberarLote(List<ComissaoLiberacao> comissoesLiberacao) {
        // The liberations are reloaded from the repository rather than used as received. The
        // lambda calls the single-item overload through this, not the Spring proxy, so that call
        // runs inside this method's transaction.
        List<ComissaoLiberacao> lista = repositorio.listar(comissoesLiberacao);
        lista.forEach(p -> {
            try {
                liberarLote(p);
            } catch (ValidacaoException e) {
                // A validation failure is rethrown with its message only. Any other exception is
                // wrapped with its message, and String.valueOf turns a null message into "null".
                // Either way, the remaining liberations are not processed.
                throw new ValidacaoException(e.getMessage());
            } catch (Exception e) {
                throw new ValidacaoException("Não foi possível gerar a movimentação no estoque".concat(", motivo: ").concat(String.valueOf(e.getMessage())));
            }
        });
        // DTOs are built only after every liberation has passed, from the reloaded instances the
        // loop just changed.
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public ComissaoLiberacaoDTO liberarLote(ComissaoLiberacao comissaoLiberacao) {
        verificaSituacao(comissaoLiberacao);
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
        super.atualizarBase(comissaoLiberacao);
        return montarDTO(comissaoLiberacao);
    }

    @Transactional
    public List<ComissaoLiberacaoDTO> desfazerPagamentoLote(List<ComissaoLiberacao> comissoesLiberacao) {
        // This batch follows the same reload, rethrow and map pattern as liberarLote, but each
        // item must be PAGA.
        List<ComissaoLiberacao> lista = repositorio.listar(comissoesLiberacao);
        lista.forEach(p -> {
            try {
                desfazerPagamentoLote(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(e.getMessage());
            } catch (Exception e) {
                throw new ValidacaoException("Não foi possível gerar a movimentação no estoque".concat(", motivo: ").concat(String.valueOf(e.getMessage())));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public ComissaoLiberacaoDTO desfazerPagamentoLote(ComissaoLiberacao comissaoLiberacao) {
        // Only a liberation in PAGA can return to LIBERADA_AUTORIZACAO.
        if (comissaoLiberacao.getSituacao() != SituacaoComissaoMovimentoEnum.PAGA.getValue()) {
            throw new ValidacaoException("A situação do status deve ser paga.");
        }
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
        super.atualizarBase(comissaoLiberacao);
        return montarDTO(comissaoLiberacao);
    }

    @Transactional
    public ComissaoLiberacaoDTO liberarAutorizarNovo(ComissaoLiberacao comissaoLiberacao) {
        // inserir already checks for NAO_LIBERADO, sets LIBERADA_AUTORIZACAO, saves and generates
        // the financial titles. The situation is then set again and saved once more through
        // atualizarBase.
        inserir(comissaoLiberacao);
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
        super.atualizarBase(comissaoLiberacao);
        return montarDTO(comissaoLiberacao);
    }

    @Transactional
    public ComissaoLiberacaoDTO liberarAutorizar(ComissaoLiberacao comissaoLiberacaoAlterado) {
        // The incoming object carries its id, and atualizar uses that id to find the stored record
        // to change.
        verificaSituacao(comissaoLiberacaoAlterado);
        comissaoLiberacaoAlterado.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
        atualizar(comissaoLiberacaoAlterado.getId(), comissaoLiberacaoAlterado);
        return montarDTO(comissaoLiberacaoAlterado);
    }

    @Transactional
    public List<ComissaoLiberacaoDTO> pagarLote(List<ComissaoLiberacao> comissoesLiberacao) {
        // This batch follows the same pattern as liberarLote, and each item must be
        // LIBERADA_AUTORIZACAO before it becomes PAGA.
        List<ComissaoLiberacao> lista = repositorio.listar(comissoesLiberacao);
        lista.forEach(p -> {
            try {
                pagarLote(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(e.getMessage());
            } catch (Exception e) {
                throw new ValidacaoException("Não foi possível gerar a movimentação no estoque".concat(", motivo: ").concat(String.valueOf(e.getMessage())));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public ComissaoLiberacaoDTO pagarNovo(ComissaoLiberacao comissaoLiberacao) {
        // The entity must enter as NAO_LIBERADO, because inserir rejects anything else. It is
        // saved as LIBERADA_AUTORIZACAO with its titles and is then updated straight to PAGA.
        inserir(comissaoLiberacao);
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.PAGA.getValue());
        return (ComissaoLiberacaoDTO) atualizar(comissaoLiberacao.getId(), comissaoLiberacao);
    }


    @Transactional
    public ComissaoLiberacaoDTO pagarLote(ComissaoLiberacao comissaoLiberacao) {
        // The batch path saves with atualizarBase and builds the DTO here. The single pagar goes
        // through atualizar instead.
        verificaSituacaoPago(comissaoLiberacao);
        comissaoLiberacao.setSituacao(SituacaoComissaoMovimentoEnum.PAGA.getValue());
        super.atualizarBase(comissaoLiberacao);
        return montarDTO(comissaoLiberacao);
    }

    @Transactional
    public ComissaoLiberacaoDTO pagar(ComissaoLiberacao comissaoLiberacaoAlterado) {
        // Only a LIBERADA_AUTORIZACAO liberation can be paid. For example, a NAO_LIBERADO one is
        // rejected here before any update happens.
        verificaSituacaoPago(comissaoLiberacaoAlterado);
        comissaoLiberacaoAlterado.setSituacao(SituacaoComissaoMovimentoEnum.PAGA.getValue());
        return (ComissaoLiberacaoDTO) atualizar(comissaoLiberacaoAlterado.getId(), comissaoLiberacaoAlterado);
    }

    @Transactional
    public void preencheUsuarioLogado(ComissaoLiberacao comissaoLiberacao) {
        // A logged-in principal is expected. A null return throws NullPointerException when its id
        // is read, so no reduced user is set.
        UsuarioPrincipal usuarioPrincipal = repositorio.retornaUsuarioLogado();
        // The liberation keeps a reduced user built from only the principal's id, name and uuid.
        comissaoLiberacao.setUsuario(new UsuarioR(usuarioPrincipal.getId(), usuarioPrincipal.getNome(), usuarioPrincipal.getUuid()));
    }

    /**
     * Like the DTOs built in inserir and atualizar, this one accepts a null usuario.
     */
    private ComissaoLiberacaoDTO montarDTO(ComissaoLiberacao comissaoLiberacao) {
        return new ComissaoLiberacaoDTO(comissaoLiberacao.getId(), comissaoLiberacao.getCodigo(), comissaoLiberacao.getMovimento()
                , comissaoLiberacao.getSituacao(), comissaoLiberacao.getValorLiquido(), comissaoLiberacao.getUsuario() != null ? comissaoLiberacao.getUsuario().getNome() : null);
    }

    @Transactional
    public void atualizarComissaoMovimento(ComissaoLiberacao comissaoLiberacao) {
        // Each linked movement is set to LIBERADA_AUTORIZACAO and saved through its own service,
        // one update per link.
        comissaoLiberacao.getComissaoLiberacaoComissaoMovimentos()
                .forEach(clcm -> {
                    clcm.getComissaoMovimento().setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
                        comissaoMovimentoServico.atualizar(clcm.getComissaoMovimento().getId(), clcm.getComissaoMovimento());
                    }
                );
    }

    /**
     * Agrupa os movimentos por pessoa, usando uma cópia do primeiro movimento de cada grupo
     * com o valor líquido somado do grupo.
     */
    @Transactional
    public List<ComissaoMovimento> agrupoTituloPagar(ComissaoLiberacao comissaoLiberacao) {
        List<ComissaoMovimento> lista = new ArrayList<>();
                // Groups the liberation's movements by person id. A copy of the first movement of
                // each group takes the group total as its valorLiquido: movements of 100 and 50
                // for the same person give one copy at 150, and only that copy goes into the
                // list, while the movements keep 100 and 50. Group order follows the map, not the
                // input order.
                comissaoLiberacao.getComissaoLiberacaoComissaoMovimentos().stream()
                .collect(Collectors.groupingBy(tp -> tp.getComissaoMovimento().getPessoa().getId()))
                .forEach((f, e) -> {
                    // A new instance is used so the grouped total never overwrites a real
                    // movement. copyProperties copies the first movement's properties onto it
                    // without copying nested objects.
                    ComissaoMovimento comissaoMovimento = new ComissaoMovimento();
                    // findFirst().get() cannot fail here, because groupingBy only creates groups
                    // that hold at least one element.
                    BeanUtils.copyProperties(e.stream().map(ec ->
                            ec.getComissaoMovimento()
                    ).findFirst().get(), comissaoMovimento);

                    // The sum starts from zero. A movement with a null valorLiquido makes
                    // BigDecimal.add throw NullPointerException, and so does a null person id
                    // during grouping.
                    BigDecimal valor = e.stream()
                            .map(clc -> clc.getComissaoMovimento().getValorLiquido())
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    comissaoMovimento.setValorLiquido(valor);
                    lista.add(comissaoMovimento);
                });
                return lista;
    }

    public List<ComissaoLiberacao> buscarPorDocumentoETipo(Long documentoDestinoId, Integer documentoDestinoTipo) {
        // This is a direct pass-through to the repository lookup by destination document id and
        // type.
        return repositorio.buscarPorDocumentoETipoDestino(documentoDestinoId, documentoDestinoTipo);
    }

    private void verificaSituacao(ComissaoLiberacao comissaoLiberacao){

        // This guard is shared by the inserir, inserirLiberacao and liberarLote paths. It checks
        // the liberation's own situation, not that of its movements.
        if (comissaoLiberacao.getSituacao() != SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue()) {
            throw new ValidacaoException("A situação do status deve ser não libera para a liberação.");
        }

    }

    private void verificaSituacaoNaoLiberado(ComissaoLiberacao comissaoLiberacao){

        // The search looks for the first linked movement whose situation differs from
        // NAO_LIBERADO. A movement whose situation is null throws NullPointerException at equals.
        Optional valida = comissaoLiberacao.getComissaoLiberacaoComissaoMovimentos()
                .stream().filter(clc -> !clc.getComissaoMovimento().getSituacao().equals(SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue())).findFirst();
        // Any match rejects the whole liberation. For example, one released movement among three
        // free ones is enough to fail.
        if(valida != Optional.empty()){
            throw new ValidacaoException("A situação do status deve ser não libera para a liberação.");
        }

    }

    private void verificaSituacaoPago(ComissaoLiberacao comissaoLiberacao){

        // This guard is shared by pagar and pagarLote, so payment always requires the
        // LIBERADA_AUTORIZACAO state.
        if (comissaoLiberacao.getSituacao() != SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue()) {
            throw new ValidacaoException("A situação do status deve ser liberada.");
        }

    }

    private ComissaoLiberacao gerarFinanceiroAbs(ComissaoLiberacao liberacao, List<ComissaoMovimento> movimento, Boolean baixarTitulo) {

        // A new ComissaoLiberacaoFinanceiro is built on every call from the liberation, the
        // grouped movements and both financial services. Its returned liberation is ignored by
        // both callers in this class.
        return new ComissaoLiberacaoFinanceiro(liberacao, movimento, tituloPagarServico, contaServico).gerarFinanceiro(baixarTitulo);

    }

}
