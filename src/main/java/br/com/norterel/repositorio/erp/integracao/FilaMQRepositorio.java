/*
 * Runs the JPQL queries for FilaMQ records, most of them scoped to one installation id.
 * listarPadrao builds the shared filtered listing, and listar and listarSemPaginacao run it with
 * or without paging. listarPorNome, listarGrid and consultar are lookup variants that project
 * FilaMQDTO. listarPorIds and buscarPorInstalacao fetch by id list or by an explicit installation
 * id. Each query keeps only rows whose status is even. Optional conditions are appended as text
 * ending in AND, and the same flags later decide which named parameters get bound.
 */
package br.com.norterel.repositorio.erp.integracao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.integracao.FilaMQ;
import br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO;
import br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class FilaMQRepositorio extends RepositorioBase<FilaMQ> {

    @Override
    public List<FilaMQDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<FilaMQDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        /*
         * COLUNAS DA TABELA
         */
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO ")
                .append(" ( ")
                .append("\tf.id, f.codigo, f.nome, f.ativo ")
                .append(" ) ");

        /*
         * TABELA E JOIN
         */
        query.append("FROM FilaMQ f ");

        /*
         * CONDIÇÕES
         */
        query.append("WHERE ");
        // The installation id comes from retornaVisibilidadeDoUsuario here, while the other
        // methods below use retornaInstalacao().
        query.append(" (f.instalacaoId = :instalacaoId) AND ");

        // filtraCodigo and filtraNome are computed once and reused when binding, so a parameter is
        // bound exactly when its placeholder is in the text.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(f.codigo) LIKE LOWER( :codigo )) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(f.nome) LIKE LOWER( :nome )) AND ");
        }

        // This last condition carries no AND and terminates the WHERE clause. Unlike the
        // Agendamento listing, this query has no GROUP BY.
        query.append(" (f.status % 2) = 0 ");

        // A registro greater than zero reverses the order to descending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY f.id DESC");
        } else {
            query.append("ORDER BY f.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Codes are matched as substrings: codigo "01" becomes the pattern %01%.
        if (filtraCodigo) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        if (filtraNome) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        return qry;
    }

    /**
     * This query always applies the name filter, with no emptiness check, and projects only id,
     * codigo and nome.
     */
    public List<FilaMQDTO> listarPorNome(String nome) {
        StringBuilder query = new StringBuilder();

        /*
         * COLUNAS DA TABELA
         */
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO ")
                .append(" ( ")
                .append("\tf.id, f.codigo, f.nome ")
                .append(" ) ");

        /*
         * TABELA E JOIN
         */
        query.append("FROM FilaMQ f ");

        /*
         * CONDIÇÕES
         */
        query.append("WHERE ");
        query.append(" (f.instalacaoId = :instalacaoId) AND ");
        query.append(" (LOWER(f.nome) LIKE LOWER( :nome )) AND ");
        query.append(" (f.status % 2) = 0 ");
        query.append("ORDER BY f.id ASC ");

        // The string concatenation turns nome "fila" into %fila%. An empty nome gives %%, which
        // matches every non-null name.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("nome", '%' + nome + '%');

        return qry.getResultList();
    }

    /**
     * Returns the first INIT_GRID rows in ascending id order, with no filter beyond installation
     * and even status.
     */
    @Override
    public List<FilaMQDTO> listarGrid() {
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO ")
                .append("(")
                .append(" e.id, e.codigo, e.nome ")
                .append(")")
                .append(" FROM FilaMQ e ")
                .append(" WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setMaxResults(INIT_GRID)
                .getResultList();
    }

    /**
     * Builds a lookup with exact-code, code-list, name-or-code substring and id filters. The rows
     * are capped before paging is applied.
     */
    @Override
    public List<FilaMQDTO> consultar(Filtro filtro) {
        // The fixed cap passed to setMaxResults below.
        int registros = 600;

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO")
                .append("(")
                .append(" e.id, e.codigo, e.nome ")
                .append(")")
                .append(" FROM FilaMQ")
                .append(" e WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ");

        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            // Here codigo is compared for equality after lowercasing, not as a substring as in
            // listarPadrao.
            query.append(" (LOWER(e.codigo) = LOWER( :codigo )) AND ");
        }

        // The code list applies only when codigo is null. A non-null but empty codigo adds neither
        // the equality clause nor the IN clause.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (e.codigo IN( :codigos )) AND ");
        }

        // Any non-null nome, even an empty one, adds a clause that matches it against either nome
        // or codigo through the single :nome parameter.
        if (Objects.nonNull(filtro.getNome())) {
            query
                    .append(" ((LOWER(e.nome) LIKE LOWER( :nome )) OR ")
                    .append(" (LOWER(e.codigo) LIKE LOWER( :nome ))) AND ");
        }

        // An id of zero or less is ignored.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (e.id = :id) AND ");
        }

        // A null ativo counts as active. The text from FiltroQuery.addStatusQuery sits between
        // this AND and the closing status test, so whatever it returns must fit that position.
        query.append(" (e.ativo = true OR e.ativo is null) AND")
                .append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setMaxResults(registros);

        // This binding repeats each condition used when the text was built; the two must stay in
        // step.
        if (filtraCodigo) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Returns FilaMQR rows holding id, uuid and nome for the given ids, with no installation
     * restriction and no DISTINCT.
     */
    public List<FilaMQR> listarPorIds(List<Long> ids) {
        StringBuilder query = new StringBuilder();

        /*
         * COLUNAS DA TABELA
         */
        query.append("SELECT new br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR ")
                .append(" ( ")
                .append(" \tf.id, f.uuid, f.nome ")
                .append(" ) ");

        /*
         * TABELA E JOIN
         */
        query.append("FROM FilaMQ f ");

        /*
         * CONDIÇÕES
         */
        query.append("WHERE ");
        query.append(" (f.id IN( :id )) AND ");
        query.append(" (f.status % 2) = 0 ");
        query.append("ORDER BY f.id ASC ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", ids);

        return qry.getResultList();
    }

    /**
     * Takes the installation id as an argument instead of reading it from the user context. It
     * returns the whole entity and reads it as a single result.
     */
    public FilaMQ buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM FilaMQ p ")
                .append("WHERE ")
                .append(" (p.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }
}
