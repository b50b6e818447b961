/*
 * Reads management-account movements (ContaGerencialMovimento) with JPQL built in StringBuilders,
 * and each query method limits them to the establishments in the user's Visibilidade and to rows
 * whose status is even. A movement points to its source document through documentoOrigemId plus
 * documentoOrigemTipo, so lookups by document pass both. The product-group summary uses the
 * EntidadeEnum values for inbound and outbound invoices to decide which invoice table each
 * movement joins. gerarInnerJoins supplies the FROM clause and joins that RelatorioQuery builds
 * custom reports on.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoGerencialDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class ContaGerencialMovimentoRepositorio extends RepositorioBase<ContaGerencialMovimento> {

    /**
     * Summarises, per management account, the product groups found on the invoice items behind its
     * movements, together with each item's liquid value.
     */
    public List<ProdutoGrupoGerencialDTO> listarContaGerencial(List<Long> idContaGerencial) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // Each LEFT JOIN tests the origin type in its ON clause, so a movement never joins an
        // invoice of the other kind that happens to share its numeric id. The WHERE then requires
        // one of the two groups, which drops movements from other document types and items without
        // a product group.
        StringBuilder query = new StringBuilder();
        // The case yields 0 for a movement from an inbound invoice and 1 for an outbound one,
        // telling the DTO whether the pge or the pgs columns are filled.
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoGerencialDTO(cg.id, ")
                .append("   case ")
                .append("     when (p.documentoOrigemTipo = :nfEntradaTipo) THEN 0 ")
                .append("     when (p.documentoOrigemTipo = :nfSaidaTipo) THEN 1 ")
                .append("   end, ")
                .append(" pge.id, pge.status, pge.codigo, pge.nome, nfei.valorLiquido, ")
                .append(" pgs.id, pgs.status, pgs.codigo, pgs.nome, nfsi.valorLiquido ")
                .append(" ) ")
                .append(" FROM ContaGerencialMovimento p ")
                .append(" INNER JOIN p.contaGerencial cg  ")
                .append(" LEFT JOIN NFEntrada ne on ne.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfEntradaTipo ")
                .append(" LEFT JOIN NFSaida ns on ns.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfSaidaTipo ")
                .append(" LEFT JOIN ne.nfEntradaItens nfei ")
                .append(" LEFT JOIN ns.nfSaidaItens nfsi ")
                .append(" LEFT JOIN nfei.produto pe ")
                .append(" LEFT JOIN nfsi.produto ps ")
                .append(" LEFT JOIN pe.produtoGrupo pge ")
                .append(" LEFT JOIN ps.produtoGrupo pgs ")
                .append("WHERE ")
                .append(" ((pge.id IS NOT NULL) OR (pgs.id IS NOT NULL)) AND ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ");

        // A null or empty list leaves accounts unfiltered; the same check guards the binding below
        // so the parameter exists only when the clause does.
        if (Objects.nonNull(idContaGerencial) && !idContaGerencial.isEmpty()) {
            query.append(" (cg.id in ( :idContaGerencial)) AND ");
        }
        // Grouping on these columns collapses repeated rows, so two items of the same group on one
        // account with equal liquid value come back as a single row.
        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY pge.id, pgs.id, nfei.valorLiquido, nfsi.valorLiquido, cg.id, p.documentoOrigemTipo");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("nfEntradaTipo", EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue())
                .setParameter("nfSaidaTipo", EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());

        if (Objects.nonNull(idContaGerencial) && !idContaGerencial.isEmpty()) {
            qry.setParameter("idContaGerencial", idContaGerencial);
        }

        return qry.getResultList();
    }

    /**
     * Both id and type are required because ids of different document kinds can coincide.
     */
    public List<ContaGerencialMovimento> listar(Long documentoOrigemId, Integer documentoOrigemTipo) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM ContaGerencialMovimento p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (p.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (p.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.documentoOrigemId");
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .getResultList();
    }

    /**
     * Set variant for many documents of one type at once, with the same id-plus-type matching.
     */
    public List<ContaGerencialMovimento> listar(Set<Long> documentoOrigemId, Integer documentoOrigemTipo) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM ContaGerencialMovimento p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (p.documentoOrigemId in( :documentoOrigemIds )) AND ")
                .append(" (p.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.documentoOrigemId");
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemIds", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .getResultList();
    }

    public List<ContaGerencialMovimento> listaParaFluxoCaixaFiltro(FluxoCaixaFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM ContaGerencialMovimento p ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("WHERE ")
                .append(" (p.status % 2) = 0 ")
                .append(" AND (p.estabelecimento in( :estabelecimentos )) ");


        // The date range applies only when both ends are present; with one end missing, no date
        // restriction is added.
        if(Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate())
                && Objects.nonNull(filtro.getData().getEndDate())) {
            // Dates are written into the query as literals formatted by
            // DataHoraUtilitario.formataData, and BETWEEN includes both ends.
            query.append(String.format(" AND (p.movimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getData().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getData().getEndDate()))
            );

        }

        // This condition is added on top of the visibility list, so an establishment outside the
        // user's list gives an empty result.
        if(Objects.nonNull(filtro.getEstabelecimento())){
            query.append(" AND (p.estabelecimento = :estabelecimento) ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        if(Objects.nonNull(filtro.getEstabelecimento())){
            // An EstabelecimentoR carrying only the id is enough for the entity comparison in the
            // query.
            qry.setParameter("estabelecimento", new EstabelecimentoR(filtro.getEstabelecimento().getId()));
        }

        List<ContaGerencialMovimento> lista = qry.getResultList();
        return lista;
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join is keyed by ObjetoUtilitario.JOIN_PREFIXO plus the association name. Its path
        // starts with the alias declared in the FROM clause below, so the two names must stay in
        // step.
        joins.add(new RelatorioQuery.MozaikoJoin("INNER JOIN contaGerencialMovimento.contaGerencial ", ObjetoUtilitario.JOIN_PREFIXO.concat("contaGerencial")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM ContaGerencialMovimento contaGerencialMovimento ");

        // RelatorioQuery.gerarJoins receives the joins, the report columns in filtro and this FROM
        // clause, and its result is returned as this entity's FROM and join text.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
