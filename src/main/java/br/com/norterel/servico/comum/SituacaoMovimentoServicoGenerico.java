/*
 * Filters an incoming message's movements, imports the remaining ones through the base service's
 * importar, then applies their stock and financial effects, writing successes, errors and
 * rejections back onto the MensagemMzk. extrairRegistroValido sorts each entity into discard,
 * cancel, invalid or item-and-payment buckets by comparing its situation with the stored row found
 * by uuid. Imported non-cancelled movements get gerarEstoque then gerarFinanceiro; movements
 * cancelling a stored FECHADO one get desfazerEstoque then desfazerFinanceiro. Subclasses supply
 * stock, title and financial behaviour through the abstract hooks, and retornaListaDeErros
 * reflects importar only when called on the same thread.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Imports movements in FECHADO or CANCELADO situation, then generates or undoes their stock and
 * financial effects. erros belongs to the thread, so imports running at once never swap or fill one
 * another's list, and it is replaced by each importar call.
 */
public abstract class SituacaoMovimentoServicoGenerico<T extends EntidadeBaseSituacaoMovimento, R extends RepositorioBase<T>> extends Servico<T, R> {

    static Logger log = LoggerFactory.getLogger(SituacaoMovimentoServicoGenerico.class);
    
    /**
     * withInitial gives each thread an empty list, so retornaListaDeErros returns an empty list
     * rather than null even before any importar has run on that thread.
     */
    private final ThreadLocal<List<T>> erros = ThreadLocal.withInitial(ArrayList::new);

    @Autowired
    protected ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

    @Autowired
    protected PlanoPagamentoServico planoPagamentoServico;

    @Autowired
    protected TituloReceberServico tituloReceberServico;

    @Transactional
    public void importar(MensagemMzk mensagemMzk) {
        // A fresh list: errors from an earlier import must not leak into this message's result,
        // and the list already handed to the earlier message stays as it was.
        erros.set(new ArrayList<>());

        // Buckets filled by extrairRegistroValido: descartaveis, itensInvalidos and
        // registroSemItemEPagamento end up in rejeitados, while cancelados drives the undo pass.
        List<T> descartaveis = new ArrayList<>();
        List<T> cancelados = new ArrayList<>();
        List<T> itensInvalidos = new ArrayList<>();
        List<T> registroSemItemEPagamento = new ArrayList<>();
        // incluidos and atualizados are filled by super.importar and inclusaoDosExcluidos by the
        // cancellation import; retorno gathers all three as the message's successes.
        List<T> incluidos = new ArrayList<>();
        List<T> atualizados = new ArrayList<>();
        List<T> inclusaoDosExcluidos = new ArrayList<>();
        List<T> retorno = new ArrayList<>();

        // Maps each invalid entity to its validation message; being a HashMap keyed by the entity,
        // two entities that compare equal keep only the later message.
        Map<Object, List<String>> listaErros = new HashMap<>();
        extrairRegistroValido(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), descartaveis, cancelados, itensInvalidos, registroSemItemEPagamento, listaErros);

