/*
 * Reads digital certificate records through their CertificadoDigitalCtrl control rows with an even
 * status, and can switch a certificate's active flag. Every read except buscarPorInstalacao also
 * limits rows to the user's installation and visibility. listarPadrao builds the filtered query
 * for listar and listarSemPaginacao, buscarPorNome returns code-and-name labels for lookups, and
 * listarTodos lists active certificates. updateAtivo writes with a direct UPDATE and leaves the
 * row with status 0, so the read queries still include it.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.dto.CertificadoDigitalModeloDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@SuppressWarnings("Duplicates")
@Repository
public class CertificadoDigitalRepositorio extends RepositorioBase<CertificadoDigital> {
    /**
     * Paged execution of the listarPadrao query, with the paging settings taken from the same
     * Filtro.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    /**
     * Uses the same conditions and order as listar but returns every matching row.
     */
    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returned unexecuted. Optional conditions end in AND and sit before the closing status test.
     * Each text condition's guard must match its binding guard below, so placeholders and bound
     * values stay in step.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CertificadoDigitalDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.validade, a.inicio, a.conclusao, a.emissao ")
                .append(" ) ")
                .append("FROM CertificadoDigitalCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"));
        query.append(" (a.status % 2) = 0 ");

        // A registro above zero sorts by id descending, and zero or less sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Os filtros de texto são passados como parâmetros da consulta
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Contains match: code "c1" becomes "%c1%" and, with both sides lowered, matches
            // "AC1B".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    @Override
    public List<CertificadoDigitalModeloDTO> listarTodos() {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Unlike listarPadrao, this query has no DISTINCT and keeps only ativo = true rows, so a
        // null ativo is excluded.
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.CertificadoDigitalDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.validade, a.inicio, a.conclusao, a.emissao ")
                .append(" ) ")
                .append("FROM CertificadoDigitalCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (a.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    public List<CertificadoDigitalModeloDTO> buscarPorNome(String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Builds the label "code - name", e.g. code "A1" and name "Loja" give "A1 - Loja". When
        // the concatenation is null, coalesce falls back to the name alone.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CertificadoDigitalModeloDTO(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome)) ")
                .append("FROM CertificadoDigitalCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" (lower(u.nome) like lower( :nome ) OR lower(u.codigo) like lower( :nome )) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Changes the row by id without loading it and stamps edicao with the UTC time. Status is
     * forced to 0, which passes the (status % 2) = 0 test used by every read query here.
     */
    public void updateAtivo(Long id, boolean ativo) {
        mozaikoRepositorio.createQuery(
                "UPDATE CertificadoDigital c SET c.ativo =:ativo, c.edicao =:edicao, c.status =:status WHERE c.id =:id"
        )
                .setParameter("id", id)
                .setParameter("status", 0L)
                .setParameter("ativo", ativo)
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();
    }

    /**
     * Ignores the user's visibility and takes the installation id from the argument, returning the
     * entity itself. The even-status test still applies.
     */
    public CertificadoDigital buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM CertificadoDigitalCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }
}
