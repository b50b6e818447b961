package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.LivroFiscalException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Enum com os tipos de livro fiscal
 */
public enum LivroFiscalEnum implements IEnumBase {
    
    TRIBUTADO(1, "Tributado"),
    NAO_TRIBUTADO(2, "Não Tributado"),
    /**
     * AMBOS has its own literal code 3. Nothing here combines TRIBUTADO and NAO_TRIBUTADO, so
     * callers must handle it as a separate case.
     */
    AMBOS(3, "Ambos");
    
    private int value;
    private String descricao;

    LivroFiscalEnum(int value) {
        this.value = value;
    }
    
    LivroFiscalEnum(int value, String descricao) {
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
     * Obtem o Enum do livro fiscal atraves do valor declarado. Disparará uma
     * exceção caso o valor seja inexistente.
     *
     * @param value valor do enum a ser encontrado
     * @return enum LivroFiscalEnum
     */
    public static LivroFiscalEnum fromValue(int value) {
        for (LivroFiscalEnum tipo : LivroFiscalEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        // Any int other than 1 to 3 ends here.
        throw new LivroFiscalException("Livro fiscal informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null value throws NullPointerException when unboxed for fromValue.
        return LivroFiscalEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (LivroFiscalEnum tipo : LivroFiscalEnum.values()) {
            // "Não Tributado" must match exactly, accent and capitals included. A null value
            // throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new LivroFiscalException("Livro fiscal informado não é válido.");
    }
    
}
