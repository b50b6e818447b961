/*
 * Builds JPQL queries over Integrador records reached through IntegradorCtrl rows. Each query
 * keeps only rows of the current installation that pass the user's visibility fragment and have an
 * even status. listarPadrao builds the filtered query that listar runs paged and
 * listarSemPaginacao runs whole. buscarPorNome does name-or-code lookups, listarTodos lists active
 * records, and gerarInnerJoins supplies FROM and joins for custom reports. Visibility conditions
 * go into the text first, and their parameters are bound afterwards from the same Visibilidade.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.Integrador;
import br.com.norterel.modelo.erp.sistema.dto.IntegradorDTO;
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
public class IntegradorRepositorio extends RepositorioBase<Integrador> {

    /**
     * Runs the shared query with paging driven by the same Filtro that supplied its conditions.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so the caller chooses paged or full results. The Visibilidade
     * read here supplies both instalacaoId and the visibility fragment with its parameters.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        // The WHERE clause is a chain of conditions, each ending in AND, closed by the status
        // parity test. A condition added in between must keep its trailing AND.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.IntegradorDTO(a.id, a.nome, a.codigo, a.ativo, a.tipo, a.integracaoTipo) ")
                .append("FROM IntegradorCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        //Filtro por código e nome
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            // Placeholders are added only for non-empty values. The bindings below repeat the same
            // tests, so any change here must be mirrored there.
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        // The status test keeps only even values: status 4 passes and status 3 is dropped.
        query.append(FiltroQuery.addStatusQuery(filtro,"a"))
             .append(" (a.status % 2) = 0 ");

        // A positive registro sorts by descending id; zero or negative keeps ascending order.
        if(filtro.getRegistro() > 0)
            query.append("ORDER BY a.id DESC");
        else
            query.append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        // Wrapping in % gives a substring match: "ab" becomes "%ab%", and with LOWER on both sides
        // it also matches "XABY".
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            qry.setParameter("nome", '%' + filtro.getNome() + '%');

        return qry;
    }

    /**
     * Matches the text against nome or codigo without regard to case. A null ativo counts as
     * active here, unlike in listarTodos. An empty nome becomes "%%" and matches every row with a
     * non-null nome or codigo.
     */
    public List<IntegradorDTO> buscarPorNome(String nome){
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label reads "codigo - nome", for example "A1 - Pump". coalesce falls back to the
        // bare nome whenever the concatenation yields null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.IntegradorDTO(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo) ")
                .append("FROM IntegradorCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Unfiltered, unpaged list of records whose ativo is exactly true, ordered by ascending id.
     */
    @Override
    public List<IntegradorDTO> listarTodos() {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.IntegradorDTO(a.id, a.nome, a.codigo, a.ativo, a.tipo, a.integracaoTipo) ")
                .append("FROM IntegradorCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (a.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * The FROM clause names the joined entity integrador, and every join path below starts from
     * that alias, so all of them must change together. Joins and base clause go to
     * RelatorioQuery.gerarJoins with the requested report columns.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        // Only this alias carries the ObjetoUtilitario.JOIN_PREFIXO prefix; the other two use bare
        // relation names.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN integrador.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN integrador.integradorParams", "integradorParams"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN integrador.integradorVinculacoes", "integradorVinculacoes"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM IntegradorCtrl c ")
            .append("INNER JOIN c.entidade integrador ");
        return RelatorioQuery.gerarJoins(
            joins, 
            filtro, 
            query
        );
    }
}
