/*
 * Queries Transportador rows for the current installation, reaching each through its
 * TransportadorCtrl row and left-joining the optional linked pessoa. Listing and lookups read the
 * installation and visibility conditions from the user's Visibilidade. They splice FiltroQuery's
 * fragment into the WHERE clause and bind its parameters on the same query before it runs. listar
 * and listarSemPaginacao both run listarPadrao, so paged and unpaged results share filters and
 * ordering, and gerarInnerJoins provides the report FROM clause with its candidate joins.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.TransportadorDTO;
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
public class TransportadorRepositorio extends RepositorioBase<Transportador> {

    @Override
    public List<TransportadorDTO> listar(Filtro filtro) {
        // The same Filtro drives both the search conditions and the paging.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<TransportadorDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The LEFT JOIN keeps Transportador rows that have no pessoa, which then carry a null pessoa
     * id and name in the DTO. Each optional condition ends with AND, and the even-status test
     * closes the clause.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TransportadorDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, p.id, p.nome, a.ativo")
                .append(" ) ")
                .append("FROM TransportadorCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.pessoa p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // The condition here and the binding of :codigo below use the same test, so the query text
        // and its parameters stay paired.
        if ((Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty())) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if ((Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty())) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        // addStatusQuery adds the Filtro's status conditions for alias a. The fixed test then
        // keeps only even status values, e.g. 6 passes and 7 does not.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A null registro is checked first and falls through to ascending order, so it is never
        // unboxed; a positive value lists the newest ids first.
        if (Objects.nonNull(filtro.getRegistro()) && filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if ((Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty())) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if ((Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty())) {
            // Case-insensitive contains match: nome "sul" becomes "%sul%" and matches "Rota Sul".
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        // Bound last, on the query whose text received FiltroQuery.addQuery(visibilidade), using
        // the same Visibilidade.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Matches the pattern only against nome, not codigo, and keeps rows whose ativo is true or
     * unset. The label reads "codigo - nome", or nome alone where that concatenation is null, and
     * a null argument gives the pattern "%null%".
     */
    public List<TransportadorDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TransportadorDTO ")
                .append(" ( ")
                .append("   o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, p.id, p.nome, o.ativo")
                .append(" ) ")
                .append("FROM TransportadorCtrl c ")
                .append("INNER JOIN c.entidade o ")
                .append("LEFT JOIN o.pessoa p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" (lower(o.nome) like lower( :nome )) AND ")
                .append(" (o.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Although pessoa is left-joined, the test p.id = :idPessoa drops rows with no linked pessoa.
     * Only Transportador rows tied to that pessoa, with ativo true or unset, are returned.
     */
    public List<TransportadorDTO> buscarPorIdPessoa(Long idPessoa) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TransportadorDTO ")
                .append(" ( ")
                .append("   o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, p.id, p.nome, o.ativo")
                .append(" ) ")
                .append("FROM TransportadorCtrl c ")
                .append("INNER JOIN c.entidade o ")
                .append("LEFT JOIN o.pessoa p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" (p.id = :idPessoa) AND ")
                .append(" (o.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("idPessoa", idPessoa);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // Two candidate joins, entidadeSequencia and pessoa, both refer to the alias transportador
        // declared in the FROM clause below. Each key is the path name with JOIN_PREFIXO in front.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN transportador.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN transportador.pessoa", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa")));
        StringBuilder query = new StringBuilder();
        query.append(" FROM TransportadorCtrl c ")
                .append("INNER JOIN c.entidade transportador");
        // The built FROM text, the candidate joins and the report's selected fields go to
        // RelatorioQuery.gerarJoins, whose StringBuilder is returned.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
