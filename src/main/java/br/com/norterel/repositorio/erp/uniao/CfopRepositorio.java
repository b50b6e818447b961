/*
 * Searches Cfop entries by text within the current user's installation, and supplies the bare FROM
 * clause used for custom reports.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Cfop;
import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class CfopRepositorio extends RepositorioBase<Cfop> {

    public List<CfopDTO> buscarPorNome(String nome) {

        // The installation id comes from the user's visibility. Rows with a null installation are
        // included alongside matching ones.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // Produces distinct CfopDTO rows labelled "code - name", for example "5102 - Venda". If
        // concat yields null, the label falls back to the name alone.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CfopDTO ")
                .append("(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ")
                .append("FROM Cfop c ")
                .append("WHERE ")
                .append(" (c.instalacaoId is null OR c.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(c.nome) like lower( :nome )) OR (lower(c.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((c.conclusao is null) OR (cast(c.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (c.status % 2) = 0 ");

        // The name and code are matched case-insensitively anywhere in the text. Entries concluded
        // before today's date, or with an odd status, are excluded.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * Only the FROM clause with alias cfop is produced, whatever the filter list holds.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM Cfop cfop ");
        return query;
    }
}
