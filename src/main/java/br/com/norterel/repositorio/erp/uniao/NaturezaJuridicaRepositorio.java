/*
 * Searches NaturezaJuridica by name or code for the current user's installation and returns
 * distinct DTOs labelled "code - name". It also supplies the bare FROM clause for custom reports.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.NaturezaJuridica;
import br.com.norterel.modelo.erp.uniao.dto.NaturezaJuridicaDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class NaturezaJuridicaRepositorio extends RepositorioBase<NaturezaJuridica> {

    public List<NaturezaJuridicaDTO> buscarPorNome(String nome) {

        // The installation comes from the user's Visibilidade rather than from
        // retornaInstalacao(); rows without an installation also match.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // coalesce falls back to nome whenever the concatenated label is null. For example, codigo
        // "10" and nome "Exemplo" give "10 - Exemplo".
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.NaturezaJuridicaDTO")
                .append(" ( nj.id, coalesce(concat(nj.codigo, concat(' - ', nj.nome)), nj.nome) ) ")
                .append("FROM NaturezaJuridica nj ")
                .append("WHERE ")
                .append(" (nj.instalacaoId is null OR nj.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(nj.nome) like lower( :nome )) OR (lower(nj.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((nj.conclusao is null) OR (cast(nj.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (nj.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // No joins are built and the report filter list is not read here.
        StringBuilder query = new StringBuilder();
        query.append(" FROM NaturezaJuridica naturezaJuridica ");
        return query;
    }
}
