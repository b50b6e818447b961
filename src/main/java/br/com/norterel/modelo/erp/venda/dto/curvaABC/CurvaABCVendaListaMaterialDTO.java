/*
 * Carries one material line with a code, a name, a quantity and a unit of measure. The constructor
 * sets every value and there are only getters, so an instance cannot change after it is built.
 * There is no no-argument constructor, so a framework that needs one cannot instantiate it.
 */
package br.com.norterel.modelo.erp.venda.dto.curvaABC;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One material of the bill of materials printed under a product of the ABC curve.
 */
public class CurvaABCVendaListaMaterialDTO implements Serializable {

    private static final long serialVersionUID = 2769410537311830046L;

    private String codigo;
    private String nome;

    /**
     * The annotation tags quantidade with the QUANTIDADE setting; the BigDecimal itself is stored
     * unrounded.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    /**
     * Free text; no list of units is checked.
     */
    private String unidadeMedida;

    public CurvaABCVendaListaMaterialDTO(String codigo, String nome, BigDecimal quantidade, String unidadeMedida) {
        this.codigo = codigo;
        this.nome = nome;
        this.quantidade = quantidade;
        this.unidadeMedida = unidadeMedida;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }
}
