/*
 * Extends the shared EFD settings with the PIS and COFINS revenue codes and an optional
 * special-situation indicator.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

public class ExportacaoEfdPisCofinsDTO extends ExportacaoEfdBaseDTO {
    private static final long serialVersionUID = -6757666619762577845L;
    /**
     * Both revenue codes are free strings with no format check.
     */
    private String codigoReceitaPis;
    private String codigoReceitaCofins;
    /**
     * Boxed Integer, so an unset indicator is null rather than zero, and callers can tell a
     * missing value from an explicit code.
     */
    private Integer indicadorSituacaoEspecial;

    public ExportacaoEfdPisCofinsDTO() {
        super();
    }

    public String getCodigoReceitaPis() {
        return codigoReceitaPis;
    }

    public void setCodigoReceitaPis(String codigoReceitaPis) {
        this.codigoReceitaPis = codigoReceitaPis;
    }

    public String getCodigoReceitaCofins() {
        return codigoReceitaCofins;
    }

    public void setCodigoReceitaCofins(String codigoReceitaCofins) {
        this.codigoReceitaCofins = codigoReceitaCofins;
    }

    public Integer getIndicadorSituacaoEspecial() {
        return indicadorSituacaoEspecial;
    }

    public void setIndicadorSituacaoEspecial(Integer indicadorSituacaoEspecial) {
        this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
    }
}
