/*
 * Lists the ways the curve can be grouped, each with a display label. Jackson writes each constant
 * as an object and reads it back from that object's codigo key.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.Map;

/**
 * The OBJECT shape makes Jackson serialise the getters, so each constant appears as codigo (its
 * name) and nome.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum AgrupamentoCurvaABCEnum {

    PRODUTO("Produto"),
    ESTABELECIMENTO("Estabelecimento"),
    DEPOSITO("Depósito"),
    GRUPO_PRODUTO("Grupo de Produto"),
    FAVORECIDO("Favorecido"),
    MODALIDADE("Modalidade"),
    VENDEDOR("Vendedor");

    private String nome;

    AgrupamentoCurvaABCEnum(String nome) {
        this.nome = nome;
    }

    /**
     * A map without a codigo key throws NullPointerException from toString, and an unknown code
     * yields null instead of an error.
     */
    @JsonCreator
    public static AgrupamentoCurvaABCEnum fromObject(Map<String, Object> data) {
        return AgrupamentoCurvaABCEnum.fromCodigo(data.get("codigo").toString());
    }

    public static AgrupamentoCurvaABCEnum fromCodigo(String codigo) {
        // Matches the constant name exactly and case-sensitively: "VENDEDOR" gives VENDEDOR, but
        // "Vendedor" gives null.
        return Arrays.stream(AgrupamentoCurvaABCEnum.values()).filter(p -> p.name().equals(codigo)).findFirst().orElse(null);
    }

    public String getCodigo() {
        return this.name();
    }

    public String getNome() {
        return this.nome;
    }
}
