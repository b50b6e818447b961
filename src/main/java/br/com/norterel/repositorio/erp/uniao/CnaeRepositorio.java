/*
 * Searches CNAE entries by text within the current installation, fetches one
 * EstabelecimentoConfigCnae by id, and supplies the bare FROM clause for custom reports.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.EstabelecimentoConfigCnae;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Cnae;
import br.com.norterel.modelo.erp.uniao.dto.CnaeDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class CnaeRepositorio extends RepositorioBase<Cnae> {

    /**
     * The installation id comes from retornaInstalacao(). Rows with a null installation are
     * included as shared.
     */
    public List<CnaeDTO> buscarPorNome(String nome) {

        StringBuilder query = new StringBuilder();

        // Returns distinct CnaeDTO rows labelled "code - name", falling back to the name when
        // concat yields null. Entries concluded before today, or with an odd status, are excluded.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CnaeDTO ")
                .append("(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ")
                .append("FROM Cnae c ")
                .append("WHERE ")
                .append(" (c.instalacaoId is null OR c.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(c.nome) like lower( :nome )) OR (lower(c.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((c.conclusao is null) OR (cast(c.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (c.status % 2) = 0 ");

        // Surrounding nome with percent signs makes it match anywhere in the name or code. An
        // empty nome gives "%%", which matches any non-null value.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * Matches on id alone, with no status or installation condition, so the row is returned
     * whatever its status.
     */
    public EstabelecimentoConfigCnae buscarEstabConfigCnaePorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ecc ")
                .append("FROM EstabelecimentoConfigCnae ecc ")
                .append("WHERE ")
                .append(" (ecc.id = :id) ");

        // The result type holds because the query selects the ecc entity itself. The single name "id"
        // pairs with the single :id placeholder.
        return retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("id"), id);
    }

    /**
     * Returns just the FROM clause with alias cnae and ignores the filter list.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM Cnae cnae ");
        return query;
    }
}
