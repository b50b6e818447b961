/*
 * Queries TipoTelefone rows for the current installation. Each row is read directly by its own
 * instalacaoId rather than through a control entity, and no user visibility condition is applied.
 * listarPadrao builds the filtered listing that listar pages and listarSemPaginacao returns whole.
 * buscarPorNome serves lookups, listarImportacao returns the reduced TipoTelefoneR form, and
 * gerarInnerJoins provides the report FROM clause.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoTelefone;
import br.com.norterel.modelo.erp.adm.dto.TipoTelefoneDTO;
import br.com.norterel.modelo.erp.adm.reduzido.TipoTelefoneR;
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
public class TipoTelefoneRepositorio extends RepositorioBase<TipoTelefone> {

    @Override
    public Object listar(Filtro filtro) {
        // Declared as Object, so callers cast the paged result themselves.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The installation id comes from retornaInstalacao when the query is built. Optional
     * conditions each end with AND, and the even-status test always closes the WHERE clause.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoTelefoneDTO(t.id, t.nome, t.codigo, t.ativo) ")
                .append("FROM TipoTelefone t ")
                .append("WHERE ")
                .append(" ")
                .append(" (t.instalacaoId = :instalacaoId) AND ");

        // The same null-and-empty test guards the binding of :codigo below, which keeps the query
        // text and its bound parameters in step.
        if ((Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty())) {
            query.append(" (LOWER(t.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if ((Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty())) {
            query.append(" (LOWER(t.nome) LIKE LOWER(:nome)) AND ");
        }

        // The Filtro's status conditions are rendered for alias t. The fixed test after them keeps
        // only even status values, e.g. 2 but not 3.
        query.append(FiltroQuery.addStatusQuery(filtro, "t"));
        query.append(" (t.status % 2) = 0 ");

        // A positive registro sorts the newest ids first; otherwise the order is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY t.id DESC");
        } else {
            query.append("ORDER BY t.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao());
        if ((Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty())) {
            // Contains match: codigo "1" becomes "%1%" and matches any code holding that digit,
            // regardless of case.
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if ((Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty())) {
            // Nome "cel" becomes "%cel%" and, lowered on both sides, matches "Celular".
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        return qry;

    }

    /**
     * Matches one pattern against nome or codigo and keeps rows whose ativo is true or unset. The
     * label reads "codigo - nome", falling back to nome where that concatenation is null.
     */
    public List<TipoTelefoneDTO> buscarPorNome(String nome) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoTelefoneDTO ")
                .append(" ( ")
                .append("\tt.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome), t.codigo, t.ativo ")
                .append(" ) ")
                .append("FROM TipoTelefone t ")
                .append("WHERE ")
                .append(" ")
                .append(" (t.instalacaoId = :instalacaoId) AND ")
                .append(" (t.ativo = true OR t.ativo is null) AND")
                .append(" ((lower(t.nome) like lower( :nome )) OR (lower(t.codigo) like lower( :nome ))) AND")
                .append(" (t.status % 2) = 0 ");

        // A null argument yields the pattern "%null%" through Java string concatenation.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * Reads the reduced TipoTelefoneR form for the current installation, one element per phone type.
     */
    public List<TipoTelefoneR> listarImportacao() {
        // No Filtro conditions and no ativo test apply here: every even-status row of the
        // installation is returned.
        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                .append("FROM TipoTelefoneR t ")
                .append("WHERE ")
                .append(" ")
                .append(" (t.instalacaoId = :instalacaoId) AND ")
                .append(" (t.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao());
        return qry.getResultList();
    }

    /**
     * Takes the installation as an argument and reads one even-status row through getUniqueResult,
     * with no visibility condition.
     */
    public TipoTelefone buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM TipoTelefone p ")
                .append("WHERE ")
                .append(" (p.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // The join text refers to the alias tipoTelefone that the FROM clause declares below. The
        // second argument is the join key, made of entidadeSequencia with JOIN_PREFIXO in front.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoTelefone.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        StringBuilder query = new StringBuilder();
        query.append(" FROM TipoTelefone tipoTelefone ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
