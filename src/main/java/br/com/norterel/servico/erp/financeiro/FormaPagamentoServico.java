/*
 * Serves payment methods (FormaPagamento) on top of ServicoCtrl and turns repository results into
 * FormaPagamentoDTO objects that carry their linked payment plans. Entity-based reads
 * (listarFormaPagamento, listarTodos, consultar) build each DTO's plan list by walking the
 * entity's FormaPagamentoPlanoPagamentos. DTO-based reads (listarPorEspecie, listarPorNome, the
 * code lookup) get flat rows that each carry one plan's id and name, and they merge those rows in
 * agruparFormaPagamento. Writes go through the inherited inserir and atualizar and return a
 * FormaPagamentoAtivoCodigoDTO instead of the entity.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoAtivoCodigoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoModeloDTO;
import br.com.norterel.modelo.erp.sistema.FormaPagamentoCtrl;
import br.com.norterel.repositorio.erp.financeiro.FormaPagamentoRepositorio;
import br.com.norterel.repositorio.erp.sistema.FormaPagamentoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FormaPagamentoServico extends ServicoCtrl<FormaPagamento, FormaPagamentoCtrl, FormaPagamentoRepositorio, FormaPagamentoCtrlRepositorio> {

    @Transactional
    public List<FormaPagamentoDTO> listarFormaPagamento(String nome) {
        List<FormaPagamento> formaPagamentolista = repositorio.listarFormaPagamento(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(formaPagamentolista);
        return formaPagamentolista.stream()
                .map(f -> {
                    // Each plan entry keeps only the id and name of the join entity's
                    // PlanoPagamento, and this navigation runs inside the method's transaction.
                    List<PlanoPagamentoModeloDTO> planoPagamentoLista = f.getFormaPagamentoPlanoPagamentos().stream()
                            .map(fp -> new PlanoPagamentoModeloDTO(fp.getPlanoPagamento().getId(), fp.getPlanoPagamento().getNome()))
                            .collect(Collectors.toList());

                    return new FormaPagamentoDTO(f.getId(), f.getNome(), f.getCodigo(), f.getEspecie(), planoPagamentoLista);
                }).collect(Collectors.toList());
    }

    @Transactional
    public FormaPagamento buscarPorInstalacao(Integer instalacaoId) {
        FormaPagamento formaPagamento = repositorio.buscarPorInstalacao(instalacaoId);
        return formaPagamento;
    }

    public APIRetorno buscartodas(Filtro filtro) {
        // Loads DTOs through listarFormaPagamento with the fixed name argument "%%", then passes
        // that whole list with filtro to ListaUtilitario.getPagination and
        // preencherPaginacaoRetorno.
        List<FormaPagamentoDTO> formasPagamento = listarFormaPagamento("%%");
        ListaUtilitario.getPagination(formasPagamento, filtro);
        return preencherPaginacaoRetorno(filtro, formasPagamento);
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // filtro arrives as Object to match the overridden signature and is cast to Filtro, so any
        // other type throws ClassCastException.
        List<FormaPagamentoAtivoCodigoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, FormaPagamentoAtivoCodigoDTO.class);
    }

    @Transactional
    public List<FormaPagamentoDTO> listarPorEspecie(List<Integer> especies) {
        // A null or empty species list is rejected with ValidationException before any query runs.
        if (Objects.isNull(especies) || especies.isEmpty()) {
            throw new ValidationException("Espécie não informada.");
        }
        List<FormaPagamentoDTO> formasPagamento = repositorio.listarPorEspecie(especies);
        ListaUtilitario.retornaStatusCode204SeVazio(formasPagamento);
        // The repository returns one row per plan, so rows are merged per payment-method id.
        return agruparFormaPagamento(formasPagamento);
    }

    /**
     * retorna uma lista com as formas de Pagamento a partir do nome
     *
     * @param nome
     * @return List<FormaPagamentoDTO>
     */
    @Transactional
    public List<FormaPagamentoDTO> listarPorNome(String nome) {
        List<FormaPagamentoDTO> lista = repositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return agruparFormaPagamento(lista);
    }

    /**
     * Merges rows that share an id into one DTO per id, in the order each id first appears. For
     * each row whose id is not yet in index, it builds a new DTO from that row's header fields and
     * rescans the whole input to collect the plan id and name of every row with that id. Example:
     * rows (1,A),(1,B),(2,C) give [1 with plans A,B; 2 with plan C]. Objects.equals and
     * ArrayList.contains both accept null, so rows with a null id are grouped together.
     */
    protected List<FormaPagamentoDTO> agruparFormaPagamento(List<FormaPagamentoDTO> lista) {
        List<FormaPagamentoDTO> formaPagamentoLista = new ArrayList<>();
        List<Long> index = new ArrayList<>();
        lista.forEach(l -> {
            if (index.isEmpty() || !index.contains(l.getId())) {
                FormaPagamentoDTO formaPagamento = new FormaPagamentoDTO(l.getId(), l.getNome(), l.getCodigo(), l.getEspecie());

                lista.stream()
                        .filter(lf -> Objects.equals(lf.getId(), l.getId())).forEach(ll -> formaPagamento.getPlanoPagamento()
                                .add(new PlanoPagamentoModeloDTO(ll.getIdFormaPagamentoPlano(), ll.getNomeFormaPagamentoPlano())));
                formaPagamentoLista.add(formaPagamento);
                // Recording the id after the rescan stops later rows with the same id from
                // producing a second DTO.
                index.add(l.getId());
            }

        });
        return formaPagamentoLista;
    }

    @Override
    @Transactional
    public List<FormaPagamentoDTO> listarTodos() {
        List<FormaPagamento> formaPagamentolista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(formaPagamentolista);
        return formaPagamentolista.stream()
                .map(f -> {
                    List<PlanoPagamentoModeloDTO> planoPagamentoLista = f.getFormaPagamentoPlanoPagamentos().stream()
                            .map(fp -> new PlanoPagamentoModeloDTO(fp.getPlanoPagamento().getId(), fp.getPlanoPagamento().getNome()))
                            .collect(Collectors.toList());

                    return new FormaPagamentoDTO(f.getId(), f.getNome(), f.getCodigo(), f.getEspecie(), planoPagamentoLista);
                }).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        // The cast is unchecked, so an element that is not a FormaPagamento fails with
        // ClassCastException only when the stream reaches it.
        List<FormaPagamento> formaPagamentolista = (List<FormaPagamento>) repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(formaPagamentolista);
        APIRetorno apiRetorno = preencherPaginacaoRetorno(filtro, formaPagamentolista.stream()
                .map(f -> {
                    List<PlanoPagamentoModeloDTO> planoPagamentoLista = f.getFormaPagamentoPlanoPagamentos().stream()
                            .map(fp -> new PlanoPagamentoModeloDTO(fp.getPlanoPagamento().getId(), fp.getPlanoPagamento().getNome()))
                            .collect(Collectors.toList());

                    return new FormaPagamentoDTO(f.getId(), f.getNome(), f.getCodigo(), f.getEspecie(), planoPagamentoLista);
                }).collect(Collectors.toList())
        );
        return apiRetorno;
    }

    @Override
    @Transactional
    public FormaPagamentoAtivoCodigoDTO inserir(FormaPagamento formaPagamento) {
        // Plan links are pruned before super.inserir, so that call receives the reduced list.
        removeItemExcluidoComIDIgualANulo(formaPagamento);
        super.inserir(formaPagamento);
        return new FormaPagamentoAtivoCodigoDTO(formaPagamento.getId(), formaPagamento.getNome(), formaPagamento.getCodigo(), formaPagamento.getAtivo());
    }

    @Override
    @Transactional
    public FormaPagamentoAtivoCodigoDTO atualizar(Long id, FormaPagamento formaPagamentoAlterado) {
        // The DTO is built from the entity that super.atualizar returns, not from
        // formaPagamentoAlterado.
        FormaPagamento formaPagamento = super.atualizar(id, formaPagamentoAlterado);
        return new FormaPagamentoAtivoCodigoDTO(formaPagamento.getId(), formaPagamento.getNome(), formaPagamento.getCodigo(), formaPagamento.getAtivo());
    }

    /**
     * @metodo que retorna Forma de Pagamento a partir do codigo
     * @param codigo
     * @return FormaPagamentoDTO
     */
    @Transactional(readOnly = true)
    public FormaPagamentoDTO buscarTypeAHeadFormaPagamentoPorCodigo(String codigo) {
        FormaPagamentoDTO formaPagamento = repositorio.buscarTypeAHeadFormaPagamentoPorCodigo(codigo);
        if (Objects.nonNull(formaPagamento)) {
            // The single row is wrapped in a one-element list and regrouped so that the result
            // carries its plan in planoPagamento. get(0) cannot fail, because one non-null row
            // always gives exactly one group. A null lookup is returned as null.
            formaPagamento = agruparFormaPagamento(Arrays.asList(formaPagamento)).get(0);
        }
        return formaPagamento;
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(FormaPagamento formaPagamento) {
        // Pruning runs only when verificarSeListaEstaValida accepts the plan-link list.
        if (ListaUtilitario.verificarSeListaEstaValida(formaPagamento.getFormaPagamentoPlanoPagamentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(formaPagamento.getFormaPagamentoPlanoPagamentos());
        }
    }
}
