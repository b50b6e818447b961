/*
 * Spring repository for SolicitacaoPagamentoVFPe records whose only query of its own is a paged
 * list with an optional exact code filter.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.SolicitacaoPagamentoVFPe;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class DFePagamentoSolicitacaoVFPeRepositorio extends RepositorioBase<SolicitacaoPagamentoVFPe> {

    /**
     * Returns a page of DFePagamentoSolicitacaoVFPeDTO rows with even status. The code clause,
     * when present, ends in AND so that the status test completes the WHERE, and its parameter is
     * bound under the same non-empty check. A positive registro orders by id descending, otherwise
     * ascending.
     */
    @Override
    public Object listar(Filtro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT distinct new br.com.norterel.modelo.erp.fiscal.dto.DFePagamentoSolicitacaoVFPeDTO")
                .append("( ")
                .append("	d.id, d.codigo, d.identificador, d.identificadorPagamento, d.mensagemRetorno ")
                .append(" )")
                .append("FROM SolicitacaoPagamentoVFPe d ")
                .append("WHERE ");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (d.codigo = :codigo) AND ");
        }

        query.append(" (d.status % 2) = 0 ");

        if (filtro.getRegistro() > 0)
            query.append("ORDER BY d.id DESC");
        else
            query.append("ORDER BY d.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        return qry.getPaginationResultList(filtro);
    }
}
