/*
 * Reads product lists (ListaProduto) through their control rows (ListaProdutoCtrl), which tie each
 * list to an installation id. Each finder filters on the user's instalacaoId and appends the
 * visibility clause from FiltroQuery.addQuery. It later binds that clause's values with
 * FiltroQuery.setParamVisibilidade, so those two calls travel together. Rows with odd status are
 * left out. Four lookups also drop lists whose conclusao date is earlier than the current UTC
 * date. listarPadrao feeds both the paged and the full listing; the other methods return picker
 * DTOs, grid rows or entities.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.ListaProduto;
import br.com.norterel.modelo.erp.compra.dto.ListaProdutoListarDTO;
import br.com.norterel.modelo.erp.compra.dto.ListaProdutoPDTO;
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
public class ListaProdutoRepositorio extends RepositorioBase<ListaProduto> {

    /**
     * Runs listarPadrao as one page of the filter; listarSemPaginacao returns every row of the
     * same query.
     */
    @Override
    public List<ListaProdutoListarDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<ListaProdutoListarDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the listing query without running it. Code and name match case-insensitive
     * substrings. The text from addStatusQuery is placed just before the closing status test,
     * which ends the AND chain.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.ListaProdutoListarDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.inicio, ")
                .append("   a.conclusao, a.ativo ")
                .append(" ) ")
                .append("FROM ListaProdutoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // A null or empty code or name leaves that filter out entirely.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");
        // Registro must be non-null because it is unboxed. A positive value sorts by id
        // descending; otherwise the sort is ascending.
        if (filtro.getRegistro().intValue() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // Each binding repeats the test of its clause above. Binding a parameter the text lacks,
        // or leaving out one it has, makes the query fail.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Returns the list with the given id only if it is visible, has even status and is not
     * concluded. Its conclusao must be null or fall on or after today's UTC date, which
     * formataDataPerfil writes into the text. A list concluded yesterday gives an empty result.
     */
    public List<ListaProduto> listarListaProdutoId(Long id) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
                .append("FROM ListaProdutoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.id = :id) AND ")
                .append(String.format(" ((a.conclusao IS NULL) OR ('%s' <= a.conclusao)) AND ", DataHoraUtilitario.formataDataPerfil(DataHoraUtilitario.dataUTC())))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("id", id);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Feeds pickers with the id, name, code and active flag of open lists. Unlike listarPadrao,
     * the code here must match exactly, the name still matches a case-insensitive substring, and
     * the order is always ascending by id.
     */
    public List<ListaProdutoPDTO> listaProdutoListar(Filtro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.ListaProdutoPDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo ")
                .append(" ) ")
                .append("FROM ListaProdutoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(String.format(" ((a.conclusao IS NULL) OR ('%s' <= a.conclusao)) AND ", DataHoraUtilitario.formataDataPerfil(DataHoraUtilitario.dataUTC())));
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (a.codigo = :codigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Bound without wildcards to match the equality test on a.codigo.
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Fills the initial grid with at most INIT_GRID open, active lists in ascending id order.
     */
    @Override
    public List<ListaProdutoPDTO> listarGrid() {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.ListaProdutoPDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo ")
                .append(" ) ")
                .append("FROM ListaProdutoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(String.format(" ((a.conclusao IS NULL) OR ('%s' <= a.conclusao)) AND ", DataHoraUtilitario.formataDataPerfil(DataHoraUtilitario.dataUTC())))
                .append(" (a.status % 2) = 0 AND")
                .append(" a.ativo = true ")
                .append("ORDER BY a.id");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setMaxResults(INIT_GRID).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Applies the same filtering as listaProdutoListar but returns ListaProduto entities instead
     * of DTOs, so callers get every field.
     */
    public List<ListaProduto> listarListaProduto(Filtro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
                .append("FROM ListaProdutoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(String.format(" ((a.conclusao IS NULL) OR ('%s' <= a.conclusao)) AND ", DataHoraUtilitario.formataDataPerfil(DataHoraUtilitario.dataUTC())));
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (a.codigo = :codigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Builds report joins for product lists: the sequence entity and the list's products, both
     * LEFT so lists without them still appear. The base text reaches the lists through
     * ListaProdutoCtrl under the alias listaProduto. Unlike the proposal report, gerarJoins
     * receives no establishment list here.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN listaProduto.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO
                .concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN listaProduto.listaProdutoProdutos", "listaProdutoProdutos"));
        StringBuilder query = new StringBuilder();
        query.append(" FROM ListaProdutoCtrl c ")
                .append(" INNER JOIN c.entidade listaProduto ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
