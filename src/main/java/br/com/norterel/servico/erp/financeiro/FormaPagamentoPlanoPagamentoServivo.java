/*
 * Spring service for payment-method/payment-plan links, inheriting its behaviour from the generic
 * Servico base with its repository; its CSV export returns null.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.FormaPagamentoPlanoPagamento;
import br.com.norterel.repositorio.erp.financeiro.FormaPagamentoPlanoPagamentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class FormaPagamentoPlanoPagamentoServivo
        extends Servico<FormaPagamentoPlanoPagamento, FormaPagamentoPlanoPagamentoRepositorio> {
    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }


}
