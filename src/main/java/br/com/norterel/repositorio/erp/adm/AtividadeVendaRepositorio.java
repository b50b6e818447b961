/*
 * Lists and searches sales activities straight from the AtividadeVenda entity, with no control
 * table, installation parameter or visibility fragment in its queries. listarPadrao builds the
 * filtered, ordered query once. listar pages it, while listarSemPaginacao fetches all rows.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.AtividadeVenda;
import br.com.norterel.modelo.erp.adm.dto.AtividadeVendaDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class AtividadeVendaRepositorio extends RepositorioBase<AtividadeVenda> {

    @Override
    public Object listar(final Filtro filtro) {

        return this.listarPadrao(filtro)
                    .getPaginationResultList(filtro);

    }

    public Object listarSemPaginacao(final Filtro filtro) {

        return this.listarPadrao(filtro)
                    .getResultList();
    }

    /**
     * Delegates to the two-argument form, passing the installation from retornaInstalacao().
     */
    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {
        return this.listarPadrao(filtro, retornaInstalacao());
    }

    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro, final Integer instalacaoId) {

        final StringBuilder query = new StringBuilder();

        // No DISTINCT here, as there are no joins that could repeat a row.
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.AtividadeVendaDTO(a.id, a.nome, a.codigo, a.ativo) ")
            .append("FROM AtividadeVenda a ")
            .append("WHERE ");

        // WHERE is followed directly by these optional clauses, each ending in AND, and then by
        // the status clauses, so the chain stays valid when neither filter is set.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nomeFiltro)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");

        // A positive registro sorts by descending id; otherwise the sort is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    public List<AtividadeVendaDTO> buscarPorNome(final String nome) {

        retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        // The second constructor argument is the label: code ' - ' name, or just the name when the
        // code is null. Only rows that are active or unset and have an even status match.
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.AtividadeVendaDTO ")
            .append(" ( ").append("\ta.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.codigo, a.ativo ")
            .append(" ) ")
            .append("FROM AtividadeVenda a ")
            .append("WHERE ")
            .append(" ")
            .append(" (a.ativo = true OR a.ativo is null) AND")
            .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND")
            .append(" (a.status % 2) = 0 ");

        // nome is wrapped as %nome%, so a null argument becomes the literal pattern '%null%'.
        return mozaikoRepositorio.createQuery(query.toString())
                    .setParameter("nome", "%" + nome + "%")
                    .getResultList();
    }


}
