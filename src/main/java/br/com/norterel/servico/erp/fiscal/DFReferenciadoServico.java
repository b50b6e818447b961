package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfReferenciado;
import br.com.norterel.repositorio.erp.fiscal.DFReferenciadoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFReferenciadoServico extends Servico<DfReferenciado, DFReferenciadoRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
