/*
 * Spring service that gives DFeAutorizadoXml the generic Servico behaviour, except that its CSV
 * export returns null instead of content.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DFeAutorizadoXml;
import br.com.norterel.repositorio.erp.fiscal.DFeAutorizadoXMLRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFeAutorizadoXMLServico extends Servico<DFeAutorizadoXml, DFeAutorizadoXMLRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
