/*
 * Lists payment methods with the codes from the block comment below and a display label each, and
 * converts between code, label and constant. Code lookup and label lookup each scan values() in
 * declaration order and throw FormaPagamentoException when nothing matches.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.FormaPagamentoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum FormaPagamentoEnum implements IEnumBase {

    /*Informar o meio de pagamento:
     01=Dinheiro
     02=Cheque
     03=Cartão de Crédito
     04=Cartão de Débito
     05=Cartão/Crédito Loja
     10=Vale Alimentação
     11=Vale Refeição
     12=Vale Presente
     13=Vale Combustível
     14=Duplicata Mercantil
     15=Boleto Bancário
     16-Depósito Bancário
     17-Pagamento Instantaneo (PIX)
     18-Transferência bancária, Carteira Digital
     19-Programa de fidelidade, Cashback, Crédito Virtual
     20-Pague seguro de terceiro
     90=Sem pagamento
     99=Outros*/

    DINHEIRO(1, "Dinheiro"),
    CHEQUE(2, "Cheque"),
    CARTAO_DE_CREDITO(3, "Cartão de Crédito"),
    CARTAO_DE_DEBITO(4, "Cartão de Débito"),
    CREDITO_LOJA(5, "Crédito Loja"),
    VALE_ALIMENTACAO(10, "Vale Alimentação"),
    VALE_REFEICAO(11, "Vale Refeição"),
    VALE_PRESENTE(12, "Vale Presente"),
    VALE_COMBUSTIVEL(13, "Vale Combustível"),
    DUPLICATA_MERCANTIL(14, "Duplicata Mercantil"),
    BOLETO_BANCARIO(15, "Boleto Bancário"),
    /**
     * The labels for codes 16 to 20 carry their code as a prefix, unlike the others.
     * converterParaValor only finds them when given the full text, such as "17 - Pagamento
     * Instantaneo (PIX)" for 17. "Pagamento Instantaneo (PIX)" alone throws.
     */
    DEPOSITO_BANCARIO(16, "16 - Depósito Bancário"),
    PAGAMENTO_INSTANTANEO_PIX(17, "17 - Pagamento Instantaneo (PIX)"),
    TRANSFERENCIA_BANCARIA_CARTEIRA_DIGITAL(18, "18 - Transferência bancária, Carteira Digital"),
    PROGRAMA_FIDELIDADE_CASHBACK(19, "19 - Programa de fidelidade, Cashback, Crédito Virtual"),
    PAG_SEGURO(20, "20 - Pague seguro de terceiro"),
    SEM_PAGAMENTO(90, "Sem pagamento"),
    OUTROS(99, "Outros");

    private int value;
    private String descricao;

    FormaPagamentoEnum(int value) {
        this.value = value;
    }

    FormaPagamentoEnum(int value, String descricao) {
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

    /**
     * The codes are not contiguous: fromValue(5) returns CREDITO_LOJA, while 6 through 9 and 21
     * through 89 match no constant and throw.
     */
    public static FormaPagamentoEnum fromValue(int value) {

        for (FormaPagamentoEnum tipo : FormaPagamentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new FormaPagamentoException("Forma de pagamento inválida");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer is unboxed here and raises NullPointerException instead of
        // FormaPagamentoException.
        return FormaPagamentoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (FormaPagamentoEnum tipo : FormaPagamentoEnum.values()) {
            // value.equals is called on the argument, so a null label raises NullPointerException.
            // Matching is exact and case-sensitive.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new FormaPagamentoException("Forma de pagamento inválida");
    }

}
