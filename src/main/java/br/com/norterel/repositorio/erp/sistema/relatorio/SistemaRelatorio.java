/*
 * Supplies report join fragments for the system module, where DISPOSITIVO is the only entity
 * handled. verificaEntidadeEnum tells a caller whether a given entity code belongs here, and
 * pegarRepositorio returns the inner-join text from DispositivoRepositorio for that code.
 */
package br.com.norterel.repositorio.erp.sistema.relatorio;

import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.DISPOSITIVO;
import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.fromValue;
import static java.util.Arrays.asList;

import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.sistema.DispositivoRepositorio;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SistemaRelatorio implements RelatorioComum {

    @Autowired
    private DispositivoRepositorio dispositivoRepositorio;

    /**
     * Entity codes this component answers for; the constructor fills it with the DISPOSITIVO value
     * only.
     */
    private List<Integer> entidadeEnu = new ArrayList<>();

    public SistemaRelatorio() {
        entidadeEnu.addAll(asList(
                DISPOSITIVO.getValue()
        ));
    }

    @Override
    public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
        // tipo is mapped to its EntidadeEnum constant. DISPOSITIVO delegates to the repository,
        // and every other constant gets an empty builder, which adds no joins.
        switch (fromValue(tipo)) {
            case DISPOSITIVO:
                return dispositivoRepositorio.gerarInnerJoins(filtro);
            default:
                return new StringBuilder();
        }
    }

    @Override
    public Boolean verificaEntidadeEnum(Integer enumEntidade) {
        return entidadeEnu.contains(enumEntidade);
    }
}
