/*
 * Queries the data behind a stock balance report. The movement queries read confirmed product
 * stock movements from establishments the user can see, and every query keeps only even-status
 * products and groups. buscarBalanceteEstoque lists each movement, within the period when one is
 * given. buscarQuantidadeInicialEstoquePorProduto sums each product's movements dated before the
 * period start. The two product queries list the installation's products whose ids fall outside a
 * given list. When a period is given, the before-start and in-period date tests do not overlap, so
 * a movement falls into at most one of them.
 */
package br.com.norterel.repositorio.erp.estoque.relatorio;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.dto.relatorio.RelatorioBalanceteEstoqueDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.filtro.relatorio.BalanceteEstoqueFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class BalanceteEstoqueRepositorio extends RepositorioBase {

    /**
     * Lists one row per confirmed movement, ordered by product and then by movement id. Each row
     * carries the quantity, natureza, establishment and movement date.
     */
    public List<RelatorioBalanceteEstoqueDTO> buscarBalanceteEstoque(BalanceteEstoqueFiltro filtro) {
        QueryTool queryTool = new QueryTool();

        // The distinct projection includes pem.id, so distinct rows still stay one per movement.
        QueryAnd queryAnd = queryTool.selectDistinct(""
                .concat("new br.com.norterel.modelo.erp.estoque.dto.relatorio.RelatorioBalanceteEstoqueDTO")
                .concat(" ( ")
                .concat("   pem.id, p.id, p.codigo, p.nome, pg.codigo, pg.nome, pem.documentoOrigemTipo, pem.documentoOrigemItemTipo,")
                .concat("   pem.natureza, pem.quantidade, pem.estabelecimento.id, pem.estabelecimento.nome, pem.estabelecimento.codigo,")
                .concat("   pem.movimento ")
                .concat(" ) "))
                .from("ProdutoEstoqueMovimento pem")
                .innerJoin("pem.produto p")
                .innerJoin("p.produtoGrupo pg")
                .innerJoin("pem.deposito d")
                .where("(pem.estabelecimento IN( :estabelecimentos ))")
                .and("(pem.estabelecimento IN( :estabelecimentosVisiveis ))")
                .and("pem.situacao = :situacao");

        // The period applies only when both ends exist. BETWEEN includes both end dates, which are
        // formatted into the query text rather than bound.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            queryAnd.and(String.format("(pem.movimento BETWEEN '%s' AND '%s')",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        // Each optional clause here has a matching setParameter below under the same test, and
        // changing one without the other leaves the query and its parameters out of step.
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            queryAnd.and("(pg.id IN( :produtoGrupoIds ))");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            queryAnd.and("(d.id IN( :depositos ))");
        }

        queryAnd
                .and("(pem.status % 2 = 0)")
                .and("(p.status % 2) = 0")
                .and("(pg.status % 2) = 0")
                .orderByAsc("p.id, pem.id");

        // Only movements whose situacao equals StatusMovimentoEnum.CONFIRMADO are read.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("situacao", StatusMovimentoEnum.CONFIRMADO.getValue());

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // Without a chosen establishment, the visible ones are bound instead. With a choice, the
        // separate visibility clause still drops any chosen establishment the user cannot see, so
        // chosen {A, C} with visible {A, B} yields only A.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // Groups are reduced to their ids through EntidadeBaseR::getId and deposits through
            // ModeloDTO::getId, so they can be compared with pg.id and d.id.
            qry.setParameter("produtoGrupoIds", filtro.getProdutoGrupos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        return qry.getResultList();
    }

    /**
     * Returns one row per product holding the sum of quantidade times natureza. For example, a
     * movement of 10 with natureza 1 and one of 4 with natureza -1 give 10 - 4 = 6. With both
     * period ends set, only movements strictly before the start date count, so a movement dated on
     * the start day is counted by buscarBalanceteEstoque and not here. With no period, every
     * matching movement is summed.
     */
    public List<RelatorioBalanceteEstoqueDTO> buscarQuantidadeInicialEstoquePorProduto(BalanceteEstoqueFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.estoque.dto.relatorio.RelatorioBalanceteEstoqueDTO ")
                .append(" ( p.id, SUM( quantidade * natureza ) ) ")
                .append("FROM ProdutoEstoqueMovimento pem ")
                .append(" INNER JOIN pem.produto p ")
                .append(" INNER JOIN pem.deposito d")
                .append(" INNER JOIN p.produtoGrupo pg ")
                .append(" WHERE (pem.estabelecimento IN( :estabelecimentos )) ")
                .append(" AND (pem.estabelecimento IN( :estabelecimentosVisiveis )) ")
                .append(" AND situacao = :situacao ")
                .append(" AND (pem.status % 2 = 0) ")
                .append(" AND (p.status % 2) = 0 ")
                .append(" AND (pg.status % 2) = 0 ");

        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            // Only the start date is used, and the end date plays no part in this sum.
            query.append(String.format(" AND (pem.movimento < '%s' ) ", DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate())));
        }
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" AND (pg.id IN( :produtoGrupoIds )) ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" AND (d.id IN( :depositos )) ");
        }

        // Grouping by p.id alone is what turns the movements into one sum per product.
        query.append(" GROUP BY p.id ")
                .append(" ORDER BY p.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("situacao", StatusMovimentoEnum.CONFIRMADO.getValue());

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            qry.setParameter("produtoGrupoIds", filtro.getProdutoGrupos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Lists products of the user's installation, with their group, whose ids are not in ids,
     * optionally narrowed to the filter's groups. It reads no movements, so the establishment,
     * deposit and period filters do not apply.
     */
    public List<RelatorioBalanceteEstoqueDTO> buscarProdutosBalanceteEstoque(BalanceteEstoqueFiltro filtro, List<Long> ids) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.estoque.dto.relatorio.RelatorioBalanceteEstoqueDTO ")
                .append(" ( p.id, p.codigo, p.nome, pg.codigo, pg.nome ) ")
                .append("FROM ProdutoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append(" INNER JOIN p.produtoGrupo pg ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId ) AND ")
                .append(" (p.id NOT IN( :idsProduto )) AND ");
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" (pg.id IN( :produtoGrupoIds )) AND ");
        }
        query.append(" (p.status % 2) = 0 AND ")
                .append(" (pg.status % 2) = 0 ")
                .append(" ORDER BY p.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("idsProduto", ids);
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            qry.setParameter("produtoGrupoIds", filtro.getProdutoGrupos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));
        }
        return qry.getResultList();
    }

    /**
     * Returns the same product list as buscarProdutosBalanceteEstoque but without the group
     * filter. A null or empty ids drops the NOT IN clause, so every even-status product of the
     * installation is returned.
     */
    public List<RelatorioBalanceteEstoqueDTO> buscarProdutosSemMovimentacao(List<Long> ids, BalanceteEstoqueFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.estoque.dto.relatorio.RelatorioBalanceteEstoqueDTO ")
                .append(" ( p.id, p.codigo, p.nome, pg.codigo, pg.nome ) ")
                .append("FROM ProdutoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append(" INNER JOIN p.produtoGrupo pg ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId ) AND ");
        // The clause and its binding share one test, so they are added or skipped together.
        if (Objects.nonNull(ids) && !ids.isEmpty()) {
            query.append(" (p.id NOT IN( :produtoIds )) AND ");
        }
        query.append(" (p.status % 2) = 0 AND ")
                .append(" (pg.status % 2) = 0 ")
                .append(" ORDER BY p.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(ids) && !ids.isEmpty()) {
            qry.setParameter("produtoIds", ids);
        }
        return qry.getResultList();
    }
}
