/*
 * Data access for profiles (Perfil), reached through PerfilCtrl control rows and limited to even
 * status. listarPadrao builds the filtered listing that listar pages and listarSemPaginacao
 * returns whole. buscarPorNome and buscarPorDispositivo return id and name pairs for selection
 * lists. The device lookup changes its join and its installation filter depending on mozaikoPos().
 */
package br.com.norterel.repositorio.erp.seguranca;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class PerfilRepositorio extends RepositorioBase<Perfil> {

    public PerfilRepositorio() {
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Binds the current installation and the visibility parameters, plus each optional filter
     * whose clause was appended.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.dto.PerfilDTO ")
                .append("( a.id, a.nome, a.codigo, a.ativo )")
                .append("FROM PerfilCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // The code filter is an exact, case-sensitive match, unlike the name filter, which
            // wraps the text in % for a substring match.
            query.append(" (a.codigo = :filtroCodigo) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A null registro is checked first and falls back to ascending order instead of being
        // unboxed.
        if (Objects.nonNull(filtro.getRegistro()) && filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", filtro.getCodigo());
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * One nome parameter is matched against both name and code, so "01" finds a profile named
     * "Caixa01" or one whose code is "010"; a null ativo counts as active.
     */
    public List<ModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloDTO(p.id, p.nome) ")
                .append("FROM PerfilCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (p.ativo = true OR p.ativo is null) AND")
                .append(" (lower(p.nome) like lower( :nome ) OR lower(p.codigo) like lower( :nome )) AND")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        qry.setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists the active, even-status profiles linked to an active, even-status device.
     */
    public List<ModeloDTO> buscarPorDispositivo(Long dispositivoId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloDTO(p.id, p.nome) ")
                .append("FROM PerfilCtrl c ");

        // When mozaikoPos() is true, the query joins with RIGHT JOIN and has no installation
        // clause; otherwise it uses INNER JOIN and filters by instalacaoId.
        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade p ")
                    .append("INNER JOIN p.perfilDispositivos d ")
                    .append("WHERE ")
                    .append(FiltroQuery.addQuery(visibilidade));
        } else {
            query.append("INNER JOIN c.entidade p ")
                    .append("INNER JOIN p.perfilDispositivos d ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(FiltroQuery.addQuery(visibilidade));
        }

        query.append(" (d.id = :dispositivoId) AND ")
                .append(" (d.ativo = true) AND ")
                .append(" (d.status % 2) = 0 AND ")
                .append(" (p.ativo = true) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Must mirror the earlier branch, because :instalacaoId appears in the query text only
        // when mozaikoPos() is false.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        qry.setParameter("dispositivoId", dispositivoId);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

}
