/*
 * Names the two billing breakdowns, by payment method or by modality, each with a display name.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import java.util.Arrays;

public enum TipoFaturamentoEnum {
    FORMA_PAGAMENTO("FormaPagamento"),
    MODALIDADE("Modalidade");

    private String nome;

    TipoFaturamentoEnum(String nome) {
        this.nome = nome;
    }

    /**
     * Matches the constant name, not nome: "FORMA_PAGAMENTO" finds FORMA_PAGAMENTO, while
     * "FormaPagamento" or null gives null.
     */
    public static TipoFaturamentoEnum fromNome(String nome) {
        return Arrays.stream(values()).filter(p -> p.name().equals(nome)).findFirst().orElse(null);
    }

    public String getNome() {
        return nome;
    }
}
