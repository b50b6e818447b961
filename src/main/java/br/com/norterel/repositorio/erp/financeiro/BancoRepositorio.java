/*
 * Builds and runs JPQL queries over Banco for listing, name search, grid loading, filtered lookup
 * and custom reports. Every query admits rows whose instalacaoId matches the current installation
 * or is null, so rows without an installation are visible to all installations. listarPadrao
 * assembles the filtered query once, and listar and listarSemPaginacao differ only in whether
 * results are paginated. The report path builds only the FROM and join part and hands it to
 * RelatorioQuery.gerarJoins.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.Banco;
import br.com.norterel.modelo.erp.financeiro.dto.BancoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.BancoModeloDTO;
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
public class BancoRepositorio extends RepositorioBase<Banco> {

    public BancoRepositorio() {
    }

    @Override
    public List<BancoDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<BancoDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so that the paginated and the unpaginated listing share one
     * WHERE clause; the caller decides how results are fetched.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Each optional condition ends in AND, so the fixed status term appended last always
        // closes the chain; with no codigo or nome the WHERE holds only the installation test, the
        // addStatusQuery fragment and the status test.
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.BancoDTO(b.id, b.nome, b.codigo, b.ativo)")
                .append("FROM Banco b ")
                .append("WHERE ")
                .append(" ((b.instalacaoId = :instalacaoId) OR (b.instalacaoId IS NULL)) AND ");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Substring match that ignores case: codigo "34" is bound below as "%34%" and matches
            // "034" and "341".
            query.append(" (LOWER(b.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(b.nome) LIKE LOWER( :nome )) AND ");
        }
        // The status test keeps only rows whose status is even: status 2 passes and status 3 is
        // dropped.
        query.append(FiltroQuery.addStatusQuery(filtro, "b"))
                .append(" (b.status % 2) = 0 ");

        // A positive registro returns the newest ids first, and zero or a negative value sorts by
        // ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY b.id DESC");
        } else {
            query.append("ORDER BY b.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        // The parameters bound here must follow the same null and empty checks as the clauses
        // above, so each named parameter is set exactly when its clause exists in the query text.
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    public List<BancoModeloDTO> listarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label joins code and name, so codigo "001" with nome "Banco X" becomes "001 - Banco
        // X"; under SQL null rules a null codigo makes the concatenation null, and coalesce then
        // falls back to the name alone.
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.BancoModeloDTO")
                .append(" (b.id, coalesce(concat(b.codigo, concat(' - ', b.nome)), b.nome), b.codigo) ")
                .append("FROM Banco b ")
                .append("WHERE ")
                .append(" ((b.instalacaoId = :instalacaoId) OR (b.instalacaoId IS NULL)) AND ")
                .append(" (b.status % 2) = 0 AND ")
                .append(" (b.ativo = true OR b.ativo is null) AND")
                .append(" ((lower(b.nome) like lower( :nome )) OR (lower(b.codigo) like lower( :nome ))) ")
                .append("ORDER BY b.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // One pattern is matched against both name and code; a null nome becomes the literal text
        // "%null%" through Java string concatenation.
        qry.setParameter("nome", "%" + nome + "%");

        return qry.getResultList();
    }

    @Override
    public List<BancoModeloDTO> listarGrid() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.BancoModeloDTO(b.id, b.nome, b.codigo) ")
                .append("FROM Banco b ")
                .append("WHERE ")
                .append(" ((b.instalacaoId = :instalacaoId) OR (b.instalacaoId IS NULL)) AND ")
                .append(" (b.ativo = true) AND ")
                .append(" (b.status % 2) = 0 ")
                .append("ORDER BY b.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        // The installation comes from retornaInstalacao instead of the user's Visibilidade object.
        qry.setParameter("instalacaoId", retornaInstalacao());

        return qry.getResultList();
    }

    @Override
    public Object consultar(Filtro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.BancoModeloDTO ")
                .append("(c.id, c.nome, c.codigo)")
                .append("FROM Banco c ")
                .append("WHERE ")
                .append(" ((c.instalacaoId = :instalacaoId) OR (c.instalacaoId IS NULL)) AND ");
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // An exact match that ignores case and uses no wildcards, unlike the LIKE search in
            // listarPadrao.
            query.append(" (LOWER(c.codigo) = LOWER( :codigo )) AND ");
        }
        // The code list is used only when codigo is null, so an empty-string codigo skips both
        // this clause and the exact-match clause above.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (c.codigo IN( :codigos )) AND ");
        }
        // The name is trimmed only for this check, so whitespace-only input adds no clause, but
        // the pattern bound below keeps the untrimmed text.
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().trim().isEmpty()) {
            query.append(" ((LOWER(c.nome) LIKE LOWER( :nome )) OR ")
                    .append(" (LOWER(c.codigo) LIKE LOWER( :nome ))) AND ");
        }
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (c.id = :id) AND ");
        }
        query.append(" (c.ativo = true OR c.ativo is null) AND");
        query.append(" (c.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY c.id DESC ");
        } else {
            query.append("ORDER BY c.id ");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", retornaInstalacao());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().trim().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }
        // The same filtro supplies both the conditions and the paging.
        return qry.getPaginationResultList(filtro);
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join path starts with the alias banco declared in the FROM below, and its alias is
        // built from JOIN_PREFIXO so report columns can refer to the joined sequence entity.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN banco.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM Banco banco ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
