/*
 * Builds JPQL queries for sales modalities, reached through ModalidadeCtrl or ModalidadePOSRCtrl
 * control rows. Most methods branch on mozaikoPos(). When it is true, the query uses RIGHT JOIN
 * and drops the installation condition. Otherwise it uses INNER JOIN and requires the installation
 * id. In each method the choice is checked twice, once when writing the text and once when binding
 * :instalacaoId, so the two must agree. listarPadrao backs the paged and unpaged listings, and the
 * remaining methods serve lookups by name, the default counter modality, commission values per
 * establishment and report joins.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryFrom;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.dto.ModalidadeDTO;
import br.com.norterel.modelo.erp.venda.dto.ModalidadeModeloDTO;
import br.com.norterel.modelo.erp.venda.dto.ModalidadePOSDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ModalidadeRepositorio extends RepositorioBase<Modalidade> {

    /**
     * Pages the query from listarPadrao; the declared return type is Object rather than a typed
     * list.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Optional filters on code, name and an id list are added only when the value is non-null and
     * non-empty. The matching parameter is then bound under the same test, so placeholders and
     * bindings stay in step.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ModalidadeDTO(a.id, a.nome, a.codigo, a.tipo) ")
                .append("FROM ModalidadeCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        if (Objects.nonNull(filtro.getIds()) && !filtro.getIds().isEmpty()) {
            // The clause text is fixed; the ids themselves reach the query only through the :ids
            // binding below.
            query.append(String.format(" (a.id IN( :ids )) AND ", filtro.getIds()));
        }

        // Closes the AND chain; only modalities whose status is even remain.
        query.append(" (a.status % 2) = 0 ");

        // A positive registro value sorts by id in descending order; otherwise ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        if (Objects.nonNull(filtro.getIds()) && !filtro.getIds().isEmpty()) {
            qry.setParameter("ids", filtro.getIds());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Lists modalities with id, name and type, grouped by id and ordered by name. Which modalities
     * qualify depends on the mozaikoPos() branch.
     */
    public List<ModalidadePOSDTO> buscarTodosComAtendimentosReduzido() {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ModalidadePOSDTO(a.id, a.nome, a.tipo) ")
                .append("FROM ModalidadePOSRCtrl c ");

        // With mozaikoPos() true, atendimentos are LEFT JOINed and a missing one gives a null
        // status. COALESCE turns that null into 0, and 0 % 2 = 0 passes, so active modalities
        // without any atendimento still appear.
        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade a ")
                    .append("LEFT JOIN a.atendimentos atend ")
                    .append("WHERE ")
                    .append(" COALESCE(atend.status, 0) % 2 = 0 AND ")
                    .append(" (a.ativo = true) AND ");

        } else {
            // Without mozaikoPos(), the INNER JOIN keeps only modalities that have at least one
            // atendimento with an even status, within the user's installation.
            query.append("INNER JOIN c.entidade a ")
                    .append("INNER JOIN a.atendimentos atend ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(" (atend.status % 2) = 0 AND ");
        }

        // In both branches the visibility condition comes after a trailing AND, so it is placed
        // here ahead of the status check that closes the chain.
        query.append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append(" GROUP BY a.id ")
                .append(" ORDER BY a.nome ASC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Binds :instalacaoId only in the branch whose text contains it.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Matches the search text against either the name or the code, ignoring case. Only the
     * installation id is bound; no visibility condition is added here.
     */
    public List<ModalidadeModeloDTO> buscarPorNome(final String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ModalidadeModeloDTO")
                .append(" ( a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome) ) ")
                .append("FROM ModalidadeCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (a.ativo = true OR a.ativo is null) AND ")
                .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND ")
                .append(" (a.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * Looks for an active, or unset-active, modality whose tipo equals the
     * DIRETO_PRESENCIAL_BALCAO value and returns a single result.
     */
    public ModalidadeDTO buscarModalidadeBalcaoPadrao() {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ModalidadeDTO(a.id,  a.nome, a.codigo) ")
                .append("FROM ModalidadeCtrl c ");

        if (mozaikoPos()) {
            query
                    .append("RIGHT JOIN c.entidade a ")
                    .append("WHERE ")
                    .append(" (a.ativo = true OR a.ativo is null) AND ")
                    .append(" (a.tipo = :tipoBalcao) AND ")
                    .append(" (a.status % 2) = 0 ");

        } else {
            query
                    .append("INNER JOIN c.entidade a ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(" (a.ativo = true OR a.ativo is null) AND ")
                    .append(" (a.tipo = :tipoBalcao) AND ")
                    .append(" (a.status % 2) = 0 ");
        }

        // :tipoBalcao appears in both branches, so it is bound unconditionally.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("tipoBalcao", ModalidadeEnum.DIRETO_PRESENCIAL_BALCAO.getValue());

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        return qry.getUniqueResult();
    }

    /**
     * Reads the commission settings for one modality at one establishment through the QueryTool
     * builder. The second DTO argument is always the constant 0L.
     */
    public ComissaoValorDTO buscarComissaoPorModalidadeEhEstabelecimento(final Long id, final Long estabelecimentoId) {
        final QueryTool queryTool = new QueryTool();
        final QueryFrom queryFrom = queryTool.selectDistinct("".
                concat(" new br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO ").
                concat(" ( ").
                concat("   a.id, 0L, mc.comissaoValor, mc.comissaoPercentual, mc.comissaoRegra, mc.comissaoDistribuicaoEstrutura ").
                concat(" ) ")).from("ModalidadeCtrl c");
        QueryAnd queryAnd;

        // The two branches differ only in the join type and the installation condition; the shared
        // filters are added afterwards on whichever QueryAnd results.
        if (mozaikoPos()) {
            queryAnd =
                    queryFrom.
                            rightJoin("c.entidade a").
                            innerJoin("a.modalidadeComissoes mc").
                            where("(a.ativo = true)").
                            and("(a.status % 2) = 0");
        } else {
            queryAnd =
                    queryFrom.
                            innerJoin("c.entidade a").
                            innerJoin("a.modalidadeComissoes mc").
                            where("(c.instalacaoId = :instalacaoId)").
                            and("(a.ativo = true)").
                            and("(a.status % 2) = 0");
        }

        // These conditions apply to both branches: the chosen modality, the chosen establishment
        // and an even status on the commission row.
        queryAnd.
                and("a.id = :id").
                and("mc.estabelecimento.id = :estabelecimentoId").
                and("(mc.status % 2) = 0");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.
                createQuery(queryTool.toSQL()).
                setParameter("id", id).
                setParameter("estabelecimentoId", estabelecimentoId);

        if (!mozaikoPos()) {
            // The installation id comes from retornaInstalacao() here, not from the user's
            // Visibilidade as in the other methods.
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        return qry.getUniqueResult();
    }

    /**
     * Takes the installation id as an argument instead of reading it from the user's visibility,
     * and returns the entity itself. There is no ativo filter, only the even-status check.
     */
    public Modalidade buscarPorInstalacao(final Integer instalacaoId) {
        final StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM ModalidadeCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The alias modalidade in the FROM clause must match the prefix of both join paths.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN modalidade.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        // This join uses a plain key, unlike the entidadeSequencia join, which uses the
        // JOIN_PREFIXO form.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN modalidade.modalidadeEstabelecimentos", "modalidadeEstabelecimentos"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM ModalidadeCtrl c ").append(" INNER JOIN c.entidade modalidade ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
