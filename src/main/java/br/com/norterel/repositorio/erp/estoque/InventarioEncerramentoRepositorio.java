/*
 * Cancels inventory closings in bulk. One update marks the closings themselves and a second marks
 * their adjustment lines, both selected by the same id list.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class InventarioEncerramentoRepositorio extends RepositorioBase<InventarioEncerramento> {

    /**
     * Each affected row gets situation CANCELADO, a new UTC edit time and status 1. Because 1 is
     * odd, these rows fall out of queries that filter on even status. Closings are updated before
     * their adjustments, though neither statement reads what the other writes.
     */
    public void excluirEncerramento(List<Long> ids) {
        mozaikoRepositorio.createQuery("UPDATE InventarioEncerramento i SET i.situacao =:situacao, i.edicao =:edicao, i.status =:status WHERE i.id IN(:ids)")
                .setParameter("ids", ids)
                .setParameter("status", Long.valueOf(1))
                .setParameter("situacao", SituacaoEnum.CANCELADO.getValue())
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();

        mozaikoRepositorio.createQuery("UPDATE InventarioEncerramentoAcerto i SET i.situacao =:situacao, i.edicao =:edicao, i.status =:status WHERE i.inventarioEncerramento.id IN(:ids)")
                .setParameter("ids", ids)
                .setParameter("status", Long.valueOf(1))
                .setParameter("situacao", SituacaoEnum.CANCELADO.getValue())
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();
    }
}
