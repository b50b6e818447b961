/*
 * Builds JPQL queries over CentroTrabalhoCtrl joined to its work-center entity, limited to the
 * user's installation and visibility. Only even status values are kept. The list query also
 * inner-joins each center's production area, so its results carry that area's id and name.
 * listarPadrao feeds both the paged listar and the unpaged listarSemPaginacao. gerarInnerJoins
 * prepares report joins to the sequence and to the productive resources.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.CentroTrabalho;
import br.com.norterel.modelo.erp.manufatura.dto.CentroTrabalhoModeloDTO;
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
public class CentroTrabalhoRepositorio extends RepositorioBase<CentroTrabalho> {

    /**
     * Produces id plus a label such as 'CT1 - Prensa'. When codigo is null, concat gives null and
     * coalesce returns just the name. A false ativo excludes the row, but a null ativo does not.
     */
    public List<CentroTrabalhoModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.CentroTrabalhoModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome)")
                .append(" ) ")
                .append("FROM CentroTrabalhoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");

        // The term is wrapped in % on both sides and matched case-insensitively against nome and
        // codigo. The visibility parameters come from the same Visibilidade as the WHERE fragment.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Executes listarPadrao's query without paging and returns the full list.
     */
    public Object listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The last two values come from the joined production area. Because that join is INNER,
        // centers with no areaProducao never appear in the list.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.CentroTrabalhoDTO")
                .append(" ( ")
                .append("\ta.id, a.codigo, a.nome, ")
                .append("\ta.ativo, ap.id, ap.nome ")
                .append(" ) ");

        query.append("FROM CentroTrabalhoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("INNER JOIN a.areaProducao ap ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Code and name filters are added only for non-null, non-empty values. For example, codigo
        // 'ct' binds '%ct%'. The bindings below repeat the same tests and must stay matched to
        // these clauses.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        // The status fragment targets alias "a", the work center, not the area alias ap.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro orders by id descending; otherwise by id ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (filtraCodigo) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The paths reference the alias centroTrabalho set in the base FROM below. Only the
        // sequence join alias carries JOIN_PREFIXO.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN centroTrabalho.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN centroTrabalho.centroTrabalhoRecursoProdutivos", "centroTrabalhoRecursoProdutivos"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CentroTrabalhoCtrl c ").append("INNER JOIN c.entidade centroTrabalho ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
