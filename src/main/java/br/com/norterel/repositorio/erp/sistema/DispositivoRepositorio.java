/*
 * Queries Dispositivo entities through DispositivoCtrl for the current user's installation and
 * visibility, and returns DispositivoDTO projections. buscarPorNome serves a lookup by name or
 * code that returns a combined label. listar and listarSemPaginacao run the listarPadrao query,
 * paged or unpaged. gerarInnerJoins supplies the FROM clause and optional joins for custom
 * reports. The lookup and list queries keep only rows with even status, and each named parameter
 * is bound only when its clause was appended, because binding a name absent from the query fails.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.Dispositivo;
import br.com.norterel.modelo.erp.sistema.dto.DispositivoDTO;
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
public class DispositivoRepositorio extends RepositorioBase<Dispositivo> {

    public List<DispositivoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The label is "codigo - nome", for example "D01 - Caixa"; if codigo is null the concat
        // yields null and coalesce falls back to nome alone.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.DispositivoDTO(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome)) ")
            .append("FROM DispositivoCtrl c ")
            .append("INNER JOIN c.entidade u ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade))
            .append(" (u.ativo = true OR u.ativo is null) AND")
            .append(" (lower(u.nome) like lower( :nome ) OR lower(u.codigo) like lower( :nome )) AND")
            .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId())
            .setParameter("nome", "%"+ nome +"%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }


    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.DispositivoDTO(a.id, a.nome, a.codigo, a.ativo, a.identificadorSO) ")
            .append("FROM DispositivoCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade));
        // The code and name filters are independent; each applies only when its value is non-null
        // and non-empty, and it matches as a lowercased %text% substring.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");
        // A positive registro sorts by id from highest to lowest; otherwise rows come in ascending
        // id order, the JPQL default.
        if (filtro.getRegistro().intValue() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (filtraCodigo) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        // Each candidate join pairs its JPQL text with a name; both are LEFT JOINs, so devices
        // without sequence or parameter rows are not dropped.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dispositivo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dispositivo.dispositivoParans", "dispositivoParans"));

        StringBuilder query = new StringBuilder();

        // The entity alias must be dispositivo, because both join texts above navigate from that
        // alias.
        query.append(" FROM DispositivoCtrl c ").append("INNER JOIN c.entidade dispositivo ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
