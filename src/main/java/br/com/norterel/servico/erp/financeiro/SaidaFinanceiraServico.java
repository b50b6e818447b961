/*
 * Manages the life of a financial outflow record and its items. Insert and update fill gaps in the
 * items from the header before persisting. Authorize, close and cancel change the situation, and
 * close and cancel also post or reverse a financial movement through FinanceiroPagamentoServico.
 * Import from an integration message sorts incoming records against stored ones, imports the
 * normal and cancellation groups through the base service, and posts or reverses the matching
 * movements. Every DTO returned comes from montarDTO, which looks up the establishment name by id.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.SaidaFinanceira;
import br.com.norterel.modelo.erp.financeiro.dto.SaidaFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.SaidaFinanceiroFiltro;
import br.com.norterel.modelo.erp.financeiro.movimento.core.SaidaFinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.repositorio.erp.financeiro.SaidaFinanceiraRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SaidaFinanceiraServico extends SituacaoMovimentoServico<SaidaFinanceira, SaidaFinanceiraRepositorio> {

    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private FinanceiroPagamentoServico financeiroPagamentoServico;

    @Transactional
    public List<SaidaFinanceira> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.buscarPorDocumentoETipo(documentoOrigemId, documentoOrigemTipo);
    }

    @Override
    @Transactional
    public List<SaidaFinanceiraDTO> listar() {
        // The default listing is the filtered search run with a filter built from the repository's
        // INIT_GRID value.
        return buscarComFiltro(new SaidaFinanceiroFiltro(repositorio.INIT_GRID));
    }

    public List<SaidaFinanceiraDTO> buscarComFiltro(SaidaFinanceiroFiltro filtro) {
        return repositorio.buscarComFiltro(filtro);
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {

        // The filter must be a SaidaFinanceiroFiltro or the cast throws ClassCastException. The
        // list is read without paging, so the CSV holds every matching row.
        List<Object> lista = repositorio.listarSemPaginacao((SaidaFinanceiroFiltro) filtro);

        return listarParaCsvEhBase64(lista, SaidaFinanceiraDTO.class);
    }

    @Transactional
    public SaidaFinanceiraDTO salvar(SaidaFinanceira saidaFinanceira) {

        // Copies the header codigo into every item. The filler called from inserir sets codigo
        // again, but only on items that lack conta, moeda or estabelecimento.
        if (!saidaFinanceira.getSaidaFinanceiraItens().isEmpty()) {
            saidaFinanceira.getSaidaFinanceiraItens().forEach(efi -> {
                efi.setCodigo(saidaFinanceira.getCodigo());
            });
        }
        return inserir(saidaFinanceira);

    }

    @Override
    @Transactional
    public SaidaFinanceiraDTO inserir(SaidaFinanceira saidaFinanceira) {
        // Runs first so that a missing header establishment fails with a clear message; the filler
        // and montarDTO both read getEstabelecimento().getId().
        validar(saidaFinanceira);
        // Items are dropped before defaults are filled, so the filler never touches a removed
        // item.
        removeItemExcluidoComIDIgualANulo(saidaFinanceira);
        inserirEstabelecimentoContaMoedaNaSaidaFinanceiraItem(saidaFinanceira);
        super.inserir(saidaFinanceira);
        return montarDTO(saidaFinanceira);
    }

    @Transactional
    public List<SaidaFinanceira> inserir(List<SaidaFinanceira> saidaFinanceiras) {
        for (SaidaFinanceira saidaFinanceira : saidaFinanceiras) {
            repositorio.inserir(saidaFinanceira);
        }

        return saidaFinanceiras;
    }

    @Override
    @Transactional
    public SaidaFinanceiraDTO atualizar(Long id, SaidaFinanceira saidaFinanceiraAlterado) {
        validar(saidaFinanceiraAlterado);
        removeItemExcluidoComIDIgualANulo(saidaFinanceiraAlterado);
        SaidaFinanceira saidaFinanceira = buscarPorId(id);
        // Defaults are filled on the incoming entity before the merge, so the merged values
        // already carry them.
        inserirEstabelecimentoContaMoedaNaSaidaFinanceiraItem(saidaFinanceiraAlterado);
        entidadeSequenciaServico.validarSequencia(saidaFinanceira, saidaFinanceiraAlterado);
        EntidadeBase.merge(saidaFinanceiraAlterado, saidaFinanceira);
        super.atualizar(id, saidaFinanceira);
        return montarDTO(saidaFinanceira);
    }

    public void inserirEstabelecimentoContaMoedaNaSaidaFinanceiraItem(SaidaFinanceira saidaFinanceira) {
        // Only items missing conta, moeda or estabelecimento are processed; an item with all three
        // set keeps its own emissao, situacao and codigo, even if its emissao is null. Moeda and
        // emissao flow both ways, so the first processed item that has one seeds the header for
        // later items. Example: header moeda null, item A lacks conta but has moeda M, item B
        // lacks moeda: A sets the header to M, then B takes M. If A had all three set, it is
        // skipped and B throws.
        saidaFinanceira.getSaidaFinanceiraItens().stream().filter(i -> Objects.isNull(i.getConta()) ||
            Objects.isNull(i.getMoeda()) || Objects.isNull(i.getEstabelecimento())).forEach(i -> {
            if (Objects.isNull(i.getConta())) {
                // Copies only id, nome and uuid of the header account into a new ContaR; the
                // header conta must be non-null here.
                i.setConta(new ContaR(
                    saidaFinanceira.getConta().getId(),
                    saidaFinanceira.getConta().getNome(),
                    saidaFinanceira.getConta().getUuid())
                );
            }
            if (Objects.isNull(saidaFinanceira.getMoeda()) && Objects.isNull(i.getMoeda())) {
                throw new ValidacaoException("Moeda não foi informada.");
            }
            if (Objects.isNull(i.getMoeda())) {
                i.setMoeda(saidaFinanceira.getMoeda());
            } else if (Objects.isNull(saidaFinanceira.getMoeda())) {
                saidaFinanceira.setMoeda(i.getMoeda());
            }
            if (Objects.isNull(saidaFinanceira.getEmissao()) && Objects.isNull(i.getEmissao())) {
                throw new ValidacaoException("Deve informar a data de competência, emissão, inclusão ou de " +
                    "vencimento para consultar.");
            }
            if (Objects.isNull(i.getEmissao())) {
                i.setEmissao(saidaFinanceira.getEmissao());
            } else if (Objects.isNull(saidaFinanceira.getEmissao())) {
                saidaFinanceira.setEmissao(i.getEmissao());
            }
            if (Objects.isNull(i.getEstabelecimento())) {
                // Only the header establishment id is carried into the new EstabelecimentoR.
                i.setEstabelecimento(new EstabelecimentoR(saidaFinanceira.getEstabelecimento().getId()));
            }
            // Processed items always take the header situacao and codigo, overwriting their own.
            i.setSituacao(saidaFinanceira.getSituacao());
            i.setCodigo(saidaFinanceira.getCodigo());
        });
    }

    @Transactional
    public SaidaFinanceiraDTO salvarEmAberto(SaidaFinanceira saidaFinanceira) {
        // The situation is forced to ABERTO before choosing update or insert by whether an id is
        // present.
        saidaFinanceira.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(saidaFinanceira.getId()) ?
            atualizar(saidaFinanceira.getId(), saidaFinanceira) :
            inserir(saidaFinanceira);
    }

    @Transactional
    public SaidaFinanceiraDTO salvarEAutorizar(SaidaFinanceira saidaFinanceira) {
        if (Objects.isNull(saidaFinanceira.getId())) {
            inserir(saidaFinanceira);
        } else {
            atualizar(saidaFinanceira.getId(), saidaFinanceira);
        }

        // Authorization runs on the instance passed in, not on the entity that atualizar loaded
        // and merged.
        return autorizar(saidaFinanceira);
    }

    @Transactional
    public List<SaidaFinanceiraDTO> autorizar(List<SaidaFinanceira> saidaFinanceiras) {
        // Records are reloaded from the repository, so authorization works on stored state. The
        // first failure is rethrown as ValidacaoException and stops the loop.
        List<SaidaFinanceira> lista = repositorio.listar(saidaFinanceiras);
        lista.forEach(p -> {
            try {
                autorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }


    public SaidaFinanceiraDTO autorizar(SaidaFinanceira saidaFinanceira) {
        // The base check runs before the situation is set and persisted.
        super.verificaAutorizacao(saidaFinanceira);
        saidaFinanceira.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(saidaFinanceira);

        return montarDTO(saidaFinanceira);
    }

    @Transactional
    public List<SaidaFinanceiraDTO> fechar(List<SaidaFinanceira> saidaFinanceiras) {
        // Same flow as the list authorization, but the error text is built by ExceptionUtilitario
        // from the whole exception.
        List<SaidaFinanceira> lista = repositorio.listar(saidaFinanceiras);
        lista.forEach(p -> {
            try {
                fechar(p);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public SaidaFinanceiraDTO fechar(SaidaFinanceira saidaFinanceira) {
        // The movement is posted before the situation is changed, so if posting throws, the record
        // is not saved as FECHADO.
        super.verificaFechamento(saidaFinanceira);
        financeiroPagamentoServico.inserirMovimentacaoFinanceira(
            new SaidaFinanceiroMovimento(saidaFinanceira).adicionarMovimentoFinanceiro()
        );

        saidaFinanceira.setSituacao(SituacaoEnum.FECHADO.getValue());
        repositorio.atualizar(saidaFinanceira);

        return montarDTO(saidaFinanceira);
    }

    @Transactional
    public List<SaidaFinanceiraDTO> cancelar(List<SaidaFinanceira> saidaFinanceiras) {
        List<SaidaFinanceiraDTO> lista = new ArrayList<>();
        saidaFinanceiras.forEach(r -> lista.add(cancelar(r)));

        return lista;
    }

    @Transactional
    public SaidaFinanceiraDTO cancelar(SaidaFinanceira saidaFinanceira) {
        // Only the id of the argument is used; the stored record is checked, reversed and saved.
        SaidaFinanceira _saidaFinanceira = buscarPorId(saidaFinanceira.getId());
        super.verificaCancelamento(_saidaFinanceira);

        financeiroPagamentoServico.inserirMovimentacaoFinanceira(
            new SaidaFinanceiroMovimento(_saidaFinanceira).desfazerMovimentoFinanceiro());

        // Marks the edit time in UTC, which the close and authorize paths do not do.
        _saidaFinanceira.setEdicao(DataHoraUtilitario.dataUTC());
        _saidaFinanceira.setSituacao(SituacaoEnum.CANCELADO.getValue());
        repositorio.atualizar(_saidaFinanceira);

        return montarDTO(_saidaFinanceira);
    }

    private SaidaFinanceiraDTO montarDTO(SaidaFinanceira saidaFinanceira) {
        // Costs one establishment lookup per DTO and needs both the establishment and the account
        // set on the header.
        Long estabelecimentoId = saidaFinanceira.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

        return new SaidaFinanceiraDTO(
            saidaFinanceira.getId(),
            saidaFinanceira.getCodigo(),
            estabelecimento.getNome(),
            saidaFinanceira.getConta().getNome(),
            saidaFinanceira.getEmissao(),
            saidaFinanceira.getValorLiquido(),
            saidaFinanceira.getSituacao()
        );
    }

    private SaidaFinanceira inserirSaidaFinanceiraItens(SaidaFinanceira saidaFinanceira) {
        // Unlike the public filler, this overwrites estabelecimento and situacao on every item and
        // assigns the header conta object itself rather than a new ContaR.
        if (!saidaFinanceira.getSaidaFinanceiraItens().isEmpty()) {
            saidaFinanceira.getSaidaFinanceiraItens().forEach(ef -> {
                if (Objects.isNull(ef.getMoeda()))
                    ef.setMoeda(saidaFinanceira.getMoeda());
                if (Objects.isNull(ef.getConta()))
                    ef.setConta(saidaFinanceira.getConta());
                ef.setEstabelecimento(saidaFinanceira.getEstabelecimento());
                ef.setSituacao(saidaFinanceira.getSituacao());
            });
        }

        return saidaFinanceira;
    }

    @Transactional
    public void importar(MensagemMzk mensagemMzk) {
        List<SaidaFinanceira> erros = new ArrayList<>();
        List<SaidaFinanceira> descartaveis = new ArrayList<>();
        List<SaidaFinanceira> incluidos = new ArrayList<>();
        List<SaidaFinanceira> atualizados = new ArrayList<>();
        List<SaidaFinanceira> incluidosCancelamento = new ArrayList<>();
        List<SaidaFinanceira> atualizadosCancelamento = new ArrayList<>();
        List<SaidaFinanceira> cancelados = new ArrayList<>();
        List<SaidaFinanceira> retorno = new ArrayList<>();

        // Removes the discarded and cancellation records from the message entity list in place, so
        // the checks below see only the remaining records.
        extrairRegistroValido(mensagemMzk.getEntidades(), descartaveis, cancelados);
        // Discarded records are reported both as errors and as rejected.
        erros.addAll(descartaveis);

        if (!mensagemMzk.getEntidades().isEmpty()) {
            // The base import sorts records into inserted, updated and error lists; only inserted
            // and updated ones get a movement posted.
            super.importar(
                mensagemMzk.getEntidades(),
                mensagemMzk.getInstalacaoLocal(),
                incluidos,
                atualizados,
                erros);
            retorno.addAll(incluidos);
            retorno.addAll(atualizados);
            retorno.forEach(f -> {
                financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                    new SaidaFinanceiroMovimento(f).adicionarMovimentoFinanceiro());
            });

        }

        if (!cancelados.isEmpty()) {
            // The cancellation group is imported with a null error list, and every record it
            // inserts or updates gets its movement reversed.
            super.importar(
                cancelados,
                mensagemMzk.getInstalacaoLocal(),
                incluidosCancelamento,
                atualizadosCancelamento,
                null);
            incluidosCancelamento.forEach(f -> {
                financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                    new SaidaFinanceiroMovimento(f).desfazerMovimentoFinanceiro());
            });
            atualizadosCancelamento.forEach(f -> {
                financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                    new SaidaFinanceiroMovimento(f).desfazerMovimentoFinanceiro());
            });
            retorno.addAll(incluidosCancelamento);
            retorno.addAll(atualizadosCancelamento);
        }

        // Successes hold the normal and the cancellation records together.
        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros);
        mensagemMzk.setRejeitados(descartaveis);
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(SaidaFinanceira saidaFinanceira) {
        // Removal only runs when ListaUtilitario reports the item list as valid.
        if (ListaUtilitario.verificarSeListaEstaValida(saidaFinanceira.getSaidaFinanceiraItens()))
            ListaUtilitario.removerItensExcluidosComIdNulo(saidaFinanceira.getSaidaFinanceiraItens());
    }

    private void validar(SaidaFinanceira entidade) {
        if (Objects.isNull(entidade.getEstabelecimento()))
            throw new ValidacaoException("Estabelecimento não informado!");
    }

    // Separa da lista os registros já existentes que devem ser descartados ou tratados como cancelamento.
    private void extrairRegistroValido(List<SaidaFinanceira> lista, List<SaidaFinanceira> descartaveis,
        List<SaidaFinanceira> cancelados) {
        lista.forEach(f -> {
            // Records with no stored match stay in the list and go to the normal import.
            SaidaFinanceira entidade = repositorio.verificarSeUuidExisteT(f);
            if (Objects.nonNull(entidade)) {
                // A stored record with status bit 1 set that is not cancelled is discarded
                // whatever its incoming situation. Example: status 3 gives 3 & 1 = 1, discarded;
                // status 2 gives 0 and the situation checks below decide.
                if (((entidade.getStatus() & 1L) == 1L) &&
                    (!entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(SituacaoEnum.FECHADO.getValue()) &&
                    (entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue()))) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) &&
                    (entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) &&
                    (entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue()))) {
                    cancelados.add(f);
                }
            }
            f = entidade;
        });
        // Removal waits until the loop ends, because changing a list such as ArrayList while
        // forEach walks it throws ConcurrentModificationException.
        lista.removeAll(descartaveis);
        lista.removeAll(cancelados);
    }
}
