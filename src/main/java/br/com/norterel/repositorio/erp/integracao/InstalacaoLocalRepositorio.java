/*
 * Runs the JPQL queries for InstalacaoLocal, the local installations linked to FilaMQ queues and
 * to establishments. Most methods scope rows to an installation id taken from either
 * retornaVisibilidadeDoUsuario or retornaInstalacao(). A few look up across all installations by
 * uuid or by the online flag. listarPadrao builds the shared listing that listar and
 * listarSemPaginacao run, counting queues per installation. The remaining methods resolve
 * installations by establishment, by id list or by active state, or resolve establishments by
 * installation uuid. Each query keeps only rows whose status is even, and most joins apply the
 * same status test to the joined side.
 */
package br.com.norterel.repositorio.erp.integracao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocal;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.sistema.dto.InstalacaoLocalModeloDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class InstalacaoLocalRepositorio extends RepositorioBase<InstalacaoLocal> {

    /**
     * Searches active or null-ativo installations whose nome or codigo contains the given text,
     * case-insensitively.
     */
    public List<InstalacaoLocalModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The label joins codigo and nome: codigo "L1" with nome "Loja" gives "L1 - Loja".
        // coalesce falls back to the bare nome when the concatenation is null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.InstalacaoLocalModeloDTO ")
                .append(" ( ")
                .append("\ti.id, coalesce(concat(i.codigo, concat(' - ', i.nome)), i.nome), codigo")
                .append(" ) ");

        /*
         * TABELA E JOIN
         */
        query.append("FROM InstalacaoLocal i ");

        /*
         * CONDIÇÕES
         */
        query.append("WHERE ");
        query.append(" (i.instalacaoId = :instalacaoId) AND ");

        query.append(" (i.ativo = true OR i.ativo is null) AND");

        // The single :nome parameter is tested against both name and code, so "l1" also finds an
        // installation whose code is "L1".
        query.append(" ((lower(i.nome) like lower( :nome )) OR (lower(i.codigo) like lower( :nome ))) AND");
        query.append(" (i.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * The raw List return lets both methods hand back whatever the projection yields,
     * InstalacaoLocalDTO rows.
     */
    @Override
    public List listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Because of the INNER JOIN, an installation appears only if it has at least one queue with
     * even status. COUNT(f.id) is the number of such queues.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        /*
         * COLUNAS DA TABELA
         */
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.InstalacaoLocalDTO ")
                .append(" ( ")
                .append("\ti.id, i.codigo, i.nome, i.ativo, COUNT(f.id), i.online ")
                .append(" ) ");

        /*
         * TABELA E JOIN
         */
        query.append("FROM InstalacaoLocal i ")
                .append("INNER JOIN i.instalacaoLocalFilaMQs f ");

        /*
         * CONDIÇÕES
         */
        query.append("WHERE ");
        query.append(" (i.instalacaoId = :instalacaoId) AND ");

        // Filters on codigo and nome only when they are non-empty, wrapping each as %value%. Each
        // condition ends in AND so the status tests below close the clause.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(i.codigo) LIKE LOWER( :codigo )) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(i.nome) LIKE LOWER( :nome )) AND ");
        }

        // The status test applies to both the installation and the joined queue, so queues with
        // odd status neither qualify a row nor add to the count.
        query.append(" (i.status % 2) = 0 AND ")
                .append(" (f.status % 2) = 0 ");

        // GROUP BY is required by the COUNT aggregate and must list every other projected column.
        query.append("GROUP BY i.codigo, i.id, i.nome, i.ativo, i.online ");

        // A positive registro gives descending id order; otherwise the order is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY i.id DESC");
        } else {
            query.append("ORDER BY i.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (filtraCodigo) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        if (filtraNome) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        return qry;
    }

    /**
     * Returns installations linked to any of the given establishments that also have at least one
     * even-status queue. DISTINCT collapses the duplicate rows the two joins produce.
     */
    public List<InstalacaoLocal> buscarEstabelecimentoInstalacao(List<EstabelecimentoR> estabelecimento) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT i ")
                .append("FROM InstalacaoLocal i ")
                .append("INNER JOIN i.instalacaoLocalFilaMQs f ")
                .append("INNER JOIN i.instalacaoLocalEstabelecimentos es ")
                .append("WHERE ")
                .append(" (i.instalacaoId = :instalacaoId) AND ")
                .append(" (es.estabelecimento IN( :estabelecimentos )) AND ");

        // The even-status test is applied to the installation, the queue and the establishment
        // link alike.
        query.append(" (i.status % 2) = 0 AND ")
                .append(" (f.status % 2) = 0 AND ")
                .append(" (es.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("estabelecimentos", estabelecimento)
                .getResultList();
    }

    /**
     * Narrows the given establishment list to those that belong to the user's installation and
     * have even status, comparing the entities directly through IN.
     */
    public List<EstabelecimentoR> buscarEstabelecimentoDaInstalacao(List<EstabelecimentoR> estabelecimento) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT i ")
                .append("FROM EstabelecimentoR i ")
                .append("WHERE ")
                .append(" (i.instalacaoId = :instalacaoId) AND ")
                .append(" (i IN( :estabelecimentos )) AND ");

        query.append(" (i.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("estabelecimentos", estabelecimento)
                .getResultList();
    }

    /**
     * A null or empty ids list adds no id filter, so every even-status installation of the current
     * installation is returned.
     */
    public List<InstalacaoLocal> listarInstalacaoLocal(List<Long> ids) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT i ")
                .append("FROM InstalacaoLocal i ")
                .append("WHERE ")
                .append(" (i.instalacaoId = :instalacaoId) AND ");

        if (Objects.nonNull(ids) && !ids.isEmpty()) {
            query.append(" (i.id IN( :ids )) AND ");
        }

        query.append(" (i.status % 2) = 0");

        // The same null-or-empty check decides whether :ids is bound, keeping the binding in step
        // with the query text.
        MozaikoRepositorioQuery repositorioQuery = mozaikoRepositorio.createQuery(query.toString(), InstalacaoLocal.class)
                .setParameter("instalacaoId", this.retornaInstalacao());

        if (Objects.nonNull(ids) && !ids.isEmpty()) {
            repositorioQuery.setParameter("ids", ids);
        }

        return repositorioQuery.getResultList();
    }

    /**
     * Unlike buscarPorNome, a null ativo is excluded here; only ativo = true passes.
     */
    public List<InstalacaoLocal> buscarInstalacaoLocalAtivo() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT i ")
                .append("FROM InstalacaoLocal i ")
                .append("WHERE ")
                .append(" (i.instalacaoId = :instalacaoId) AND ")
                .append(" (i.ativo = true) AND ")
                .append(" (i.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString(), InstalacaoLocal.class)
                .setParameter("instalacaoId", this.retornaInstalacao())
                .getResultList();
    }

    /**
     * Matches a single establishment id through the link entity. This overload does not test the
     * link's status.
     */
    public List<InstalacaoLocalR> buscarInstalacaoLocalAtivaPorEstabelecimento(Long estabelecimentoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR(i.id, i.nome, i.uuid) ")
                .append("FROM InstalacaoLocal i ")
                .append("INNER JOIN i.instalacaoLocalEstabelecimentos e ")
                .append("WHERE ")
                .append(" (i.instalacaoId = :instalacaoId) AND ")
                .append(" (i.ativo = true) AND ")
                .append(" (e.estabelecimento.id = :estabelecimentoId) AND ")
                .append(" (i.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString(), InstalacaoLocalR.class)
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("estabelecimentoId", estabelecimentoId)
                .getResultList();
    }

    /**
     * Matches a set of establishment ids and, unlike the single-id overload, also requires the
     * link itself to have even status.
     */
    public List<InstalacaoLocalR> buscarInstalacaoLocalAtivaPorEstabelecimento(Set<Long> estabelecimentos) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR(i.id, i.nome, i.uuid)")
                .append("FROM InstalacaoLocal i ")
                .append("INNER JOIN i.instalacaoLocalEstabelecimentos e ")
                .append("WHERE ")
                .append(" (i.instalacaoId = :instalacaoId) AND ")
                .append(" (i.ativo = true) AND ")
                .append(" (i.status % 2) = 0 AND ")
                .append(" (e.estabelecimento.id IN( :estabelecimentos )) AND ")
                .append(" (e.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("estabelecimentos", estabelecimentos)
                .getResultList();
    }

    /**
     * Looks up by uuid alone, with no installation-id scope. setMaxResults(1) limits the fetch to
     * one row before getUniqueResult.
     */
    public InstalacaoLocalR buscarInstalacaoLocalNaImportacao(String uuid) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR(i.id, i.nome, i.uuid)")
                .append("FROM InstalacaoLocal i ")
                .append("WHERE ")
                .append(" (i.uuid = :uuid) AND ")
                .append(" (i.status % 2) = 0");

        return (InstalacaoLocalR) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("uuid", uuid)
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Goes from an installation uuid through its establishment links to the establishment,
     * returning each establishment's id and nome once. Only the installation and link status are
     * tested, not ativo.
     */
    public List<ModeloDTO> buscarEstabelecimentosPelaExchange(String uuid) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloDTO")
                .append("(e.id, e.nome) ")
                .append("FROM InstalacaoLocal i ")
                .append("INNER JOIN i.instalacaoLocalEstabelecimentos ile ")
                .append("INNER JOIN ile.estabelecimento e ")
                .append("WHERE ")
                .append(" ( i.uuid = :uuid ) AND ")
                .append(" ( i.status % 2 ) = 0 AND ")
                .append(" ( ile.status % 2 ) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("uuid", uuid)
                .getResultList();
    }

    /**
     * Returns every online installation with even status, across all installation ids, since no
     * instalacaoId condition is applied.
     */
    public List<InstalacaoLocal> lista() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT i ")
                .append("FROM InstalacaoLocal i ")
                .append("WHERE ")
                .append(" (i.online = true) AND ")
                .append(" (i.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString()).getResultList();
    }
}
