/*
 * Builds JPQL queries over EntregaVenda through the inherited mozaikoRepositorio. Each query
 * limits rows to the establishments returned by retornaVisibilidadeDoUsuario and keeps only rows
 * with an even status. listarPadrao assembles a filtered EntregaVendaDTO projection and returns it
 * unexecuted, so listar can run it paged and listarSemPaginacao can run it in full.
 * listarAutorizado applies a close variant of the same filters with a fixed situation and runs it
 * paged at once. The list overload reloads given entities, and gerarInnerJoins supplies the FROM
 * clause and the optional joins for custom reports.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.filtro.VendaFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class EntregaVendaRepositorio extends RepositorioBase<EntregaVenda> {

    /**
     * Paging is done by getPaginationResultList, which reads its settings from the same filter
     * object that shaped the query.
     */
    public List<Object> listar(VendaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row.
     */
    public List<Object> listarSemPaginacao(VendaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Each optional condition is added to the text only when its filter value is non-null and
     * non-empty, and its parameter is bound later under the same test. The two tests must change
     * together, or the query ends up with an unbound name or a binding for a name it lacks.
     * Example: situacoes [X] and codigo "12" add "(p.situacao in ( :status )) AND (LOWER(p.codigo)
     * LIKE LOWER( :codigo )) AND", then bind status to [X.getId()] and codigo to "%12%".
     */
    public MozaikoRepositorioQuery listarPadrao(VendaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The constructor expression passes ten values, in order, to EntregaVendaDTO. The
        // visible-establishments condition is unconditional and comes first.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.EntregaVendaDTO ").append(" ( ")
                .append("	p.id, p.codigo, p.emissao, p.entrega, p.situacao, ")
                .append(" 	p.valorLiquido, e.nome, r.nome, s.nome, op.nome ").append(" ) ")
                .append("FROM EntregaVenda p ").append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ").append("INNER JOIN e.empresa r ")
                .append("INNER JOIN p.operacao op ").append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ");
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            // A user-chosen establishment list can only narrow the result, because both IN
            // conditions must hold.
            query.append(" (p.estabelecimento in ( :estabelecimentosFiltro )) AND ");
        }
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Case-insensitive substring match; the % wildcards are added at binding time, not
            // here.
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }
        // Both ends of a range are required; a range with only one date adds no condition. The
        // dates go into the text as quoted literals formatted by formataDataPerfil, not as bound
        // parameters.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
                && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
                && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
            query.append(String.format(" (p.entrega BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
        }

        // A bound of zero or less is treated as absent. Commas in the toString output become dots
        // so the literal parses as a number, e.g. 150.5 gives "(p.valorLiquido >= 150.5)".
        if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            query.append(String.format(" (p.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")));
        }

        // Every optional term ends in AND, so this even-status test must stay last to close the
        // WHERE clause.
        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.entrega, p.situacao, op.nome ");

        // A positive registro sorts by id descending; zero or negative sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            // Situations are bound by their integer ids, not as enum values.
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        // Always bound, because the matching IN condition is always in the query text.
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentosFiltro", filtro.getEstabelecimentos());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry;
    }

    /**
     * Differs from listarPadrao in four ways: the situation is fixed to SituacaoEnum.AUTORIZADO
     * and the filter's situacoes are ignored, codigo must match exactly with no wildcards or case
     * folding, the operacao join and column are absent, and the query runs paged here instead of
     * being returned.
     */
    public List<Object> listarAutorizado(VendaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.EntregaVendaDTO ").append(" ( ")
                .append("	p.id, p.codigo, p.emissao, p.entrega, p.situacao, ")
                .append(" 	p.valorLiquido, e.nome, r.nome, s.nome ").append(" ) ").append("FROM EntregaVenda p ")
                .append("INNER JOIN p.pessoa s ").append("INNER JOIN p.estabelecimento e ")
                .append("INNER JOIN e.empresa r ").append("WHERE ").append(" (p.situacao in ( :status )) AND ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ");
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            query.append(" (p.estabelecimento in ( :estabelecimentosFiltro )) AND ");
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (p.codigo = :codigo) AND ");
        }
        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
                && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
                && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
            query.append(String.format(" (p.entrega BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            query.append(String.format(" (p.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")));
        }

        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.entrega, p.situacao ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        // The status binding is unconditional because the situation test sits in the fixed part of
        // the WHERE clause.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("status", SituacaoEnum.AUTORIZADO.getValue());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Bound as given, so only an exact code matches.
            qry.setParameter("codigo", filtro.getCodigo());
        }

        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentosFiltro", filtro.getEstabelecimentos());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Reloads the passed entities, keeping only those in the user's visible establishments with an
     * even status, ordered by id. Entities outside that scope are dropped from the result without
     * any error. The list is bound under the parameter name recebimentosDeCompra.
     */
    public List<EntregaVenda> listar(List<EntregaVenda> entregasVenda) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT e ").append("FROM EntregaVenda e ").append("WHERE ")
                .append(" (e in( :recebimentosDeCompra ) ) AND ")
                .append(" (e.estabelecimento IN( :estabelecimentos )) AND ");

        query.append(" (e.status % 2) = 0 ").append("ORDER BY e.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("recebimentosDeCompra", entregasVenda)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Declares every join a custom report may use on EntregaVenda; RelatorioQuery receives the
     * report filter, the FROM text and the visible establishments. Two-argument joins start from
     * the root alias entregaVenda. Three-argument joins take as their third argument the alias
     * their path starts from: entregaVendaTituloRecebidos or entregaVendaItens.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.entregaVendaPagamentos", "entregaVendaPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.entregaVendaDespesaAdicionais", "entregaVendaDespesaAdicionais"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.entregaVendaTransportes", "entregaVendaTransportes"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("vendedor")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.entregaVendaItens", "entregaVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVenda.entregaVendaTituloRecebidos", "entregaVendaTituloRecebidos"));

        // Reached only through the entregaVendaTituloRecebidos alias declared above.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVendaTituloRecebidos.entregaVendaPagamentoEntregaVendaTituloRecebidos", "entregaVendaPagamentoEntregaVendaTituloRecebidos", "entregaVendaTituloRecebidos"));

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVendaItens.entregaVendaItemDespesaAdicionais", "entregaVendaItemDespesaAdicionais", "entregaVendaItens"));

        // The item-level aliases are qualified with entregaVenda_entregaVendaItens_ so they stay
        // distinct from the root-level moeda, deposito, operacao and vendedor aliases.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVendaItens.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("entregaVenda_entregaVendaItens_moeda"), "entregaVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVendaItens.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("entregaVenda_entregaVendaItens_deposito"), "entregaVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVendaItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("entregaVenda_entregaVendaItens_operacao"), "entregaVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entregaVendaItens.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("entregaVenda_entregaVendaItens_vendedor"), "entregaVendaItens"));

        StringBuilder query = new StringBuilder();
        // The alias entregaVenda must match the start of every two-argument join path above.
        query.append(" FROM EntregaVenda entregaVenda ");
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
