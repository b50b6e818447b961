/*
 * Queries ModeloImpressao records through their ModeloImpressaoCtrl rows, limited to one
 * installation and to even status values. buscarPorNome serves lookups by text. seNomeJaCadastro
 * and seEntidadeJaCadastrada look for other records that match a name or code while leaving out a
 * given id. listarPadrao builds the list query that listar pages and listarSemPaginacao returns
 * whole. That query can also filter by entity type. Every optional condition is added to the text
 * and then bound under the same test, so the two steps must change together.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.ModeloImpressao;
import br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoDTO;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ModeloImpressaoRepositorio extends RepositorioBase<ModeloImpressao> {

    /**
     * Matches nome or codigo by substring without regard to case, and treats a null ativo as
     * active. Labels read "codigo - nome", or just nome when the concatenation is null.
     */
    public List<ModeloImpressaoDTO> buscarPorNome(String nome){
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoDTO( ")
            .append(" a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.codigo, a.ativo) ")
            .append("FROM ModeloImpressaoCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade))
            .append(" (a.ativo = true OR a.ativo is null) AND")
            .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND")
            .append(" (a.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId())
            .setParameter("nome", '%' + nome + '%');

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Finds other records whose nome or codigo contains the text without regard to case, leaving
     * out the row with the given id. Unlike buscarPorNome it adds no visibility fragment and no
     * ativo test, so inactive records match too. Matching is by substring: "Nota" also finds "Nota
     * fiscal".
     */
    public List<ModeloImpressaoDTO> seNomeJaCadastro(String nome, Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoDTO ")
            .append(" ( ")
            .append("   u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
            .append(" ) ")
            .append("FROM ModeloImpressaoCtrl c ")
            .append("INNER JOIN c.entidade u ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
            .append(" u.id != :id AND")
            .append(" (u.status % 2) = 0 ");

        return mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", retornaInstalacao())
            .setParameter("nome", '%' + nome + '%')
            .setParameter("id", id)
            .getResultList();
    }

    /**
     * Searches active or null-ativo records with optional exclusion, code, code-list, name and id
     * conditions, then returns a page sized by the same Filtro.
     */
    public List<Object> seEntidadeJaCadastrada(Filtro filtro, Long id) {
        Visibilidade visibilidade = null;

        visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoDTO ")
            .append("(e.id, e.nome, e.codigo)")
            .append(" FROM ModeloImpressaoCtrl c ")
            .append(" INNER JOIN c.entidade e ")
            .append(" WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade))
            .append(" (e.ativo = true OR e.ativo is null) AND");

        // A non-null id removes that row under the name idExcluido, so it cannot clash with the
        // :id placeholder used for filtro.getId().
        if (Objects.nonNull(id))
            query.append(" e.id != :idExcluido AND");

        // Here codigo is compared for equality, ignoring case and without % wrapping, unlike the
        // LIKE in listarPadrao.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) = LOWER( :codigo )) AND ");
        }

        // The codigos list applies only when codigo is null. An empty-string codigo adds neither
        // test, because the check above needs it non-empty and this one needs it null.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (e.codigo IN( :codigos )) AND ");
        }

        // Unlike codigo, nome is only checked for null. An empty nome yields "%%" and matches any
        // row with a non-null nome or codigo.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(e.nome) LIKE LOWER( :nome )) OR ")
                .append(" (LOWER(e.codigo) LIKE LOWER( :nome ))) AND ");
        }

        // The filter id adds an exact match only when it is positive; zero or null adds nothing.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0)
            query.append(" (e.id = :id) AND ");

        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
            .append(" (e.status % 2) = 0 ");

        if (filtro.getRegistro() > 0)
            query.append("ORDER BY e.id DESC ");
        else
            query.append("ORDER BY e.id ");

        // The installation comes from retornaInstalacao(), while the visibility fragment and its
        // parameters still come from visibilidade.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", retornaInstalacao());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        //Filtros opcionais
        if (Objects.nonNull(id))
            qry.setParameter("idExcluido", id);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", filtro.getCodigo());

        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty())
            qry.setParameter("codigos", filtro.getCodigos());

        if (Objects.nonNull(filtro.getNome()))
            qry.setParameter("nome", '%' + filtro.getNome() + '%');

        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0)
            qry.setParameter("id", filtro.getId());

        return qry.getPaginationResultList(filtro);
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Casts to ModeloImpressaoFiltro, so a Filtro of any other type throws ClassCastException.
     * listar and listarSemPaginacao call this overload, because their argument's static type is
     * Filtro, so they share this requirement.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return this.listarPadrao((ModeloImpressaoFiltro) filtro);
    }

    public MozaikoRepositorioQuery listarPadrao(ModeloImpressaoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoDTO(a.id, a.nome, a.codigo, a.ativo) ")
            .append("FROM ModeloImpressaoCtrl c ")
            .append("INNER JOIN c.entidade a ");

        // The join to modeloImpressaoEntidadeTipos is added only with an entidadeTipo filter,
        // since an inner join would drop models with no type rows. DISTINCT keeps a model that
        // matches several types to one result.
        if (Objects.nonNull(filtro.getEntidadeTipo()))
            query.append("INNER JOIN a.modeloImpressaoEntidadeTipos t ");

        query
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade));

        // This condition relies on alias t, which exists only when the join above was added under
        // the same test.
        if (Objects.nonNull(filtro.getEntidadeTipo()))
            query.append("(t.entidadeTipo IN( :entidadeTipo )) AND ");

        // Filtro por código e nome
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
            .append(" (a.status % 2) = 0 ");

        // A positive registro sorts by descending id; zero or negative keeps ascending order.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY a.id DESC");
        else
            query.append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        // Bound under the same null test that added both the join and the IN placeholder.
        if (Objects.nonNull(filtro.getEntidadeTipo()))
            qry.setParameter("entidadeTipo", filtro.getEntidadeTipo());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            qry.setParameter("nome", '%' + filtro.getNome() + '%');

        return qry;
    }
}