        if (!mensagemMzk.getEntidades().isEmpty()) {
            // Imports what getEntidades() now holds into incluidos and atualizados, with the base
            // import's errors appended to this thread's erros list; skipped when nothing is left
            // after extraction.
            super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros.get());
            retorno.addAll(incluidos);
            retorno.addAll(atualizados);
            try {
                gerarEstoqueEFinanceiro(retorno);
            } catch (Exception e) {
                // The failing entity is already in erros, so the message reports it while dropping
                // successes and rejections; the rethrown exception leaves the transaction to
                // Spring, which by default rolls back on unchecked exceptions.
                mensagemMzk.setErros(erros.get());
                mensagemMzk.getSucessos().clear();
                mensagemMzk.getRejeitados().clear();
                throw e;
            }
        }

        if (!cancelados.isEmpty()) {
            // Cancelling movements are imported without update or error lists, and it is the
            // returned entities, not the input list, whose stock and financial effects are undone.
            List<T> movimentosCancelados = super.importar(cancelados, mensagemMzk.getInstalacaoLocal(), inclusaoDosExcluidos, null, null);
            try {
                desfazerEstoqueEFinanceiro(movimentosCancelados);
            } catch (Exception e) {
                mensagemMzk.setErros(erros.get());
                mensagemMzk.getSucessos().clear();
                mensagemMzk.getRejeitados().clear();
                throw e;
            }
            // Reached only if every undo succeeded, since a failure rethrows above and these are
            // never reported as successes.
            retorno.addAll(inclusaoDosExcluidos);
        }

        // sucessos is replaced, while the rejected buckets are appended to whatever rejeitados
        // already held; entities in other situations appear only in erros.
        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros.get());
        mensagemMzk.getRejeitados().addAll(descartaveis);
        mensagemMzk.getRejeitados().addAll(itensInvalidos);
        mensagemMzk.getRejeitados().addAll(registroSemItemEPagamento);
    }

    /**
     * Undoes stock for every cancelled movement before any financial record; the first failure
     * records that movement in erros and rethrows, so the rest of that pass is not processed.
     */
    private void desfazerEstoqueEFinanceiro(List<T> movimentosCancelados) {
        movimentosCancelados.forEach(f -> {
            try {
                desfazerEstoque(f);
            } catch (Exception e) {
                log.error("Erro ao desfazer Estoque/Financeiro na importação", e);
                erros.get().add(f);
                throw e;
            }
        });

        movimentosCancelados.forEach(f -> {
            try {
                desfazerFinanceiro(f, Boolean.TRUE);
            } catch (Exception e) {
                log.error("Erro ao desfazer Estoque/Financeiro na importação", e);
                erros.get().add(f);
                throw e;
            }
        });
    }

    /**
     * Same two-pass shape: stock for all, then financial for all. The CANCELADO filter matters
     * because an entity with no stored row stays in the list whatever its situation, so a new
     * CANCELADO record is imported and reported as a success but gets no stock or titles.
     */
    private void gerarEstoqueEFinanceiro(List<T> retorno) {
        retorno.stream()
                .filter(r -> r.getSituacao() != SituacaoEnum.CANCELADO.getValue())
                .forEach(f -> {
                    try {
                        gerarEstoque(f);
                    } catch (Exception e) {
                        log.error("Erro ao gerar Estoque/Financeiro na importação", e);
                        erros.get().add(f);
                        throw e;
                    }
                });

        retorno.stream()
                .filter(r -> r.getSituacao() != SituacaoEnum.CANCELADO.getValue())
                .forEach(f -> {
                    try {
                        gerarFinanceiro(f, Boolean.TRUE);
                    } catch (Exception e) {
                        log.error("Erro ao gerar Estoque/Financeiro na importação", e);
                        erros.get().add(f);
                        throw e;
                    }
                });
    }

    /**
     * Mutates lista in place, removing each entry it sorts elsewhere so that only importable
     * entities remain; the checks run in order (situation, item and payment, stored row,
     * validation) and each sees only entries that passed the earlier ones.
     */
    private void extrairRegistroValido(List<T> lista, InstalacaoLocalR instalacaoLocal, List<T> descartaveis, List<T> cancelados, List<T> itensInvalidos, List<T> registroSemItemEPagamento, Map<Object, List<String>> listaErros) {
        // Example: a movement in any situation other than FECHADO or CANCELADO leaves the list
        // here and is reported only as an error.
        List<T> outrasSituacoes = lista.stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.FECHADO.getValue()) && !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())).collect(Collectors.toList());
        lista.removeAll(outrasSituacoes);
        erros.get().addAll(outrasSituacoes);

        lista.forEach(f -> { 
            // Entities for which the hook returns true are moved to registroSemItemEPagamento and
            // reported both as errors and as rejections.
            if (contemItemEPagamento(f)) {
                registroSemItemEPagamento.add(f);
            }
        });
        lista.removeAll(registroSemItemEPagamento);
        erros.get().addAll(registroSemItemEPagamento);

        lista.forEach(f -> {
            // Looks up the stored row by uuid; when there is none, the entity stays in lista and
            // is imported as new.
            final T entidade = repositorio.verificarSeUuidExisteT(f);
            if (Objects.nonNull(entidade)) {
                // registro existente com o primeiro bit de status ativo e nao cancelado e descartado
                if ((entidade.getStatus() & 1L) == 1L && !entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())) {
                    // Example: stored status 3 with situation FECHADO gives 3 & 1 = 1, so the
                    // incoming record is discarded whatever its own situation; status 2 gives 0
                    // and falls through to the situation pairs.
                    descartaveis.add(f);
                } else {
                    // The same situation on both sides leaves nothing to change, so the record is
                    // discarded.
                    if (f.getSituacao().equals(SituacaoEnum.FECHADO.getValue()) && entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue())) {
                        descartaveis.add(f);
                    } else {
                        if (f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())) {
                            descartaveis.add(f);
                        } else {
                            if (f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue())) {
                                // Incoming CANCELADO over a stored FECHADO is the only pair that
                                // triggers an undo; incoming FECHADO over a stored CANCELADO stays
                                // in lista and is imported and regenerated.
                                cancelados.add(f);
                            }
                        }
                    }
                }
            }
            f = entidade;
        });
        lista.removeAll(descartaveis);
        lista.removeAll(cancelados);

        lista.forEach(f -> {
            try {
                // Non-strict validation; a failure is logged and the entity recorded with its
                // message instead of aborting the whole import.
                validate(f, Boolean.FALSE);
            } catch (Exception e) {
            	log.error("Erro ao validar registro na importação", e);
                itensInvalidos.add(f);
                listaErros.put(f, Collections.singletonList(e.getMessage()));
            }
        });
        lista.removeAll(itensInvalidos);
        erros.get().addAll(itensInvalidos);

        if (!listaErros.isEmpty()) {
        	List<String> listaDeErros=new ArrayList<>();
        	// The flattened list only feeds the log line; inserirMensagem receives the invalid
        	// entities with their messages and the installation.
        	listaErros.values().forEach(f->listaDeErros.addAll(new ArrayList<>(f)));
        	log.error("lista de erros na importação: {}", listaDeErros);
            inserirMensagem(itensInvalidos, listaErros, instalacaoLocal);
        }
    }

	@Override
	public List<T> retornaListaDeErros() {
		// Returns the calling thread's list, the same one importar set on the message; another
		// thread sees its own list.
		return erros.get();
	}
    
    @Transactional
    public void gerarEstoque(T movimento) {
        adicionarMovimentoEstoque(movimento);
    }

    @Transactional
    public void desfazerEstoque(T movimento) {
        desfazerMovimentoEstoque(movimento);
    }

    @Transactional
    public T gerarFinanceiro(T movimento, Boolean baixarTitulo) {
        // Reloads by id; the titles are built from the passed instance, while the reloaded one is
        // saved and then handed to gerarFinanceiroAbs, whose result is saved again and returned.
        T _movimento = buscarPorId(movimento.getId());        
        gerarTitulosAReceber(movimento);        
        repositorio.atualizar(_movimento);
        return repositorio.atualizar(gerarFinanceiroAbs(_movimento, baixarTitulo));
    }

    @Transactional
    public T desfazerFinanceiro(T movimento, Boolean estornarTitulo) {
        // Reloads by id so desfazerFinanceiroAbs works on the stored state; its result is saved
        // and returned.
        T _movimento = buscarPorId(movimento.getId());
        return repositorio.atualizar(desfazerFinanceiroAbs(_movimento, estornarTitulo));
    }  
           
    /**
     * Public entry to the same non-strict validation the import applies.
     */
    public void validateMovimento(T movimento) {
        validate(movimento, Boolean.FALSE);
    }
    
    /**
     * The import calls these per movement, stock before financial, and gerarFinanceiro runs
     * gerarTitulosAReceber before gerarFinanceiroAbs.
     */
    protected abstract T gerarFinanceiroAbs(T movimento, Boolean baixarTitulo);

    protected abstract T desfazerFinanceiroAbs(T movimento, Boolean estornarTitulo);

    protected abstract void adicionarMovimentoEstoque(T movimento);

    protected abstract void desfazerMovimentoEstoque(T movimento);

    /**
     * Both the import and validateMovimento pass false; no shown caller asks for strict
     * validation.
     */
    protected abstract void validate(T movimento, boolean validacaoEstrita);   
    
    protected abstract Boolean contemItemEPagamento(T movimento);
    
    protected abstract void gerarTitulosAReceber(T movimento);
}
