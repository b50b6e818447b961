/*
 * Spring service that ties the UsuarioCtrl entity to its repository through the generic Servico
 * base; its CSV export hook returns null, so it yields no CSV text.
 */
package br.com.norterel.servico.erp.sistema.ctrl;

import br.com.norterel.modelo.erp.sistema.UsuarioCtrl;
import br.com.norterel.repositorio.erp.sistema.UsuarioCtrlRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class UsuarioCtrlServico extends Servico<UsuarioCtrl, UsuarioCtrlRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
