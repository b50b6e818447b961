/*
 * Spring service that ties the ProdutoCtrl entity to its repository through the generic Servico
 * base; its CSV export hook returns null, so it yields no CSV text.
 */
package br.com.norterel.servico.erp.sistema.ctrl;

import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class ProdutoCtrlServico extends Servico<ProdutoCtrl, ProdutoCtrlRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
