/*
 * Marks which special product category, if any, applies, with NENHUM at 0, and resolves a code
 * back to its constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.ProdutoEspecificoException;

public enum ProdutoEspecificoEnum {

    NENHUM(0),
    VEICULO_NOVO(10),
    MEDICAMENTOS_OU_MATERIA_PRIMA(20),
    ARMAMENTO(30),
    COMBUSTIVEL(40),
    PAPEL_IMUNE(50);

    private int value;

    ProdutoEspecificoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only the listed multiples of 10 from 0 to 50 resolve; 25 throws ProdutoEspecificoException.
     */
    public static ProdutoEspecificoEnum fromValue(int value) {
        for (ProdutoEspecificoEnum tipo : ProdutoEspecificoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ProdutoEspecificoException("Tipo de produto específico informado não é válido.");
    }
}
