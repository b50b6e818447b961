/*
 * Holds a tax's base, rate and value type, plus a list of further charges that are themselves
 * Imposto instances, so charges can nest. calcular here always returns zero whatever the fields
 * hold. addEncargo appends to whichever list is current, so after setEncargos it writes into the
 * supplied list, which must then accept additions.
 */
package br.com.norterel.servico.erp.fiscal.Util;

import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorAtributoEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Imposto {

    protected BigDecimal baseCalculo;
    protected BigDecimal aliquota;
    protected TipoValorAtributoEnum tipoValorAtributo;
    protected List<Imposto> encargos = new ArrayList<>();

    public Imposto(BigDecimal baseCalculo, BigDecimal aliquota, TipoValorAtributoEnum tipoValorAtributo) {
        this.baseCalculo = baseCalculo;
        this.aliquota = aliquota;
        this.tipoValorAtributo = tipoValorAtributo;
    }


    public BigDecimal calcular() {
        return BigDecimal.ZERO;
    }

    public List<Imposto> getEncargos() {
        return encargos;
    }

    public void setEncargos(List<Imposto> encargos) {
        this.encargos = encargos;
    }

    public void addEncargo(Imposto... encargos) {
        this.encargos.addAll(Arrays.asList(encargos));
    }
}
