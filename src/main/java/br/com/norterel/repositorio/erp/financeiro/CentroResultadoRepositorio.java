/*
 * Reads result centers (CentroResultado) with JPQL built in StringBuilders and run through the
 * inherited mozaikoRepositorio. Most methods reach the entity through CentroResultadoCtrl joined
 * on its entidade and are bounded by the installation. All but buscarPorId are also bounded by the
 * user's Visibilidade: FiltroQuery.addQuery splices its fragment into the WHERE clause, and
 * FiltroQuery.setParamVisibilidade binds its parameters once the query exists. Every query keeps
 * only rows whose status is even. The two establishment-based methods instead go from
 * EstabelecimentoCentroResultadoGrupoR through the center group to its centers and return the
 * smaller CentroResultadoModeloDTO.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CentroResultadoRepositorio extends RepositorioBase<CentroResultado> {

    @Override
    public CentroResultado buscarPorId(Long id) {
        // The installation comes from retornaInstalacao() and no visibility fragment is added, so
        // only the installation bounds this lookup.
        StringBuilder query = new StringBuilder();
        query.append("SELECT r ")
                .append("FROM CentroResultadoCtrl c ")
                .append("INNER JOIN c.entidade r ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (r.id = :id) AND ")
                .append(" (r.status % 2) = 0 ")
                .append("ORDER BY r.nivel ASC");
        // A center from another installation, or one with an odd status, is not matched even when
        // the id exists.
        return (CentroResultado) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("id", id)
                .getUniqueResult();
    }

    @Override
    public List<CentroResultadoDTO> listar() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // The visibility fragment sits between two conditions and no joiner is added here, so it
        // must come back either empty or ending in AND for the query to parse.
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoDTO ")
                .append("(r.id, r.nome, r.codigo, r.nivel, r.status, r.ativo) ")
                .append("FROM CentroResultadoCtrl c ")
                .append("INNER JOIN c.entidade r ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (r.status % 2) = 0 ")
                .append("ORDER BY r.nivel");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * A null ativo counts as active here, so centers never flagged either way still appear.
     */
    public List<CentroResultadoDTO> listarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Builds a display label: codigo "01" and nome "Vendas" give "01 - Vendas", and coalesce
        // falls back to the bare nome when the concatenation is null.
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoDTO")
                .append("(r.id, coalesce(concat(r.codigo, concat(' - ', r.nome)), r.nome), r.nivel) ")
                .append("FROM CentroResultadoCtrl c ")
                .append("INNER JOIN c.entidade r ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (r.ativo = true OR r.ativo is null) AND")
                .append(" ((LOWER(r.nome) LIKE LOWER( :nome )) OR (LOWER(r.codigo) LIKE LOWER( :nome ))) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (r.status % 2) = 0 ")
                .append("ORDER BY r.id");
        // The term is wrapped for a contains match and compared case-insensitively against both
        // name and code, so "ven" matches the name "Vendas" and also a code containing "VEN".
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Matching is on equality of nivel, not on a prefix, among the centers visible to the user.
     */
    public CentroResultado buscarPorNivel(String nivel) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT r ")
                .append("FROM CentroResultadoCtrl c ")
                .append("INNER JOIN c.entidade r ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (r.nivel = :nivel) AND ")
                .append(" (r.status % 2) = 0 ")
                .append("ORDER BY r.nivel ASC");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nivel", nivel);
        FiltroQuery.setParamVisibilidade(visibilidade,qry);
        return qry.getUniqueResult();
    }

    @Override
    public List<CentroResultadoDTO> consultar(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoDTO ")
                .append("(p.id, concat(p.codigo, concat(' - ', p.nome)), p.codigo, p.nivel, p.status, p.ativo) ")
                .append("FROM CentroResultadoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Each optional clause ends in AND because the status clauses appended later close the
        // WHERE. The same checks are repeated when binding below, and both sets must stay
        // identical or a named parameter goes unbound.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(p.nome) LIKE LOWER( :nome )) OR (LOWER(p.codigo) LIKE LOWER( :nome ))) AND ");
        }

        // An empty codigo string is treated like no codigo.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) = LOWER( :codigo )) AND ");
        }

        // The list is used only when codigo is null, so codigo "" with codigos ["A","B"] adds
        // neither clause and applies no code filter.
        if(Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (p.codigo IN( :codigos )) AND ");
        }
        // The alias "p" is passed so the status fragment refers to this query's entity; like the
        // visibility fragment, it lies between two conditions.
        query.append(" (p.ativo = true OR p.ativo is null) AND ").append(FiltroQuery.addStatusQuery(filtro, "p"));
        query.append(" (p.status % 2) = 0 ");
        // A positive registro sorts the newest ids first; zero or a negative value keeps ascending
        // order.
        if (filtro.getRegistro() > 0) query.append("ORDER BY p.id DESC ");
        else query.append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if(Objects.isNull(filtro.getCodigo()) && (Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty())) {
            qry.setParameter("codigos", filtro.getCodigos());
        }
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Searches by name the centers in groups linked to one establishment id, with no installation
     * or visibility scoping. The link and the center both need an even status and ativo true, so a
     * null ativo is excluded here, unlike in listarPorNome(String).
     */
    public List<CentroResultadoModeloDTO> listarPorNome(String nome, Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO ")
                .append("(cr.id, cr.nome) ")
                .append("FROM EstabelecimentoCentroResultadoGrupoR ecrg ")
                .append("INNER JOIN ecrg.centroResultadoGrupo crg ")
                .append("INNER JOIN ecrg.estabelecimento es ")
                .append("INNER JOIN crg.centroResultados cr ")
                .append("WHERE ")
                .append(" (es.id = :id) AND ")
                .append(" (LOWER(cr.nome) LIKE LOWER( :nome )) AND ");
        // Ordering by group id keeps centers of one group together; the order inside a group is
        // not fixed.
        query.append(" (ecrg.status % 2) = 0 AND ")
                .append(" (ecrg.ativo = true) AND ")
                .append(" (cr.status % 2) = 0 AND ")
                .append(" (cr.ativo = true) ")
                .append("ORDER BY crg.id ASC");
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    /**
     * Follows the same group path without a name filter and also returns the code.
     */
    public List<CentroResultadoModeloDTO> listaReduzidaPorEstabelecimento(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO ")
                .append("(cr.id, cr.nome, cr.codigo) ")
                .append("FROM EstabelecimentoCentroResultadoGrupoR ecrg ")
                .append("INNER JOIN ecrg.centroResultadoGrupo crg ")
                .append("INNER JOIN ecrg.estabelecimento es ")
                .append("INNER JOIN crg.centroResultados cr ")
                .append("WHERE ")
                .append(" (es.id = :id) AND ");
        query.append(" (ecrg.status % 2) = 0 AND ")
                .append(" (ecrg.ativo = true) AND ")
                .append(" (cr.status % 2) = 0 AND ")
                .append(" (cr.ativo = true) ")
                .append("ORDER BY crg.id ASC");
        // INIT_GRID caps how many rows come back.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setMaxResults(INIT_GRID)
                .getResultList();
    }
}
