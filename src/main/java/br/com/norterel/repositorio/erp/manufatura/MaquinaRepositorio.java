/*
 * Reads machine (Maquina) records of the user's installation as DTOs. It offers a short
 * id-and-label result for searches and a paged or full listing, both filtered by the user's
 * Visibilidade and by even status. Each method puts FiltroQuery.addQuery into the WHERE clause,
 * binds its own parameters, then calls FiltroQuery.setParamVisibilidade before execution.
 * gerarInnerJoins gives custom reports their FROM base.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.Maquina;
import br.com.norterel.modelo.erp.manufatura.dto.MaquinaModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class MaquinaRepositorio extends RepositorioBase<Maquina> {

    /**
     * The label joins codigo and nome with " - ", so "M01" and "Prensa" give "M01 - Prensa";
     * coalesce falls back to nome alone when the concatenation is null. Matching is a
     * case-insensitive containment test on name or code, and a null ativo counts as active.
     */
    public List<MaquinaModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.MaquinaModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM MaquinaCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                /*ATIVO*/.append(" (u.ativo = true OR u.ativo is null) AND")
                /*BUSCA*/.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                /*STATUS*/.append(" (u.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the listing query without running it; listar and listarSemPaginacao share it. Code
     * and name filters are added only when non-empty and are bound under the same test.
     * FiltroQuery.addStatusQuery inserts its filter-driven fragment ahead of the even-status test.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.MaquinaDTO")
                .append(" ( ")
                .append("\ta.id, a.codigo, ")
                .append("\ta.nome, a.ativo ")
                .append(" ) ")
                .append("FROM MaquinaCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        /*CODIGO*/if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        /*NOME*/if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        /*STATUS*/query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                /*STATUS*/.append(" (a.status % 2) = 0 ");
        // A positive getRegistro() puts the highest ids first; otherwise ids are in ascending
        // order.
        if (filtro.getRegistro() > 0) query.append("ORDER BY a.id DESC");
        else query.append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Report base with the alias maquina; only the entidadeSequencia join is passed to
     * RelatorioQuery.gerarJoins.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN maquina.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM MaquinaCtrl c ")
                .append("INNER JOIN c.entidade maquina ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
