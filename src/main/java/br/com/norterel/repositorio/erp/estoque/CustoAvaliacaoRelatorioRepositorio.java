/*
 * Builds the rows of the cost-valuation report. Each distinct row holds a cost movement's date,
 * the code and name of the person on its source document, product, unit, quantity, net value and
 * nature. The source document is identified by documentoOrigemId plus documentoOrigemTipo. Seven
 * left joins each match only when the type equals one document kind's EntidadeEnum value, and CASE
 * expressions read the person from whichever join matched. Rows are limited to the given costs,
 * the user's visible establishments, an optional product, an optional period from the start date
 * to today, and even status.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;
import br.com.norterel.modelo.erp.estoque.CustoAvaliacaoRelatorio;
import br.com.norterel.modelo.erp.estoque.CustoAvaliacaoRelatorioObjeto;
import br.com.norterel.modelo.erp.estoque.filtro.CustoAvaliacaoRelatorioFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CustoAvaliacaoRelatorioRepositorio extends RepositorioBase<CustoAvaliacaoRelatorio> {

    public List<CustoAvaliacaoRelatorioObjeto> gerarCustoAvaliacaoRelatorio (CustoAvaliacaoRelatorioFiltro filtro, List<CustoR> custos) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        // JPQL requires CustoAvaliacaoRelatorioObjeto to have a constructor taking these nine
        // values in this order. DISTINCT keeps a movement linked to several of the given costs
        // through custoMovimentoCustos from repeating.
        QueryAnd queryAnd = queryTool.selectDistinct("" +
                " new br.com.norterel.modelo.erp.estoque.CustoAvaliacaoRelatorioObjeto "
                .concat(" ( ")
                .concat("   cm.movimento, ")
                .concat("   case ")
                .concat("     when cm.documentoOrigemTipo = :pedidoCompraTipo THEN COALESCE(pcp.codigo, '') ")
                .concat("     when cm.documentoOrigemTipo = :recebimentoCompraTipo THEN COALESCE(rcp.codigo, '') ")
                .concat("     when cm.documentoOrigemTipo = :nfEntradaTipo THEN COALESCE(nfep.codigo, '') ")
                .concat("     when cm.documentoOrigemTipo = :pedidoVendaTipo THEN COALESCE(pvp.codigo, '') ")
                .concat("     when cm.documentoOrigemTipo = :entregaVendaTipo THEN COALESCE(evp.codigo, '') ")
                .concat("     when cm.documentoOrigemTipo = :nfSaidaTipo THEN COALESCE(nfsp.codigo, '') ")
                .concat("     when cm.documentoOrigemTipo = :ordemProducaoTipo THEN COALESCE(opp.codigo, '') ")
                .concat("   end, ")
                .concat("   case ")
                .concat("     when cm.documentoOrigemTipo = :pedidoCompraTipo THEN pcp.nome ")
                .concat("     when cm.documentoOrigemTipo = :recebimentoCompraTipo THEN rcp.nome ")
                .concat("     when cm.documentoOrigemTipo = :nfEntradaTipo THEN nfep.nome ")
                .concat("     when cm.documentoOrigemTipo = :pedidoVendaTipo THEN pvp.nome ")
                .concat("     when cm.documentoOrigemTipo = :entregaVendaTipo THEN evp.nome ")
                .concat("     when cm.documentoOrigemTipo = :nfSaidaTipo THEN nfsp.nome ")
                .concat("     when cm.documentoOrigemTipo = :ordemProducaoTipo THEN opp.nome ")
                .concat("   end, ")
                .concat("   p.codigo, p.nome, u.sigla, cm.quantidadeTotal, cm.valorLiquido, cm.natureza ")
                .concat(" ) ")
        )
                .from("CustoMovimento cm")
                .innerJoin("cm.produto p")
                .innerJoin("cm.unidadeMedida u")
                .innerJoin("cm.custoMovimentoCustos cmc")
                .innerJoin("cmc.custo c")

                .leftJoin("PedidoCompra pc ON pc.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:pedidoCompraTipo")
                .leftJoin("pc.pessoa pcp")

                .leftJoin("RecebimentoCompra rc ON rc.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:recebimentoCompraTipo")
                .leftJoin("rc.pessoa rcp")

                .leftJoin("NFEntrada nfe ON nfe.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:nfEntradaTipo")
                .leftJoin("nfe.pessoa nfep")

                .leftJoin("PedidoVenda pv ON pv.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:pedidoVendaTipo")
                .leftJoin("pv.pessoa pvp")

                .leftJoin("EntregaVenda ev ON ev.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:entregaVendaTipo")
                .leftJoin("ev.pessoa evp")

                .leftJoin("NFSaida nfs ON nfs.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:nfSaidaTipo")
                .leftJoin("nfs.pessoa nfsp")

                .leftJoin("OrdemProducao op ON op.id = cm.documentoOrigemId AND cm.documentoOrigemTipo =:ordemProducaoTipo")
                .leftJoin("op.pessoa opp")

                .where("c in (:custos)")
                .and("cm.estabelecimento IN( :estabelecimentos )");
        // The same helper decides both the condition here and the binding below, so the :produto
        // placeholder is always bound when present. It is bound to a single product id.
        if (temProduto(filtro)) {
            queryAnd.and("cm.produto.id in (:produto)");
        }
        // The period runs from dataInicial to the current UTC date and has no end date from the
        // filter. Both dates are inlined as text formatted by formataDataPerfil, not bound as
        // parameters.
        if (temDataInicial(filtro)) {
            queryAnd.and(String.format( " (cm.movimento BETWEEN '%s' AND '%s')",
                    DataHoraUtilitario.formataDataPerfil(filtro.getDataInicial()),
                    DataHoraUtilitario.formataDataPerfil(DataHoraUtilitario.dataUTC())));
        }
        // Only even status values count, the same rule the other repositories use.
        queryAnd.and("cm.status % 2 = 0");
        // All parameters are bound after QueryTool renders the text, because only the created
        // query accepts bindings.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("custos", custos);

        if (temProduto(filtro)) {
            qry.setParameter("produto", filtro.getProduto().getId());
        }
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        // The seven type parameters are bound unconditionally because every query uses them, in
        // both the CASE expressions and the ON clauses.
        qry.setParameter("pedidoCompraTipo", EntidadeEnum.PEDIDO_COMPRA.getValue());
        qry.setParameter("recebimentoCompraTipo", EntidadeEnum.RECEBIMENTO_COMPRA.getValue());
        qry.setParameter("nfEntradaTipo", EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());

        qry.setParameter("pedidoVendaTipo", EntidadeEnum.PEDIDO_VENDA.getValue());
        qry.setParameter("entregaVendaTipo", EntidadeEnum.ENTREGA_VENDA.getValue());
        qry.setParameter("nfSaidaTipo", EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());

        qry.setParameter("ordemProducaoTipo", EntidadeEnum.ORDEM_PRODUCAO.getValue());
        return qry.getResultList();
    }


    /**
     * A start date is enough to add the period condition; the end is always today.
     */
    private boolean temDataInicial(CustoAvaliacaoRelatorioFiltro filtro) {
        return Objects.nonNull(filtro.getDataInicial());
    }

    private boolean temProduto(CustoAvaliacaoRelatorioFiltro filtro) {
        return Objects.nonNull(filtro.getProduto());
    }

}
