/*
 * Finds payment forms whose name contains a text fragment, case-insensitively, for the current
 * installation and the user's visibility. Unlike the account lookup it matches the name only,
 * returns the whole entity, and applies no active flag; the visibility fragment and its parameters
 * come from FiltroQuery.
 */
package br.com.norterel.repositorio.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoRR;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FormaPagamentoRepositorioR extends RepositorioBase<FormaPagamentoRR> {

    public List<FormaPagamentoRR> listarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT f ");
        query.append("FROM FormaPagamentoCtrlR c ");
        query.append("INNER JOIN c.formaPagamento f ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(" (LOWER(f.nome) LIKE LOWER( :nome )) AND ");
        // Must stay paired with setParamVisibilidade below, which supplies the values this
        // fragment needs.
        query.append(FiltroQuery.addQuery(visibilidade));
        query.append(" (f.status % 2) = 0 ");
        query.append("ORDER BY f.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

}
