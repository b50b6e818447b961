/*
 * Reads DistribuicaoDfe rows, each tied to an establishment, together with their NFe and event
 * children, composing every query with QueryTool. The three single-value getters take the row with
 * the highest id for the given key by ordering descending with setMaxResults(1). The two list
 * methods keep only rows of the establishments in the user's Visibilidade with statusRetorno '138'
 * before paging. Only rows with even status are read.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfe;
import br.com.norterel.modelo.erp.fiscal.dto.DistribuicaoDfeNfeDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.DfFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class DistribuicaoDFERepositorio extends RepositorioBase<DistribuicaoDfe> {

    /**
     * Returns ultimoNsu from the establishment's newest row, skipping rows whose statusRetorno is
     * ERROR_DOWNLOAD in any letter case. Rows with a null statusRetorno are skipped too, because
     * the <> comparison with null is not true. The descending order and the one-row limit make the
     * newest remaining row the unique result.
     */
    public String getUltimoNsu(final Long estabelecimentoId) {

        QueryTool queryTool = new QueryTool();
        queryTool
                .select("d.ultimoNsu")
                .from("DistribuicaoDfe d")
                .where("(d.estabelecimento.id = :estabelecimentoId)")
                .and("(d.status % 2) = 0")
                .and("LOWER(d.statusRetorno) <> LOWER('ERROR_DOWNLOAD')")
                .orderByDesc("d.id");

        return (String) mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("estabelecimentoId", estabelecimentoId)
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Returns dataHoraRecebimento of the establishment's newest row; unlike getUltimoNsu it does
     * not skip ERROR_DOWNLOAD rows, so a failed download still counts as the latest one.
     */
    public Calendar getHoraDaUltimaRequisicaoASefaz(final Long estabelecimentoId) {

        QueryTool queryTool = new QueryTool();
        queryTool
                .select("d.dataHoraRecebimento")
                .from("DistribuicaoDfe d")
                .where("(d.estabelecimento.id = :estabelecimentoId)")
                .and("(d.status % 2) = 0")
                .orderByDesc("d.id");

        return (Calendar) mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("estabelecimentoId", estabelecimentoId)
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Returns the establishment of the row with this id, provided that row has even status.
     */
    public EstabelecimentoRR getEstabelecimento(final Long id) {
        QueryTool queryTool = new QueryTool();
        queryTool
                .select("d.estabelecimento")
                .from("DistribuicaoDfe d")
                .where("(d.id = :id)")
                .and("(d.status % 2) = 0")
                .orderByDesc("d.id");

        return (EstabelecimentoRR) mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("id", id)
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Lists the NFe children of the visible establishments' distribution rows with statusRetorno
     * '138', ordered by NFe chave descending. Optional filters are appended to the same QueryAnd.
     * chave and tipoOperacao use named parameters that are bound later under identical checks,
     * while dates are written into the text.
     */
    public List<DistribuicaoDfeNfeDTO> listarDistribuicaoDfeNfe(final DfFiltro filtro) {

        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        QueryTool queryTool = new QueryTool();

        QueryAnd queryAnd = queryTool
                .select(""
                        .concat(" new br.com.norterel.modelo.erp.fiscal.dto.DistribuicaoDfeNfeDTO(n) "))
                .from("DistribuicaoDfe d")
                .innerJoin("d.distribuicaoDfeNfes n")
                .where("(d.estabelecimento IN ( :estabelecimentos ))")
                .and("(d.statusRetorno = '138')")
                .and("(d.status % 2) = 0")
                .and("(n.status % 2) = 0");

            // For each date range, both bounds give an inclusive BETWEEN, a start alone gives >=,
            // an end alone gives <=, and a range with neither bound adds nothing; dates are
            // formatted by formataDataPerfil.
            if (Objects.nonNull(filtro.getEmissao())) {
                if (Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
                    queryAnd.and(String.format("(n.dataHoraEmissao BETWEEN '%s' AND '%s')",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
                } else if (Objects.nonNull(filtro.getEmissao().getStartDate())) {
                    queryAnd.and(String.format("(n.dataHoraEmissao >= '%s') ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate())));
                } else if (Objects.nonNull(filtro.getEmissao().getEndDate())) {
                    queryAnd.and(String.format("(n.dataHoraEmissao <= '%s') ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
                }
            }

            if (Objects.nonNull(filtro.getInclusao())) {
                if (Objects.nonNull(filtro.getInclusao().getStartDate()) && Objects.nonNull(filtro.getInclusao().getEndDate())) {
                    queryAnd.and(String.format("(n.inclusao BETWEEN '%s' AND '%s')",
                            DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));
                } else if (Objects.nonNull(filtro.getInclusao().getStartDate())) {
                    queryAnd.and(String.format("(n.inclusao >= '%s') ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate())));
                } else if (Objects.nonNull(filtro.getInclusao().getEndDate())) {
                    queryAnd.and(String.format("(n.inclusao <= '%s')",
                            DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));
                }
            }

            if (Objects.nonNull(filtro.getChave())) {
                queryAnd.and(" (n.chave = :chave)");
            }

            // Both null and -1 leave the operation type unfiltered.
            if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1) {
                queryAnd.and("(n.tipoOperacao = :tipoOperacao)");
            }

            queryAnd.orderByDesc("n.chave");

            // The visible establishments are rebuilt as EstabelecimentoRR instances that carry
            // only their id, because the IN clause compares d.estabelecimento entities, which JPA
            // matches by identifier.
            List<EstabelecimentoRR> estabelecimentos = visibilidade.getEstabelecimento().stream().map(m -> new EstabelecimentoRR(m.getId())).collect(Collectors.toList());

            MozaikoRepositorioQuery qry = mozaikoRepositorio
                    .createQuery(queryTool.toSQL())
                    .setParameter("estabelecimentos", estabelecimentos);

            if (Objects.nonNull(filtro.getChave())) {
                qry.setParameter("chave", filtro.getChave());
            }

            if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1) {
                qry.setParameter("tipoOperacao", filtro.getTipoOperacao());
            }

            // Caps the result count at filtro.getRegistro() before the paged fetch with the same
            // filter.
            return qry.setMaxResults(filtro.getRegistro())
                    .getPaginationResultList(filtro);
    }

    /**
     * Lists the events whose chave is in chaves for the visible establishments' '138' distribution
     * rows, newest event id first, mapped into DistribuicaoDfeNfeDTO. Although e is left-joined,
     * the WHERE tests on e.chave and e.status exclude distribution rows that have no matching
     * event.
     */
    public List<DistribuicaoDfeNfeDTO> listarDistribuicaoDfeEvento(final DfFiltro filtro, List<String> chaves) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        QueryTool queryTool = new QueryTool();

        queryTool
                .select(""
                        .concat(" new br.com.norterel.modelo.erp.fiscal.dto.DistribuicaoDfeNfeDTO(e) "))
                .from("DistribuicaoDfe d")
                .leftJoin("d.distribuicaoDfeEventos e")
                .where("(d.estabelecimento IN ( :estabelecimentos ))")
                .and("(d.statusRetorno = '138')")
                .and("e.chave in( :chaves )")
                .and("(d.status % 2) = 0")
                .and("(e.status % 2) = 0")
                .orderByDesc("e.id");

        // Same id-only conversion as in listarDistribuicaoDfeNfe.
        List<EstabelecimentoRR> estabelecimentos = visibilidade.getEstabelecimento().stream().map(m -> new EstabelecimentoRR(m.getId())).collect(Collectors.toList());

        return mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("estabelecimentos", estabelecimentos)
                .setParameter("chaves", chaves)
                .setMaxResults(filtro.getRegistro())
                .getPaginationResultList(filtro);
    }
}
