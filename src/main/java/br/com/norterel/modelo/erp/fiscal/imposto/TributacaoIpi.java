/*
 * Holds the cst code, valorBcIpi, valorIpi and percentualAliquotaIpi for one item. All three
 * numeric getters replace a stored null with BigDecimal.ZERO, so callers can add or multiply the
 * results without null checks. getCst still returns null when unset. The values come from the
 * setters or from the four-argument constructor.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Optional;

public class TributacaoIpi implements Serializable{
    private static final long serialVersionUID = 518770453803606752L;

    public TributacaoIpi() {
    }

    /**
     * The argument order is cst, base, amount, rate. The last three are all BigDecimal, so
     * swapping them compiles without any error.
     */
    public TributacaoIpi(String cst, BigDecimal valorBcIpi, BigDecimal valorIpi, BigDecimal percentualAliquotaIpi) {
        this.cst = cst;
        this.valorBcIpi = valorBcIpi;
        this.valorIpi = valorIpi;
        this.percentualAliquotaIpi = percentualAliquotaIpi;
    }

    private String cst;

    private BigDecimal valorBcIpi;

    private BigDecimal valorIpi;

    private BigDecimal percentualAliquotaIpi;

    public BigDecimal getValorBcIpi() {
    	return Optional.ofNullable(valorBcIpi).orElse(BigDecimal.ZERO); 
    }

    public void setValorBcIpi(BigDecimal valorBcIpi) {
        this.valorBcIpi = valorBcIpi;
    }

    public BigDecimal getValorIpi() {
    	return  Optional.ofNullable(valorIpi).orElse(BigDecimal.ZERO);
    }

    public void setValorIpi(BigDecimal valorIpi) {
        this.valorIpi = valorIpi;
    }

    /**
     * An instance made with the no-argument constructor reports a rate of 0 here, the same as one
     * whose rate was set to zero. The two cases cannot be told apart through this getter.
     */
    public BigDecimal getPercentualAliquotaIpi() {
    	return  Optional.ofNullable(percentualAliquotaIpi).orElse(BigDecimal.ZERO);
    }

    public void setPercentualAliquotaIpi(BigDecimal percentualAliquotaIpi) {
        this.percentualAliquotaIpi = percentualAliquotaIpi;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }
}
