/*
 * Routes custom-report join generation for eleven manufacturing entity types to their
 * repositories. The constructor fills a list with the integer codes this class handles.
 * verificaEntidadeEnum checks a code against that list. pegarRepositorio maps a code back to the
 * enum and asks the matching repository for its FROM/JOIN fragment. The list, the switch and the
 * injected fields all name the same eleven constants, so adding an entity means changing all three
 * together.
 */
package br.com.norterel.repositorio.erp.manufatura.relatorio;

import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.manufatura.AreaProducaoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.AtividadeRepositorio;
import br.com.norterel.repositorio.erp.manufatura.CalendarioRepositorio;
import br.com.norterel.repositorio.erp.manufatura.CentroTrabalhoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.GrupoOperadorRepositorio;
import br.com.norterel.repositorio.erp.manufatura.ListaMaterialRepositorio;
import br.com.norterel.repositorio.erp.manufatura.MaquinaRepositorio;
import br.com.norterel.repositorio.erp.manufatura.OperadorRepositorio;
import br.com.norterel.repositorio.erp.manufatura.OrdemProducaoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.RecursoProdutivoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.RoteiroProducaoRepositorio;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.*;
import static java.util.Arrays.asList;

@Component public class ManufaturaRelatorio implements RelatorioComum {

    /**
     * Each supported entity has one injected repository, and it is used only by its own case in
     * pegarRepositorio.
     */
    @Autowired ListaMaterialRepositorio listaMaterialRepositorio;
    @Autowired OperadorRepositorio operadorRepositorio;
    @Autowired GrupoOperadorRepositorio grupoOperadorRepositorio;
    @Autowired MaquinaRepositorio maquinaRepositorio;
    @Autowired AreaProducaoRepositorio areaProducaoRepositorio;
    @Autowired CalendarioRepositorio calendarioRepositorio;
    @Autowired RecursoProdutivoRepositorio recursoProdutivoRepositorio;
    @Autowired RoteiroProducaoRepositorio roteiroProducaoRepositorio;
    @Autowired CentroTrabalhoRepositorio centroTrabalhoRepositorio;
    @Autowired OrdemProducaoRepositorio ordemProducaoRepositorio;
    @Autowired AtividadeRepositorio atividadeRepositorio;

    /**
     * Holds the handled entity codes. The constructor fills it once and nothing changes it
     * afterwards; verificaEntidadeEnum only reads it.
     */
    private List<Integer> entidadeEnu = new ArrayList<>();

    public ManufaturaRelatorio() {
        // The codes are stored as getValue() integers so they compare directly with the Integer
        // that verificaEntidadeEnum receives.
        entidadeEnu.addAll(asList(
                LISTA_MATERIAL.getValue(),
                OPERADOR.getValue(),
                OPERADOR_GRUPO.getValue(),
                MAQUINA.getValue(),
                AREA_PRODUCAO.getValue(),
                CALENDARIO.getValue(),
                RECURSO_PRODUTIVO.getValue(),
                ROTEIRO_PRODUCAO.getValue(),
                CENTRO_TRABALHO.getValue(),
                ORDEM_PRODUCAO.getValue(),
                ATIVIDADE.getValue()
        ));
    }

    @Override public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
        // The Integer tipo is converted back to the enum before the switch. Each case returns
        // whatever builder the chosen repository's gerarInnerJoins produces.
        switch (fromValue(tipo)) {
            case LISTA_MATERIAL:
                return listaMaterialRepositorio.gerarInnerJoins(filtro);
            case OPERADOR:
                return operadorRepositorio.gerarInnerJoins(filtro);
            case OPERADOR_GRUPO:
                return grupoOperadorRepositorio.gerarInnerJoins(filtro);
            case MAQUINA:
                return maquinaRepositorio.gerarInnerJoins(filtro);
            case AREA_PRODUCAO:
                return areaProducaoRepositorio.gerarInnerJoins(filtro);
            case CALENDARIO:
                return calendarioRepositorio.gerarInnerJoins(filtro);
            case RECURSO_PRODUTIVO:
                return recursoProdutivoRepositorio.gerarInnerJoins(filtro);
            case ROTEIRO_PRODUCAO:
                return roteiroProducaoRepositorio.gerarInnerJoins(filtro);
            case CENTRO_TRABALHO:
                return centroTrabalhoRepositorio.gerarInnerJoins(filtro);
            case ORDEM_PRODUCAO:
                return ordemProducaoRepositorio.gerarInnerJoins(filtro);
            case ATIVIDADE:
                return atividadeRepositorio.gerarInnerJoins(filtro);
            // An entity outside the eleven cases gets an empty builder rather than an error, so an
            // empty result is the only sign that the code is not handled here.
            default:
                return new StringBuilder();
        }
    }

    /**
     * List.contains compares with Integer.equals, so codes match by value. For example, the value
     * of MAQUINA returns true, and a code from another module returns false.
     */
    @Override public Boolean verificaEntidadeEnum(Integer enumEntidade) {
        return entidadeEnu.contains(enumEntidade);
    }
}
