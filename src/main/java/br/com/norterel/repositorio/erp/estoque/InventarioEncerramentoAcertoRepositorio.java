/*
 * Repository for closing adjustment records that adds no queries beyond what RepositorioBase
 * provides.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.erp.estoque.InventarioEncerramentoAcerto;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class InventarioEncerramentoAcertoRepositorio extends RepositorioBase<InventarioEncerramentoAcerto> {
}
