/*
 * Builds and runs JPQL queries over Empresa for one installation through the inherited
 * mozaikoRepositorio. listarPadrao assembles the filtered list query, which listar and
 * listarSemPaginacao run with or without paging, and buscarPorNome applies the same per-user
 * establishment visibility rule. Each query keeps only rows with an even status and binds a named
 * parameter only when its clause was appended, so each clause check and its binding check must
 * stay paired. gerarInnerJoins supplies the join graph rooted at the alias empresa for custom
 * reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EstabelecimentoEnum;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.dto.EmpresaDTO;
import br.com.norterel.modelo.erp.adm.dto.EmpresaModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class EmpresaRepositorio extends RepositorioBase<Empresa> {

    /**
     * Returns one page of the listarPadrao result, with the page chosen from the filter;
     * listarSemPaginacao runs the identical query without paging.
     */
    @Override
    public List<Object> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<Object> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the list query without running it, so callers choose paging; every optional condition
     * ends in AND and the even-status test closes the WHERE chain.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The LEFT JOIN yields one row per establishment, so DISTINCT returns each company once;
        // companies with no establishments still appear, with s null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.EmpresaDTO(e.id, e.codigo, e.razaoSocial, e.ativo) ")
                .append("FROM Empresa e ")
                .append("LEFT JOIN e.estabelecimentos s ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ");

        // A user without general access but with a non-empty establishment list sees only
        // companies linked to one of those establishments or linked to none; an empty list adds no
        // restriction. The binding check below must repeat this test exactly.
        if (!visibilidade.getAcessoGeral() && !visibilidade.getEstabelecimento().isEmpty()) {
            query.append(" ((s.id IN( :estabelecimentoIds )) OR (s.id IS NULL)) AND ");
        }
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(e.razaoSocial) LIKE LOWER( :nome )) AND ");
        }
        // Whatever addStatusQuery returns sits between an AND and the final status test, so it
        // must keep the clause chain well formed.
        query.append(FiltroQuery.addStatusQuery(filtro, "e"));
        query.append(" (e.status % 2) = 0 ");

        // A positive registro sorts newest id first; zero or negative sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (!visibilidade.getAcessoGeral() && !visibilidade.getEstabelecimento().isEmpty()) {
            // Only the ids are bound, collected into a set so repeated establishments collapse.
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento().stream().map(EntidadeBaseR::getId).collect(Collectors.toSet()));
        }
        if (filtraCodigo) {
            // The value is wrapped for a contains search: a code filter of ab becomes %ab%, and
            // with both sides lowered it matches a code such as XAB1.
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    /**
     * Finds the active company of the given installation that has an establishment of type MATRIZ;
     * the INNER JOIN drops companies without establishments.
     */
    public Empresa buscarEmpresaMatrizPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM Empresa e ")
                .append("INNER JOIN e.estabelecimentos es ")
                .append("WHERE ")
                .append(" (e.instalacaoId =:instalacaoId) AND ")
                .append(" (es.tipo =:tipo) AND ")
                .append(" (e.ativo = true) AND ")
                .append(" (e.status % 2) = 0 ");
        return (Empresa) mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId)
                .setParameter("tipo", EstabelecimentoEnum.MATRIZ.getValue())
                .getUniqueResult();
    }

    /**
     * Matches the text anywhere in razaoSocial or codigo, case-insensitively, and accepts active
     * or null ativo; a null nome would be concatenated as the text null.
     */
    public List<EmpresaDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The label joins codigo, a dash and razaoSocial, e.g. 01 and Alfa give 01 - Alfa;
        // coalesce falls back to razaoSocial when the concatenation is null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.EmpresaDTO( ")
                .append("   e.id, coalesce(concat(e.codigo, concat(' - ', e.razaoSocial)), e.razaoSocial), e.codigo")
                .append(" ) ")
                .append("FROM Empresa e ")
                .append("LEFT JOIN e.estabelecimentos s ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.ativo = true OR e.ativo is null) AND");
        // Same establishment visibility rule as listarPadrao, again paired with the binding check
        // below.
        if (!visibilidade.getAcessoGeral() && !visibilidade.getEstabelecimento().isEmpty()) {
            query.append(" ((s.id IN( :estabelecimentoIds )) OR (s.id IS NULL)) AND ");
        }
        query.append(" ((lower(e.razaoSocial) like lower( :nome )) OR (lower(e.codigo) like lower( :nome ))) AND")
                .append(" (e.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        if (!visibilidade.getAcessoGeral() && !visibilidade.getEstabelecimento().isEmpty()) {
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento().stream().map(EntidadeBaseR::getId).collect(Collectors.toSet()));
        }

        return qry.getResultList();
    }

    /**
     * Lists id and nome of active companies of the current installation in id order, with no
     * establishment visibility restriction and no paging.
     */
    @Override
    public List<EmpresaModeloDTO> listarTodos() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.EmpresaModeloDTO(e.id, e.nome) ")
                .append("FROM Empresa e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.ativo = true) AND ")
                .append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");
        return mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .getResultList();
    }

    /**
     * Declares every join offered to custom reports on Empresa and hands them, with the report
     * fields and the base FROM, to RelatorioQuery.gerarJoins.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Two-argument joins start from the root alias empresa; the second argument is the alias
        // the join receives.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN empresa.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO + "entidadeSequencia"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN empresa.estabelecimentos", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN empresa.empresaConfigs", "empresaConfigs"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN empresa.empresaConfigFiscais", "empresaConfigFiscais"));

        // Three-argument joins name as last argument the alias they start from; each such parent
        // is added earlier in the list.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO + "empresa_estabelecimentos_entidadeSequencia", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.estabelecimentoConfigs", "estabelecimentoConfigs", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.estabelecimentoConfigFiscais", "estabelecimentoConfigFiscais", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.estabelecimentoCatalogos", "estabelecimentoCatalogos", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.estabelecimentoPlanoContaGerenciais", "estabelecimentoPlanoContaGerenciais", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.estabelecimentoCertificadoDigitais", "estabelecimentoCertificadoDigitais", "estabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentos.estabelecimentoCentroResultadoGrupos", "estabelecimentoCentroResultadoGrupos", "estabelecimentos"));

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentoConfigs.cnaes", "cnaes", "estabelecimentoConfigs"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentoConfigs.naturezaJuridica", ObjetoUtilitario.JOIN_PREFIXO + "empresa_estabelecimentos_estabelecimentoConfigs_naturezaJuridica", "estabelecimentoConfigs"));

        StringBuilder query = new StringBuilder();
        // The root alias must stay empresa, since every first-level join path starts with it.
        query.append(" FROM Empresa empresa ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
