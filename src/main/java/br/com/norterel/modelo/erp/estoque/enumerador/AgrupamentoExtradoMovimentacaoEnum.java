/*
 * Lists the fields a stock movement statement can be grouped by, each with a display label.
 * Because of the OBJECT shape, Jackson writes each constant as an object built from its getters
 * (codigo, nome). The @JsonCreator method reads such an object back by passing its "codigo" entry
 * to fromCodigo.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.Map;

/**
 * enum responsável por armazenar os agrupamentos do extrato de movimentação
 *
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum AgrupamentoExtradoMovimentacaoEnum {

    DATA_MOVIMENTACAO("Data da Movimentação"),
    CODIGO_DOCUMENTO_ORIGEM("Código do Documento de Origem"),
    DOCUMENTO_ORIGEM("Documento de Origem"),
    OPERACAO("Operação");

    private String nome;

    AgrupamentoExtradoMovimentacaoEnum(String nome) {
        this.nome = nome;
    }

    @JsonCreator
    public static AgrupamentoExtradoMovimentacaoEnum fromObject(Map<String, Object> data) {
        // If the map has no "codigo" key, toString throws NullPointerException; a code that
        // matches no constant yields null instead.
        return fromCodigo(data.get("codigo").toString());
    }

    /**
     * Exact, case-sensitive match against the constant names: "OPERACAO" returns OPERACAO, while
     * "operacao" or any unknown text returns null rather than throwing.
     */
    public static AgrupamentoExtradoMovimentacaoEnum fromCodigo(String codigo) {
        return Arrays.stream(values())
                .filter(p -> p.name().equals(codigo))
                .findFirst()
                .orElse(null);
    }

    public String getCodigo() {
        return this.name();
    }

    public String getNome() {
        return nome;
    }
}
