/*
 * Spring repository for FormaPagamentoPlanoPagamento that declares no queries of its own and uses
 * only what RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.FormaPagamentoPlanoPagamento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class FormaPagamentoPlanoPagamentoRepositorio extends RepositorioBase<FormaPagamentoPlanoPagamento> {
}
