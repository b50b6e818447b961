/*
 * Queries Ecf records linked through EcfCtrl to the current user's instalacao, returning EcfDTO
 * projections either paged or as a full list, and supplies the FROM and joins used by custom
 * reports. listarPadrao builds the JPQL as text, then binds parameters under the same tests used
 * to add the conditions. The visibility clause from FiltroQuery.addQuery and its values from
 * FiltroQuery.setParamVisibilidade both come from the same Visibilidade object, which keeps them
 * matched.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.Ecf;
import br.com.norterel.modelo.erp.fiscal.filtro.EcfFiltro;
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
public class EcfRepositorio extends RepositorioBase<Ecf> {
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The Filtro must be an EcfFiltro; any other subtype throws ClassCastException here.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return listarPadrao((EcfFiltro) filtro);
    }

    public MozaikoRepositorioQuery listarPadrao(EcfFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.EcfDTO")
                .append(" ( ")
                .append(" e.id, e.codigo, e.nome, e.numeroCaixa, e.inicio, e.conclusao")
                .append(" ) ")
                .append("FROM EcfCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // Each optional condition ends with AND and relies on the status test appended after them
        // to close the WHERE clause. Anything inserted between them must keep that pattern.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNumeroCaixa()) && !filtro.getNumeroCaixa().isEmpty()) {
            query.append(" (e.numeroCaixa = :numeroCaixa) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }
        // Matches on the calendar day only: the date is cast and compared with the text
        // formataDataPerfil produces, which is inlined rather than bound.
        if (Objects.nonNull(filtro.getInicio())) {
            query.append(String.format(" (cast(e.inicio as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getInicio())));
        }
        if (Objects.nonNull(filtro.getConclusao())) {
            query.append(String.format(" (cast(e.conclusao as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getConclusao())));
        }
        query.append(" (e.status % 2) = 0 ");
        // A positive registro lists the newest ids first; zero or less sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Codigo and nome are case-insensitive substring matches, so 12 becomes %12%. Only
            // numeroCaixa must match exactly.
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (Objects.nonNull(filtro.getNumeroCaixa()) && !filtro.getNumeroCaixa().isEmpty()) {
            qry.setParameter("numeroCaixa", filtro.getNumeroCaixa());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Lists optional left joins off the ecf alias, each with the key that
     * RelatorioQuery.gerarJoins receives alongside the report fields. The entidadeSequencia key
     * carries ObjetoUtilitario.JOIN_PREFIXO, while ecfLacres uses its bare name. The alias in the
     * FROM below must stay ecf for these join paths to resolve.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        var joins = new ArrayList<RelatorioQuery.MozaikoJoin>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ecf.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin(" LEFT JOIN ecf.ecfLacres", "ecfLacres"));

        var query = new StringBuilder();
        query.append(" FROM EcfCtrl c ")
                .append("INNER JOIN c.entidade ecf ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
