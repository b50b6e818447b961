/*
 * Searches SimpProduto by name or code for the current user's installation and returns distinct
 * DTOs labelled "code - name". It skips rows whose conclusao date is before today or whose status
 * is odd. It also supplies the bare FROM clause for custom reports.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.SimpProduto;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SimpProdutoRepositorio extends RepositorioBase<SimpProduto> {

    public List<SimpProdutoDTO> buscarPorNome(String nome) {

        // The installation comes from the user's Visibilidade; rows with no installation are also
        // returned.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO")
                .append("(sp.id, coalesce(concat(sp.codigo, concat(' - ', sp.nome)), sp.nome)) ")
                .append("FROM SimpProduto sp ")
                .append("WHERE ")
                .append(" (sp.instalacaoId is null OR sp.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(sp.nome) like lower( :nome )) OR (lower(sp.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((sp.conclusao is null) OR (cast(sp.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (sp.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM SimpProduto simpProduto ");
        return query;
    }
}
