/*
 * Queries card brands (BandeiraCartao) for lookup by code, installation or type, for paged and
 * unpaged listings, for name search and for custom reports. Most queries reach the brand through
 * BandeiraCartaoCtrl, whose instalacaoId links a brand to an installation; only buscarPorCodigo
 * reads BandeiraCartao directly. Queries that take the user's Visibilidade add a fragment from
 * FiltroQuery.addQuery and bind its parameters with FiltroQuery.setParamVisibilidade after the
 * query is created, so the two calls must stay paired. listarPadrao builds the shared query that
 * listar and listarSemPaginacao execute.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.BandeiraCartao;
import br.com.norterel.modelo.erp.financeiro.dto.BandeiraCartaoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class BandeiraCartaoRepositorio extends RepositorioBase<BandeiraCartao> {

    public BandeiraCartaoRepositorio() {
    }

    public BandeiraCartao buscarPorCodigo(String codigo) {
        StringBuilder query = new StringBuilder();
        // No installation condition applies, so a code shared by several brands may yield any one
        // of them; the first match or null is returned.
        query.append("SELECT a ").append("FROM BandeiraCartao a ").append("WHERE ").append(" (a.codigo = :codigo) AND ").append(" (a.status % 2) = 0");
        return this.retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("codigo"), codigo);
    }

    /**
     * The brand is found through its control row for the given installation, and getUniqueResult
     * expects at most one such row.
     */
    public BandeiraCartao buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM BandeiraCartaoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", instalacaoId);
        return qry.getUniqueResult();
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so that the paged and unpaged listings share the same
     * conditions and bound parameters.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The visibility fragment sits in the middle of the AND chain, and the parameters it needs
        // are bound at the end of this method.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.BandeiraCartaoDTO").append("(a.id, a.nome, a.codigo, a.tipo, a.ativo)").append("FROM BandeiraCartaoCtrl c ").append("INNER JOIN c.entidade a ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Code and name are both substring matches that ignore case, so nome "vi" is bound as
            // "%vi%" and matches "Visa".
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // The status test closes the chain and keeps only brands whose status is even; a positive
        // registro sorts by descending id.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        // Must run after createQuery, because it binds the parameters named by the addQuery
        // fragment in the text above.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    @Override
    public List<BandeiraCartaoDTO> listarTodos() {
        StringBuilder query = new StringBuilder();
        // Uses no visibility fragment and no active flag: every brand with even status linked to
        // the installation from retornaInstalacao is listed.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.BandeiraCartaoDTO")
                .append("(e.id, e.nome, e.codigo)")
                .append("FROM BandeiraCartaoCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", retornaInstalacao());

        return qry.getResultList();
    }

    public List<BandeiraCartaoDTO> listarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Builds the label as "code - name", falling back to the name alone when the concatenation
        // is null because codigo is null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.BandeiraCartaoDTO")
                .append("(a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.codigo)")
                .append("FROM BandeiraCartaoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" ((LOWER(a.nome) LIKE LOWER( :nome )) OR (LOWER(a.codigo) LIKE LOWER( :nome ))) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // A char plus a String concatenates as text in Java, so nome "mas" becomes the pattern
        // "%mas%".
        qry.setParameter("nome", '%' + nome + '%');

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public List<BandeiraCartaoDTO> consultar(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label uses no coalesce, so under SQL null rules a brand with a null codigo gets a
        // null label here.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.BandeiraCartaoDTO")
                .append("(a.id, concat(a.codigo, concat(' - ', a.nome)), a.codigo)")
                .append("FROM BandeiraCartaoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // Brands with a null ativo count as active, and the addStatusQuery fragment then precedes
        // the closing status test.
        query.append(" (a.ativo = true OR a.ativo is null) AND")
                .append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);


        return qry.getPaginationResultList(filtro);
    }

    public BandeiraCartao buscarPorTipo(Integer tipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Looks up the single active brand of one tipo visible to the user's installation, and
        // ativo must be true here, not null.
        query.append("SELECT a ")
                .append("FROM BandeiraCartaoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.tipo = :tipo) AND ")
                .append(" (a.ativo = true) AND ")
                .append(" (a.status % 2) = 0");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        qry.setParameter("tipo", tipo);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // Returns one brand; the query text does not itself limit the result to one row, so
        // uniqueness rests on the data.
        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join path starts with the alias bandeiraCartao, which the FROM below gives to the
        // entity reached through the control row.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN bandeiraCartao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM BandeiraCartaoCtrl c ")
                .append("INNER JOIN c.entidade bandeiraCartao ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
