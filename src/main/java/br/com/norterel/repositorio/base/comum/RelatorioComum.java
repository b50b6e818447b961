/*
 * Interface whose implementers return a StringBuilder from report filters and a report code, and
 * answer a Boolean check on an entity code.
 */
package br.com.norterel.repositorio.base.comum;

import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;

import java.util.List;

public interface RelatorioComum {
    StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtros, Integer codigoRelatorio);

    Boolean verificaEntidadeEnum(Integer codigoEntidade);

}
