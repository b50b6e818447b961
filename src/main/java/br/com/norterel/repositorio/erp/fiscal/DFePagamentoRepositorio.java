/*
 * Spring repository for DFePagamento entities that only uses the operations inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DFePagamento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFePagamentoRepositorio extends RepositorioBase<DFePagamento> {
}
