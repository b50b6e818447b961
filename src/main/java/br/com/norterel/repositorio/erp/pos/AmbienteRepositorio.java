/*
 * Queries ambientes through their AmbienteCtrl control rows, keeping only rows with an even
 * status. buscarPorNome feeds lookup lists with an id and a "codigo - nome" label. listarPadrao
 * builds the listing query that listar paginates and listarSemPaginacao returns whole, and both of
 * these apply the user's installation and visibility. buscarPorInstalacao fetches the ambiente of
 * a given installation, and gerarInnerJoins supplies the FROM clause for custom reports. Each
 * query that splices in the visibility fragment also binds that fragment's parameters after the
 * query is created.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.pos.Ambiente;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository public class AmbienteRepositorio extends RepositorioBase<Ambiente> {

    @SuppressWarnings("unchecked")
    public List<ModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The label joins codigo, ' - ' and nome, so codigo 'A1' and nome 'Sala' give 'A1 - Sala'.
        // If that concatenation is null, coalesce falls back to the plain nome. Every condition
        // before the last one ends in AND, so the even-status test closes the chain.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloDTO")
                .append(" (a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome)) ")
                .append("FROM AmbienteCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.ativo = true OR a.ativo is null) AND")
                .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND")
                .append(" (a.status % 2) = 0 ");

        // One :nome pattern is matched case-insensitively against both name and code. Wrapping it
        // in % turns it into a substring search. A null nome becomes the literal pattern '%null%'
        // through string concatenation.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        // Binds the parameters that the visibility fragment placed in the text, so it has to run
        // on the query created from that text.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.AmbienteDTO(a.id, a.nome, a.codigo, a.ativo) ")
                .append("FROM AmbienteCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Optional filters are appended only when non-empty, and the binding code below repeats
        // the same tests. This keeps each named parameter in the text exactly when it is bound;
        // changing one test without the other leaves a parameter unbound or unknown.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        // The filter's status fragment comes before the fixed even-status test that ends the WHERE
        // clause.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");

        // A positive registro lists the newest ids first; zero or a negative value lists ids in
        // ascending order.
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

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Unlike the other queries here, no visibility filter applies. Only the installation and an
     * even status restrict the rows, and the result assumes a single Ambiente comes back.
     */
    @SuppressWarnings("unchecked")
    public Ambiente buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM AmbienteCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        // The installation comes from the argument, not from the current user's visibility.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        // This is the only optional join; it reaches the entity's sequence under the key
        // JOIN_PREFIXO plus 'entidadeSequencia'. The FROM text below aliases the entity as
        // 'ambiente' so this path resolves, and RelatorioQuery.gerarJoins combines both with the
        // report filter.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ambiente.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();

        query.append(" FROM AmbienteCtrl c ")
                    .append("INNER JOIN c.entidade ambiente ");

       return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
