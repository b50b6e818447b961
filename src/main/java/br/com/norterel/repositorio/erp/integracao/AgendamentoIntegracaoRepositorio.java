/*
 * Builds and runs the JPQL listing for AgendamentoIntegracao records, scoped to the installation
 * returned by the user's visibility. listarPadrao assembles the query text and binds its
 * parameters. listar and listarSemPaginacao run that same query, either paged by the Filtro or in
 * full. Each row is projected into AgendamentoIntegracaoDTO with id, nome, codigo and ativo.
 */
package br.com.norterel.repositorio.erp.integracao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.integracao.AgendamentoIntegracao;
import br.com.norterel.modelo.erp.sistema.dto.AgendamentoIntegracaoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class AgendamentoIntegracaoRepositorio extends RepositorioBase<AgendamentoIntegracao> {

    @Override
    public List<AgendamentoIntegracaoDTO> listar(Filtro filtro) {
        // Both public listings share listarPadrao, so a filter added there reaches the paged and
        // the unpaged result alike.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<AgendamentoIntegracaoDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        /*
         * COLUNAS DA TABELA
         */
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.AgendamentoIntegracaoDTO(a.id, a.nome,a.codigo, a.ativo) ");

        /*
         * TABELA E JOIN
         */
        query.append("FROM AgendamentoIntegracao a ");

        /*
         * CONDIÇÕES
         */
        query.append("WHERE ");
        // Every condition ends in AND so the unconditional status test appended later closes the
        // chain; any new optional condition must keep that trailing AND and come before it.
        query.append(" (a.instalacaoId = :instalacaoId) AND ");

        // A null or empty codigo adds no clause; otherwise the value is wrapped as %value% and
        // matched case-insensitively, so "ab" also matches "XABY".
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // Only rows whose status is even pass (status 4 passes, status 3 does not); GROUP BY lists
        // every projected column alongside DISTINCT.
        query.append(" (a.status % 2) = 0 ").append("GROUP BY a.codigo, a.id, a.nome, a.ativo ");

        // A positive registro sorts newest id first, while zero or a negative value sorts
        // ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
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
}
