/*
 * Queries EtapaMontagem records through their EtapaMontagemCtrl control rows. Each listing and
 * lookup limits rows to the user's installation id and to the visibility terms from FiltroQuery.
 * listarPadrao builds a filtered DTO query that listar runs paged and listarSemPaginacao runs in
 * full. buscarPorNome serves name or code lookups, and gerarInnerJoins gives custom reports their
 * FROM clause.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.EtapaMontagem;
import br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO;
import br.com.norterel.modelo.erp.venda.filtro.EtapaMontagemFiltro;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class EtapaMontagemRepositorio extends RepositorioBase<EtapaMontagem> {

    public List<EtapaMontagemDTO> listar(EtapaMontagemFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<EtapaMontagemDTO> listarSemPaginacao(EtapaMontagemFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Terms from FiltroQuery.addQuery take their parameters from FiltroQuery.setParamVisibilidade
     * after the query is created, so both calls use the same Visibilidade. Each LIKE term is added
     * and bound under the same non-null, non-empty test. Values are wrapped in % for substring
     * matching, with case folded on both sides.
     */
    public MozaikoRepositorioQuery listarPadrao(EtapaMontagemFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.venda."
                        + "dto.EtapaMontagemDTO(et.id, et.nome, et.codigo, p.nome, et.ativo) ")
                .append("FROM EtapaMontagemCtrl c ")
                .append("INNER JOIN c.entidade et ")
                .append("INNER JOIN et.produto p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(et.codigo) LIKE LOWER( :codigoFiltro )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(et.nome) LIKE LOWER( :nomeFiltro )) AND ");
        }

        if (Objects.nonNull(filtro.getProduto()) && !filtro.getProduto().isEmpty()) {
            query.append(" (LOWER(p.nome) LIKE LOWER( :produtoFiltro )) AND ");
        }

        // The status filter and the even-status check both apply to the stage itself.
        query.append(FiltroQuery.addStatusQuery(filtro, "et")).append(" (et.status % 2) = 0 ");
        // Results are sorted by product name, not by stage id; a positive registro sorts
        // descending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.nome DESC");
        } else {
            query.append("ORDER BY p.nome");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigoFiltro", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
        }

        if (Objects.nonNull(filtro.getProduto()) && !filtro.getProduto().isEmpty()) {
            qry.setParameter("produtoFiltro", "%" + filtro.getProduto() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Returns stages whose ativo is true or null and whose name or code contains nome, ignoring
     * case. The label is "codigo - nome", e.g. "E1 - Corte", and falls back to nome alone when the
     * concatenation yields null.
     */
    public List<EtapaMontagemDTO> buscarPorNome(String nome) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO")
                .append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo) ")
                .append("FROM EtapaMontagemCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Offers only the entidadeSequencia join. The root alias etapaMontagem is reached through the
     * control row c, and gerarJoins is called without an establishment list.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN etapaMontagem.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM EtapaMontagemCtrl c ")
                .append("INNER JOIN c.entidade etapaMontagem ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
