/*
 * Looks up GlobalParam rows of the current installation by their param key, keeping only even
 * status values. Keys arrive as Long but are compared as text.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.erp.sistema.GlobalParam;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class GlobalParamRepositorio extends RepositorioBase<GlobalParam> {

    /**
     * param.toString turns 15 into the text 15 for the comparison, and a null param throws before
     * any query runs.
     */
    public GlobalParam buscarPorParam(Long param) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("g").from("GlobalParam g")
                .where("g.instalacaoId = :instalacaoId")
                .and("g.param = :param")
                .and("g.status % 2 = 0");


        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("param", param.toString())
                .setParameter("instalacaoId", retornaInstalacao());

        return qry.getUniqueResult();
    }

    /**
     * Each Long in the list becomes its string form, so the IN clause compares text with text, as
     * in buscarPorParam.
     */
    public List<GlobalParam> listarPorParam(List<Long> parans) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("g").from("GlobalParam g")
                .where("g.instalacaoId = :instalacaoId")
                .and("g.param IN( :parans )")
                .and("g.status % 2 = 0");


        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("parans", parans.stream().map(Object::toString).collect(Collectors.toList()))
                .setParameter("instalacaoId", retornaInstalacao());

        return qry.getResultList();
    }
    
}
