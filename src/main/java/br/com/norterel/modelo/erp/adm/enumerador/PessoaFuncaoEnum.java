/*
 * Codes a person's role as employee, supplier or both, and resolves a code back to its constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.PessoaFuncaoException;

public enum PessoaFuncaoEnum {

    FUNCIONARIO(10),
    FORNECEDOR(20),
    FUNCIONARIO_E_FORNECEDOR(30);

    private int value;

    PessoaFuncaoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The combined role has its own code 30; only 10, 20 and 30 resolve, and other codes throw
     * PessoaFuncaoException.
     */
    public static PessoaFuncaoEnum fromValue(int value) {
        for (PessoaFuncaoEnum tipo : PessoaFuncaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new PessoaFuncaoException("Função informada não é válida");
    }
}
