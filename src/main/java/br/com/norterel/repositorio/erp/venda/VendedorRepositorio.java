/*
 * Builds JPQL queries over salespeople (Vendedor), reached through the VendedorCtrl control rows
 * and kept to rows whose status is even. Most of these queries are also scoped to an installation.
 * listarPadrao assembles the listing query from string pieces, with visibility clauses and
 * parameters taken from FiltroQuery for the current user's Visibilidade. The two commission
 * lookups compose their queries with QueryTool instead. gerarInnerJoins gives the custom report
 * generator the base FROM clause plus the optional joins a salesperson report may use. In every
 * string-built query, each placeholder that is appended must also be bound on the created query,
 * so clause and binding conditions have to stay in step.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryFrom;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.Vendedor;
import br.com.norterel.modelo.erp.venda.dto.VendedorDTO;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class VendedorRepositorio extends RepositorioBase<Vendedor> {

    /**
     * Returns only one page of the listing, using the pagination settings carried by the same
     * filtro that shaped the query.
     */
    @Override
    public List<VendedorDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row, with no page limit.
     */
    public List<VendedorDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Each optional clause ends with " AND " so the next one can follow; the final even-status
     * test closes the WHERE without a trailing AND. For example, codigo "12" adds a
     * case-insensitive LIKE that is later bound to "%12%".
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.VendedorDTO ");
        query.append(" ( ");
        query.append("   a.id, a.nome, a.codigo, a.ativo");
        query.append(" ) ");
        query.append("FROM VendedorCtrl c ");
        query.append("INNER JOIN c.entidade a ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        // The visibility fragment's placeholders are bound by setParamVisibilidade further down,
        // so both calls must receive the same Visibilidade object.
        query.append(FiltroQuery.addQuery(visibilidade));
        // A null or empty codigo skips the clause, and the identical test guards the binding
        // below; changing one without the other leaves a placeholder unbound or a binding without
        // a placeholder.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        // The even-status check keeps rows with status 0, 2, 4 and so on, and drops the odd ones.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");
        // A positive registro lists the newest ids first; zero or a negative value sorts by
        // ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wrapping the text in % makes it a substring match, so "ana" matches "Mariana".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Unlike listarPadrao, rows with ativo null count as active here. A null nome is concatenated
     * as the text "null", so the search then looks for names containing that word.
     */
    public List<VendedorDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.VendedorDTO ");
        query.append(" ( ");
        query.append("	o.id, o.nome, o.codigo, o.ativo ");
        query.append(" ) ");
        query.append("FROM VendedorCtrl c ");
        query.append("INNER JOIN c.entidade o ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId =  :instalacaoId) AND ");
        query.append(FiltroQuery.addQuery(visibilidade));
        query.append(" (o.ativo = true OR o.ativo is null) AND ");
        query.append(" (lower(o.nome) like lower( :nome )) AND ");
        query.append(" (o.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();

    }

    /**
     * Joins each salesperson to its commission rows, so one DTO is returned per distinct
     * combination of salesperson and commission percentage within the given establishments.
     * Salespeople are matched by the ids taken from the reduced objects, while establishments are
     * bound as the objects themselves.
     */
    public List<VendedorDTO> buscarTaxaDeComissaoPorVendedorId(List<VendedorR> vendedores, List<EstabelecimentoR> estabelecimentos) {
        QueryTool queryTool = new QueryTool();

        queryTool.
            selectDistinct(
                "".
                    concat(" new br.com.norterel.modelo.erp.venda.dto.VendedorDTO ").
                    concat(" ( ").
                    concat("   o.id, o.nome, o.codigo, vc.comissaoPercentual, o.ativo ").
                    concat(" ) ")).
            from("VendedorCtrl c").
            innerJoin("c.entidade o").
            innerJoin("o.vendedorComissoes vc").
            where("c.instalacaoId = :instalacaoId").
            and("vc.estabelecimento IN( :estabelecimentos )").
            and("o.id IN( :vendedores )").
            and("o.ativo = true").
            and("o.status % 2 = 0").
            orderByAsc("o.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(queryTool.toSQL())
            .setParameter("instalacaoId", retornaInstalacao())
            .setParameter("estabelecimentos", estabelecimentos)
            .setParameter("vendedores", vendedores.stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));
        return qry.getResultList();
    }

    /**
     * getUniqueResult expects at most one commission row for the salesperson in that
     * establishment. The 0L literal fills the DTO's second constructor argument.
     */
    public ComissaoValorDTO buscarComissaoPorVendedorEhEstabelecimento(Long id, Long estabelecimentoId) {
        QueryTool queryTool = new QueryTool();

        QueryAnd queryAnd;
        QueryFrom queryFrom = queryTool
            .selectDistinct(
                "".
                    concat(" new br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO ").
                    concat(" ( ").
                    concat("   a.id, 0L, vc.comissaoValor, vc.comissaoPercentual, vc.comissaoRegra, vc.comissaoDistribuicaoEstrutura ").
                    concat(" ) "))
            .from("VendedorCtrl c");

        // mozaikoPos() is called again before binding, and it must give the same answer both
        // times. The :instalacaoId placeholder exists only in the else branch.
        if (mozaikoPos()) {
            queryAnd = queryFrom
                .rightJoin("c.entidade a")
                .innerJoin("a.vendedorComissoes vc")
                .where("(a.ativo = true)")
                .and("(a.status % 2) = 0");
        } else {
            queryAnd = queryFrom
                .innerJoin("c.entidade a")
                .innerJoin("a.vendedorComissoes vc")
                .where("(c.instalacaoId = :instalacaoId)")
                .and("(a.ativo = true)")
                .and("(a.status % 2) = 0");
        }

        // These conditions apply to either branch, and they also require the commission row itself
        // to have an even status.
        queryAnd
            .and("a.id = :id")
            .and("vc.estabelecimento.id = :estabelecimentoId")
            .and("(vc.status % 2) = 0");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL()).

            setParameter("id", id).
            setParameter("estabelecimentoId", estabelecimentoId);

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        return qry.getUniqueResult();
    }

    /**
     * Returns the full entity rather than a DTO, with no visibility or active filter, and expects
     * at most one even-status salesperson for the installation.
     */
    public Vendedor buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ");
        query.append("FROM VendedorCtrl c ");
        query.append("INNER JOIN c.entidade p ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(" (p.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", instalacaoId);
        return qry.getUniqueResult();
    }



    /**
     * Passes three candidate LEFT JOINs to RelatorioQuery.gerarJoins together with the report
     * fields in filtro. Two join aliases carry the JOIN_PREFIXO prefix and vendedorVendedorGrupos
     * does not. The joins depend on the alias vendedor declared in the base FROM.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN vendedor.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN vendedor.vendedorVendedorGrupos", "vendedorVendedorGrupos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN vendedor.pessoa", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa")));

        StringBuilder query = new StringBuilder();
        // The leading space lets this FROM clause be appended directly after a select list.
        query.append(" FROM VendedorCtrl c ");
        query.append("INNER JOIN c.entidade vendedor");
        return RelatorioQuery.gerarJoins(joins,filtro,query);
    }

}
