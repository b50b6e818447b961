/*
 * Builds JPQL queries for operators reached through the OperadorCtrl rows of the user's
 * installation. Each query method reads the user's Visibilidade, appends its fragment with
 * FiltroQuery.addQuery, and then binds instalacaoId and calls setParamVisibilidade with that same
 * object. buscarPorNome returns id plus a label, listar and listarSemPaginacao run the one
 * listarPadrao query with and without paging, and gerarInnerJoins supplies the FROM and join part
 * for custom reports.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.Operador;
import br.com.norterel.modelo.erp.manufatura.dto.OperadorModeloDTO;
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
public class OperadorRepositorio extends RepositorioBase<Operador> {

    /**
     * Matches the text anywhere in either the name or the code, ignoring case, and keeps operators
     * whose ativo is true or null and whose status is even.
     */
    public List<OperadorModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Every condition ends in AND and the status parity test closes the chain, so a new clause
        // must end in AND and go before it.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.OperadorModeloDTO")
                .append(" ( ")
                .append("	u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM OperadorCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))

                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")

                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Wrapping in % makes a substring match; a null nome becomes the literal pattern "%null%"
        // through Java string concatenation.
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId())
           .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public Object listar(Filtro filtro) {
        // Paging reads its settings from the same filtro that shaped the query.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The code and name clauses are added only for non-empty values, and the same tests guard
     * their binding below; if the two ever differ, a named parameter is left unbound or one the
     * query lacks is bound, and the query fails.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.OperadorDTO")
             .append(" ( ")
             .append("	a.id, a.codigo, ")
             .append("	a.nome, a.ativo, p.nome")
             .append(" ) ")
             .append("FROM OperadorCtrl c ")
             .append("INNER JOIN c.entidade a ")
             .append("INNER JOIN a.pessoa p ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));

        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // The alias "a" passed here has to match the entity alias used in this query.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
             .append(" (a.status % 2) = 0 ");

        // A positive registro lists the newest ids first, otherwise ids ascend.
        if(filtro.getRegistro() > 0){
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN operador.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		StringBuilder query = new StringBuilder();
		// The alias operador must stay as written, since the join paths above navigate from it.
		query.append(" FROM OperadorCtrl c ")
			 .append("INNER JOIN c.entidade operador ");

		// gerarJoins receives the candidate joins, the report's selected fields and this base
		// FROM.
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
