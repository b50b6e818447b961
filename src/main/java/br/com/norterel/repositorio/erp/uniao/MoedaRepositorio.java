/*
 * Builds JPQL queries over Moeda: a paginated listing projected into MoedaDTO with optional code
 * and name filters, a name search returning whole entities, a lookup of the record tied to one
 * installation, and the FROM clause with joins used by custom reports. The listing and the name
 * search accept rows of the given installation as well as rows with no installation. Every query
 * keeps only rows whose status is even.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Moeda;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class MoedaRepositorio extends RepositorioBase<Moeda> {

    @Override
    public Object listar(Filtro filtro) {
        // Delegates using the installation from the inherited retornaInstalacao(); the overload
        // below lets a caller pass a different installation id.
        return listar(filtro, retornaInstalacao());
    }

    public Object listar(Filtro filtro, Integer instalacaoid) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.MoedaDTO")
                .append(" ( m.id, m.nome, m.codigo, m.ativo ) ")
                .append("FROM Moeda m ")
                .append("WHERE ")
                .append(" ((m.instalacaoId = :instalacaoId) OR (m.instalacaoId IS NULL)) AND ");

        // Each optional clause ends in AND. The same boolean guards both the clause and its
        // binding further down, so a named parameter is bound only when the query text contains
        // it.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(m.codigo) LIKE LOWER( :codigo )) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(m.nome) LIKE LOWER( :nome )) AND ");
        }

        // The addStatusQuery text is placed directly before the fixed status test, with no
        // connector added here. That test closes the chain of trailing ANDs.
        query.append(FiltroQuery.addStatusQuery(filtro, "m"))
                .append(" (m.status % 2) = 0 ");

        // A positive getRegistro() sorts by descending id; zero or below sorts by ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY m.id DESC");
        } else {
            query.append("ORDER BY m.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoid);

        if (filtraCodigo) {
            // Wrapping the value in % gives a case-insensitive substring match: code "br" becomes
            // "%br%" and matches "BRL".
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (filtraNome) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }


        return qry.getPaginationResultList(filtro);
    }

    public List<Moeda> listarPorNome(Integer instalacaoid, String nome) {

        StringBuilder query = new StringBuilder();
        // Unlike listar, this returns entities without pagination and also requires ativo to be
        // true or null.
        query.append("SELECT m ")
                .append("FROM Moeda m ")
                .append("WHERE ")
                .append(" ((m.instalacaoId = :instalacaoId) OR (m.instalacaoId IS NULL)) AND ")
                .append(" (m.status % 2) = 0 AND ")
                .append(" (m.ativo = true OR m.ativo is null) AND ")
                .append(" (lower(m.nome) like lower( :nome )) ")
                .append("ORDER BY m.id");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoid)
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    public Moeda buscarPorInstalacao(Integer instalacaoId) {

        StringBuilder query = new StringBuilder();
        // Matches the installation exactly, with no fallback to rows lacking one, and returns a
        // single row through getUniqueResult.
        query.append("SELECT p ")
                .append("FROM Moeda p ")
                .append("WHERE ")
                .append(" (p.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join path starts with the alias moeda declared in the FROM clause below, so the two
        // must change together. The join alias is JOIN_PREFIXO followed by "entidadeSequencia".
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN moeda.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM Moeda moeda ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
