/*
 * Routes custom report requests for stock entities to the repository that builds their FROM and
 * join text. verificaEntidadeEnum tells whether a type code is one of the five handled here, using
 * a list filled in the constructor. pegarRepositorio maps the code to the matching gerarInnerJoins
 * call.
 */
package br.com.norterel.repositorio.erp.estoque.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.estoque.EntradaMercadoriaRepositorio;
import br.com.norterel.repositorio.erp.estoque.InventarioRepositorio;
import br.com.norterel.repositorio.erp.estoque.SaidaMercadoriaRepositorio;
import br.com.norterel.repositorio.erp.estoque.SolicitacaoMaterialRepositorio;
import br.com.norterel.repositorio.erp.estoque.TransferenciaRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EstoqueRelatorio implements RelatorioComum {

    @Autowired
    private EntradaMercadoriaRepositorio entradaMercadoriaRepositorio;

    @Autowired
    private SaidaMercadoriaRepositorio saidaMercadoriaRepositorio;

    @Autowired
    private TransferenciaRepositorio transferenciaRepositorio;

    @Autowired
    private InventarioRepositorio inventarioRepositorio;

    @Autowired
    private SolicitacaoMaterialRepositorio solicitacaoMaterialRepositorio;

    /**
     * Holds the five entity codes that the switch in pegarRepositorio handles, so the accepted
     * codes and the switch cases must be kept in step.
     */
    private List<Integer> entidadeEnu = new ArrayList<>();

    /**
     * Filling the list needs no injected repository, so the constructor can do it before field
     * injection runs.
     */
    public EstoqueRelatorio() {
        this.entidadeEnu.addAll(Arrays.asList(
                EntidadeEnum.ENTRADA_MERCADORIA.getValue(),
                EntidadeEnum.SAIDA_MERCADORIA.getValue(),
                EntidadeEnum.TRANSFERENCIA.getValue(),
                EntidadeEnum.INVENTARIO.getValue(),
                EntidadeEnum.SOLICITACAO_MATERIAL.getValue()));
    }

    /**
     * Converts the code with EntidadeEnum.fromValue and passes the report filter to that entity's
     * repository. Any other entity gets an empty StringBuilder rather than an error.
     */
    @Override
    public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
        switch (EntidadeEnum.fromValue(tipo)) {
            case ENTRADA_MERCADORIA:
                return entradaMercadoriaRepositorio.gerarInnerJoins(filtro);
            case SAIDA_MERCADORIA:
                return saidaMercadoriaRepositorio.gerarInnerJoins(filtro);
            case TRANSFERENCIA:
                return transferenciaRepositorio.gerarInnerJoins(filtro);
            case INVENTARIO:
                return inventarioRepositorio.gerarInnerJoins(filtro);
            case SOLICITACAO_MATERIAL:
                return solicitacaoMaterialRepositorio.gerarInnerJoins(filtro);
            default:
                return new StringBuilder();
        }
    }

    /**
     * Answers by list membership alone, without converting the code to an enum.
     */
    @Override
    public Boolean verificaEntidadeEnum(Integer enumEntidade) {
        return entidadeEnu.contains(enumEntidade);
    }
}
