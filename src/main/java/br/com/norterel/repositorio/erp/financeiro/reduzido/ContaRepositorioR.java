/*
 * Looks up accounts by a fragment of their name or code for the current installation and the
 * user's visibility, returning lightweight ContaR rows. The query joins through the control
 * entity, adds the visibility fragment from FiltroQuery, then binds the installation, the search
 * text and the visibility parameters before running.
 */
package br.com.norterel.repositorio.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ContaRepositorioR extends RepositorioBase<ContaR> {

    public List<ContaR> listarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.reduzido.ContaR ");
        // Label is "codigo - nome", for example "1.01 - Caixa"; if the concatenation is null,
        // coalesce falls back to the name alone.
        query.append(" (a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.uuid) ");
        query.append("FROM ContaCtrlR c ");
        query.append("INNER JOIN c.conta a ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        // A null ativo counts as active, so only accounts explicitly set to false are excluded.
        query.append(" (a.ativo = true OR a.ativo is null) AND");
        query.append(" ((LOWER(a.nome) LIKE LOWER( :nome )) OR (LOWER(a.codigo) LIKE LOWER( :nome ))) AND ");
        // Visibility fragment sits between AND-joined clauses; its values are bound later by
        // setParamVisibilidade, so the two calls go together.
        query.append(FiltroQuery.addQuery(visibilidade));
        query.append(" (a.status % 2) = 0 ");
        query.append("ORDER BY a.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }
}
