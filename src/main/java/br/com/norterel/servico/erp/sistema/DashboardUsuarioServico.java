/*
 * Plain Servico for DashboardUsuario records; DashboardServico uses it to save a link after
 * clearing its favourite flag.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.erp.sistema.DashboardUsuario;
import br.com.norterel.repositorio.erp.sistema.DashboardUsuarioRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DashboardUsuarioServico extends Servico<DashboardUsuario, DashboardUsuarioRepositorio> {

   @Override
   protected String exportarCsv(Object filtro) {
      return null;
   }

}
