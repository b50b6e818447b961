/*
 * Lists widget kinds with the non-contiguous codes 50, 80 and 230 and display labels. Converts
 * between code, constant and label, and builds a list of WidgetTipoDTO objects sorted by name.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.WidgetTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;
import br.com.norterel.modelo.erp.sistema.dto.WidgetTipoDTO;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public enum WidgetTipo implements IEnumBase {
  KEY_PERFORMANCE_INDICATORS(50, "Key Performance Indicators"),
  LISTA(80, "Lista"),
  GRAFICOS_TENDENCIA(230, "Gráficos de Tendência");

  private int value;
  private String descricao;

  WidgetTipo(int value) {
    this.value = value;
  }
  WidgetTipo(int value, String descricao) {
    this.value = value;
    this.descricao = descricao;
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getDescricao() {
    return descricao;
  }

  public static WidgetTipo fromValue(int value) {
    for (WidgetTipo tipo : WidgetTipo.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new WidgetTipoException("Tipo de widget não é válido.");
  }

  @Override
  public String converterParaDescricao(Integer value) {
    return WidgetTipo.fromValue(value).descricao;
  }

  /**
   * The label must match exactly, accents included: "Lista" gives 80, while "Graficos de
   * Tendencia" throws WidgetTipoException.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (WidgetTipo tipo : WidgetTipo.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new WidgetTipoException("Tipo de widget não é válido.");
  }

  /**
   * Turns each constant into a DTO holding its code widened to Long, such as 230 to 230L, and its
   * label. The list is then ordered by the DTO's getNome, not by code or declaration order.
   */
  public static List<WidgetTipoDTO> listarTodos() {
    return Arrays.asList(WidgetTipo.values())
      .stream()
      .map(m -> new WidgetTipoDTO(Long.valueOf(m.getValue()), m.getDescricao()))
      .sorted(Comparator.comparing(WidgetTipoDTO::getNome))
      .collect(Collectors.toList());
  }

}
