/*
 * Lombok-built holder of export parameters: an entity mapping, the target establishments, an
 * exchange name and a reference date, all mutable through the generated setters.
 */
package br.com.norterel.modelo.comum.filtro;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import java.util.Calendar;
import java.util.List;

@Getter
@Setter
@Builder
public class ExportacaoMQFiltro {

    private MapaClass entidade;
    private List<ModeloDTO> estabelecimentos;
    private String exchange;
    private Calendar data;

}
