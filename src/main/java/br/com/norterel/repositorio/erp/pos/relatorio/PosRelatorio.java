/*
 * Builds report join fragments for the entities AMBIENTE, ATENDIMENTO, IMPRESSORA, SESSAO and
 * OCUPACAO by routing a numeric entity type to the repository that owns it. A caller can first ask
 * verificaEntidadeEnum whether a type belongs here, then call pegarRepositorio with the report
 * filter to get that repository's gerarInnerJoins text. The list of accepted values is filled once
 * in the constructor and only read afterwards.
 */
package br.com.norterel.repositorio.erp.pos.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.pos.AmbienteRepositorio;
import br.com.norterel.repositorio.erp.pos.AtendimentoRepositorio;
import br.com.norterel.repositorio.erp.pos.ImpressoraRepositorio;
import br.com.norterel.repositorio.erp.pos.OcupacaoRepositorio;
import br.com.norterel.repositorio.erp.pos.SessaoRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PosRelatorio implements RelatorioComum {

    @Autowired
    AmbienteRepositorio ambienteRepositorio;
    @Autowired
    AtendimentoRepositorio atendimentoRepositorio;
    @Autowired
    ImpressoraRepositorio impressoraRepositorio;
    @Autowired
    SessaoRepositorio sessaoRepositorio;
    @Autowired
    OcupacaoRepositorio ocupacaoRepositorio;

    /**
     * Holds the getValue() codes of the five entities this class can route, so membership checks
     * compare Integer values with equals rather than enum constants.
     */
    private List<Integer> entidadeEnu = new ArrayList<>();

    public PosRelatorio() {
        entidadeEnu.addAll(Arrays.asList(
            EntidadeEnum.AMBIENTE.getValue(),
            EntidadeEnum.ATENDIMENTO.getValue(),
            EntidadeEnum.IMPRESSORA.getValue(),
            EntidadeEnum.SESSAO.getValue(),
            EntidadeEnum.OCUPACAO.getValue()
        ));
    }

    @Override
    public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
        // The numeric type is turned back into its enum constant, and each handled constant
        // delegates to its repository; for example, a tipo equal to EntidadeEnum.SESSAO.getValue()
        // returns sessaoRepositorio.gerarInnerJoins(filtro).
        switch (EntidadeEnum.fromValue(tipo)) {
            case AMBIENTE:
                return ambienteRepositorio.gerarInnerJoins(filtro);
            case ATENDIMENTO:
                return atendimentoRepositorio.gerarInnerJoins(filtro);
            case IMPRESSORA:
                return impressoraRepositorio.gerarInnerJoins(filtro);
            case SESSAO:
                return sessaoRepositorio.gerarInnerJoins(filtro);
            case OCUPACAO:
                return ocupacaoRepositorio.gerarInnerJoins(filtro);
            // Any other enum constant gets an empty builder, so a caller appending the result adds
            // no join text instead of failing.
            default:
                return new StringBuilder();
        }
    }

    @Override
    public Boolean verificaEntidadeEnum(Integer enumEntidade) {
        // True only for the five codes added in the constructor; a null argument gives false
        // because the list never holds null.
        return entidadeEnu.contains(enumEntidade);
    }
}
