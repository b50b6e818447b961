/*
 * Saves and lists payment plans with their installments. inserir and atualizar drop excluded
 * installments that have no id, check the calculation fields of each installment and the total
 * installment count, then save and return a short DTO built from the saved entity. The name search
 * and the CSV export read through the repository.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamentoParcela;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;
import br.com.norterel.modelo.erp.sistema.PlanoPagamentoCtrl;
import br.com.norterel.repositorio.erp.financeiro.PlanoPagamentoRepositorio;
import br.com.norterel.repositorio.erp.sistema.PlanoPagamentoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PlanoPagamentoServico extends ServicoCtrl<PlanoPagamento, PlanoPagamentoCtrl, PlanoPagamentoRepositorio, PlanoPagamentoCtrlRepositorio> {


    @Transactional(readOnly = true)
    public List<PlanoPagamentoDTO> buscarPorNome(String nome) {
        List<PlanoPagamentoDTO> lista = repositorio.buscarPorNome(nome);
        // An empty result is passed to ListaUtilitario.retornaStatusCode204SeVazio before it is
        // returned, and the list itself is returned unchanged.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public PlanoPagamento buscarPorInstalacao(Integer instalacaoId) {
        // The result goes back without a null check, unlike the lookups that throw
        // RegistroNaoEncontradoException.
        PlanoPagamento planoPagamento = repositorio.buscarPorInstalacao(instalacaoId);
        return planoPagamento;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Any filter that is not a Filtro fails the cast, and all rows are read without pagination
        // before the CSV is encoded.
        List<PlanoPagamentoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, PlanoPagamentoDTO.class);
    }

    @Override
    @Transactional
    public PlanoPagamentoDTO inserir(PlanoPagamento planoPagamento) {
        // Excluded installments without an id are removed before validation, so they can't make
        // validarCalculoParcela fail. The DTO fields are read only after super.inserir, so the DTO
        // reflects whatever the base insert set.
        removeItemExcluidoComIDIgualANulo(planoPagamento);
        validarCalculoParcela(planoPagamento);
        validarTotalParcela(planoPagamento);
        super.inserir(planoPagamento);
        return new PlanoPagamentoDTO(planoPagamento.getId(), planoPagamento.getNome(), planoPagamento.getCodigo(), planoPagamento.getAtivo(), planoPagamento.getStatus());
    }

    @Override
    @Transactional
    public PlanoPagamentoDTO atualizar(Long id, PlanoPagamento planoPagamentoAlterado) {
        removeItemExcluidoComIDIgualANulo(planoPagamentoAlterado);
        // The incoming entity is validated before the stored plan is loaded, so invalid input
        // fails before anything is read or merged. The merged stored entity, not the incoming one,
        // goes to atualizarBase and is used to build the returned DTO.
        validarCalculoParcela(planoPagamentoAlterado);
        validarTotalParcela(planoPagamentoAlterado);
        PlanoPagamento planoPagamento = buscarPorId(id);
        EntidadeBase.merge(planoPagamentoAlterado, planoPagamento);
        super.atualizarBase(planoPagamento);
        return new PlanoPagamentoDTO(planoPagamento.getId(), planoPagamento.getNome(), planoPagamento.getCodigo(), planoPagamento.getAtivo(), planoPagamento.getStatus());
    }

    private void validarTotalParcela(PlanoPagamento planoPagamento) {
        // Only presence is required; zero or negative totals pass this check.
        if (Objects.isNull(planoPagamento.getTotalParcela())) {
            throw new ValidacaoException("Total de parcelas deve ser preenchido.");
        }
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(PlanoPagamento planoPagamento) {
        // Only a list that ListaUtilitario reports as valid is filtered, and the other
        // installments are kept.
        if (ListaUtilitario.verificarSeListaEstaValida(planoPagamento.getPlanoPagamentoParcelas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(planoPagamento.getPlanoPagamentoParcelas());
        }
    }

    /**
     * Each installment needs a non-null calculo. Percentage ones need a percentual that is non-null
     * and greater than zero, and fixed-value ones need a valor that is non-null and greater than zero. Other
     * calculo codes are not checked. A null installment list throws.
     */
    private void validarCalculoParcela(PlanoPagamento planoPagamento) {
        List<PlanoPagamentoParcela> parcela = planoPagamento.getPlanoPagamentoParcelas();
        parcela.forEach(p -> {
            Integer calculo = p.getCalculo();
            if (calculo.equals(CalculoEnum.PERCENTUAL.getValue())) {
                Double percentual = p.getPercentual();
                if (Objects.isNull(percentual)) {
                    throw new ValidacaoException("O campo percentual não foi informado.");
                } else if (percentual <= 0d) {
                    throw new ValidacaoException("O campo percentual deve ser maior do que 0.");
                }
            } else if (calculo.equals(CalculoEnum.VALOR_FIXO.getValue())) {
                BigDecimal valor = p.getValor();
                if (Objects.isNull(valor)) {
                    throw new ValidacaoException("O campo valor não foi informado.");
                } else if (valor.compareTo(BigDecimal.ZERO) <= 0) {
                    throw new ValidacaoException("O campo valor deve ser maior do que 0.");
                }
            }
        });
    }
}
