/*
 * Reads commission distribution structures and their items through JPQL. Each query joins
 * ComissaoDistribuicaoEstruturaCtrl to its entity, and most also join the
 * comissaoDistribuicaoEstruturaItens collection. The user-facing queries are limited to the
 * current installation and visibility and keep only rows with an even status. buscarPorInstalacao
 * skips user visibility and takes the installation id from the caller. listarPadrao is shared by
 * the paged and unpaged listings. The remaining methods serve name lookups, item lists for one
 * structure, a full active list and report joins.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.ComissaoDistribuicaoEstrutura;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaItemDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaItemModeloDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaModeloDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ComissaoDistribuicaoEstruturaRepositorio extends RepositorioBase<ComissaoDistribuicaoEstrutura> {

    @Override
    public Object listar(Filtro filtro) {
        // Returns Object because getPaginationResultList is handed back as is. The query comes
        // from listarPadrao.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Works the same way as the listing in other repositories. The DTO class is named here as a
     * string literal, so renaming that class will not update this text.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new ")
                .append("br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaDTO")
                .append("(d.id, d.nome, d.codigo, d.ativo) ");

        query.append(
                "FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade d ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Code and name filters are case-insensitive substring matches and apply only when they
        // are non-empty. Each clause ends in AND, and the even-status test closes the chain.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(d.codigo) LIKE LOWER( :filtroCodigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(d.nome) LIKE LOWER( :filtroNome )) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "d"))
                .append(" (d.status % 2) = 0 ");

        // A positive registro orders by descending id. Otherwise ids run ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY d.id DESC");
        } else {
            query.append("ORDER BY d.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Binding is gated by the same checks as the text, so every named parameter has a
        // placeholder.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Each result is labelled "codigo - nome", for example codigo "C1" and nome "Norte" give "C1 -
     * Norte". When that concatenation is null, coalesce falls back to the bare nome. One wildcard
     * pattern is tested against both name and code, so a structure matches on either.
     */
    public List<ComissaoDistribuicaoEstruturaModeloDTO> buscarPorNome(String nome) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new ")
                .append(ComissaoDistribuicaoEstruturaModeloDTO.class.getName())
                .append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome))");

        query.append(
                "FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade u ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists items of active structures with an even status, for a combo or search. The id narrows
     * to one structure only when it is non-null and positive, so 0 or null searches every
     * structure. A non-null idItem leaves that item out, for example the item being edited.
     */
    public List<ComissaoDistribuicaoEstruturaItemModeloDTO> buscarPorNomeItem(Long id, Long idItem, String nome) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new ")
                .append(ComissaoDistribuicaoEstruturaItemModeloDTO.class.getName())
                .append("(i.id, coalesce(concat(i.codigo, concat(' - ', i.nome)), i.nome))");

        query.append(
                "FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("INNER JOIN u.comissaoDistribuicaoEstruturaItens i ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND ")
                .append(" (i.ativo = true OR i.ativo is null) AND ")
                .append(" ((lower(i.nome) like lower( :nome )) OR (lower(i.codigo) like lower( :nome ))) AND ");

        // The id clause ends in AND, so the two status tests after it still follow an AND whether
        // or not it was added.
        if (Objects.nonNull(id) && id > 0) {
            query.append(" (u.id = :id) AND ");
        }

        query.append(" (u.status % 2) = 0 AND ")
                .append(" (i.status % 2) = 0 ");

        // This comes after the last status test, so it needs its own leading AND.
        if(Objects.nonNull(idItem)){
            query.append(" AND (i.id <> :idItem) ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        // Both optional parameters are bound under the same conditions that added their
        // placeholders.
        if (Objects.nonNull(id) && id > 0) {
            qry.setParameter("id", id);
        }

        if(Objects.nonNull(idItem)){
            qry.setParameter("idItem", idItem);
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Unlike buscarPorNomeItem, the structure id is always part of the query and is always bound.
     * The code filter is an exact match, while the name filter is a case-insensitive substring.
     * The result is paged with the given Filtro.
     */
    public List<ComissaoDistribuicaoEstruturaItemDTO> consultarItem(Long id, Long idItem, Filtro filtro) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new ")
                .append(ComissaoDistribuicaoEstruturaItemDTO.class.getName())
                .append("(i.id, i.nome, i.codigo, i.ativo) ");

        query.append(
                "FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("INNER JOIN u.comissaoDistribuicaoEstruturaItens i ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND ")
                .append(" (i.ativo = true OR i.ativo is null) AND ")
                .append(" (u.id = :id) AND ")
                .append(" (u.status % 2) = 0 AND ")
                .append(" (i.status % 2) = 0 ");

        if(Objects.nonNull(idItem)){
            query.append(" AND (i.id <> :idItem) ");
        }

        // Every clause added after the base WHERE starts with AND, because the base chain already
        // ends in a complete condition.
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            query.append("AND (i.codigo = :filtroCodigo) ");
        }

        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            query.append("AND (LOWER(i.nome) LIKE LOWER( :filtroNome )) ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("id", id);

        if(Objects.nonNull(idItem)){
            qry.setParameter("idItem", idItem);
        }

        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            // The code is bound as is, with no wildcards, to match the equality test above.
            qry.setParameter("filtroCodigo", filtro.getCodigo());
        }

        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Returns only id and nome for structures whose ativo is exactly true, so a null ativo is left
     * out here, unlike in the name searches. Results run in ascending id order.
     */
    @Override
    public List<ComissaoDistribuicaoEstruturaModeloDTO> listarTodos() {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new ")
                .append(ComissaoDistribuicaoEstruturaModeloDTO.class.getName())
                .append("(d.id, d.nome)");

        query.append(
                "FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade d ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (d.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (d.status % 2) = 0 ")
                .append("ORDER BY d.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * No user visibility is applied. Only the given installation and the even-status test limit
     * the rows. getUniqueResult returns a single entity rather than a list.
     */
    public ComissaoDistribuicaoEstrutura buscarPorInstalacao(final Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append(
                "SELECT p ")
                .append("FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // Two candidate joins are offered to the report builder. The sequence join key uses
        // JOIN_PREFIXO, while the items join key is the bare association name.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comissaoDistribuicaoEstrutura.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comissaoDistribuicaoEstrutura.comissaoDistribuicaoEstruturaItens", "comissaoDistribuicaoEstruturaItens"));

        StringBuilder query = new StringBuilder();

        // The alias comissaoDistribuicaoEstrutura must match the start of both join paths above.
        query.append(" FROM ComissaoDistribuicaoEstruturaCtrl c ")
                .append("INNER JOIN c.entidade comissaoDistribuicaoEstrutura ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
