/*
 * Lists the groupings a purchase ABC curve can use, each with a display label. Jackson's OBJECT
 * shape writes each constant as an object built from its getters, including codigo and nome, and
 * fromObject reads such a map back into a constant.
 */
package br.com.norterel.modelo.erp.compra.enumerador;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.Map;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum AgrupamentoCurvaABCCompraEnum {
  PRODUTO("Produto"),
  ESTABELECIMENTO("Estabelecimento"),
  DEPOSITO("Depósito"),
  GRUPO_PRODUTO("Grupo de Produto"),
  FAVORECIDO("Favorecido");

  private String nome;

  AgrupamentoCurvaABCCompraEnum(String nome) {
    this.nome = nome;
  }

  @JsonCreator
  public static AgrupamentoCurvaABCCompraEnum fromObject(Map<String, Object> data) {
    // A map with no codigo entry throws NullPointerException here, while an unknown code gives
    // null.
    return AgrupamentoCurvaABCCompraEnum.fromCodigo(data.get("codigo").toString());
  }

  public static AgrupamentoCurvaABCCompraEnum fromCodigo(String codigo) {
    // Matches the exact constant name, so "DEPOSITO" finds DEPOSITO but "Depósito" gives null.
    return Arrays.stream(AgrupamentoCurvaABCCompraEnum.values()).filter(p -> p.name().equals(codigo)).findFirst().orElse(null);
  }

  public String getCodigo() {
    return this.name();
  }

  public String getNome() {
    return this.nome;
  }
}
