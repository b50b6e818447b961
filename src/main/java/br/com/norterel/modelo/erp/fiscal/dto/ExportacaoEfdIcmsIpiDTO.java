/*
 * Extends the shared EFD settings with ICMS/IPI specifics: revenue codes for ICMS and ICMS-ST, a
 * balance carried forward, a set of on/off switches, and a link to an inventory export entity. All
 * members are plain state with no validation or cross-field rules, so a combination such as
 * inventario true with no exportacaoInventario is kept as given.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.fiscal.ExportacaoInventario;

import java.math.BigDecimal;

public class ExportacaoEfdIcmsIpiDTO extends ExportacaoEfdBaseDTO {
    private static final long serialVersionUID = 5343876459075266646L;
    /**
     * The three revenue codes are kept as strings, so leading zeros survive and no format is
     * enforced.
     */
    private String codigoReceitaIcms;
    private String codigoReceitaIcmsSt;
    private String codigoAReceitaIcmsSt;
    /**
     * BigDecimal keeps the carried-forward balance exact; it is null until set, unlike the boolean
     * switches, which start false.
     */
    private BigDecimal saldoATransportar;
    /**
     * Each switch is a primitive boolean, so a new instance has every option off until its setter
     * is called.
     */
    private boolean notaFiscalSeried;
    private boolean informacaoFecopNfeEmissaoPropria;
    private boolean conhecimentoTransporte;
    private boolean baseValorIcmsSt;
    private boolean valorAgregado;
    private boolean cartao;
    private boolean inventario;
    private boolean enviaValorIpi;
    private boolean blocok;
    /**
     * Holds an entity type directly rather than a DTO, so serializing this object also walks
     * whatever properties that entity exposes.
     */
    private ExportacaoInventario exportacaoInventario;

    public ExportacaoEfdIcmsIpiDTO() {
        super();
    }

    public String getCodigoReceitaIcms() {
        return codigoReceitaIcms;
    }

    public void setCodigoReceitaIcms(String codigoReceitaIcms) {
        this.codigoReceitaIcms = codigoReceitaIcms;
    }

    public String getCodigoReceitaIcmsSt() {
        return codigoReceitaIcmsSt;
    }

    public void setCodigoReceitaIcmsSt(String codigoReceitaIcmsSt) {
        this.codigoReceitaIcmsSt = codigoReceitaIcmsSt;
    }

    public String getCodigoAReceitaIcmsSt() {
        return codigoAReceitaIcmsSt;
    }

    public void setCodigoAReceitaIcmsSt(String codigoAReceitaIcmsSt) {
        this.codigoAReceitaIcmsSt = codigoAReceitaIcmsSt;
    }

    public BigDecimal getSaldoATransportar() {
        return saldoATransportar;
    }

    public void setSaldoATransportar(BigDecimal saldoATransportar) {
        this.saldoATransportar = saldoATransportar;
    }

    /**
     * Exposes the flag under the property name notaFiscalSeried, matching the field, so serialized
     * payloads use that same spelling.
     */
    public boolean getNotaFiscalSeried() {
        return this.notaFiscalSeried;
    }

    public void setNotaFiscalSeried(boolean notaFiscalSeried) {
        this.notaFiscalSeried = notaFiscalSeried;
    }

    public boolean getInformacaoFecopNfeEmissaoPropria() {
        return this.informacaoFecopNfeEmissaoPropria;
    }

    public void setInformacaoFecopNfeEmissaoPropria(boolean informacaoFecopNfeEmissaoPropria) {
        this.informacaoFecopNfeEmissaoPropria = informacaoFecopNfeEmissaoPropria;
    }

    public boolean getConhecimentoTransporte() {
        return this.conhecimentoTransporte;
    }

    public void setConhecimentoTransporte(boolean conhecimentoTransporte) {
        this.conhecimentoTransporte = conhecimentoTransporte;
    }

    public boolean getBaseValorIcmsSt() {
        return this.baseValorIcmsSt;
    }

    public void setBaseValorIcmsSt(boolean baseValorIcmsSt) {
        this.baseValorIcmsSt = baseValorIcmsSt;
    }

    public boolean getCartao() {
        return this.cartao;
    }

    public void setCartao(boolean cartao) {
        this.cartao = cartao;
    }

    public boolean getValorAgregado() {
        return this.valorAgregado;
    }

    public void setValorAgregado(boolean valorAgregado) {
        this.valorAgregado = valorAgregado;
    }

    public boolean getInventario() {
        return this.inventario;
    }

    public void setInventario(boolean inventario) {
        this.inventario = inventario;
    }

    public boolean getEnviaValorIpi() {
        return this.enviaValorIpi;
    }

    public void setEnviaValorIpi(boolean enviaValorIpi) {
        this.enviaValorIpi = enviaValorIpi;
    }

    public boolean getBlocok() {
        return this.blocok;
    }

    public void setBlocok(boolean blocok) {
        this.blocok = blocok;
    }

    public ExportacaoInventario getExportacaoInventario() {
        return this.exportacaoInventario;
    }

    /**
     * Setting the inventory link leaves the inventario switch unchanged; the two values are kept
     * independently.
     */
    public void setExportacaoInventario(ExportacaoInventario exportacaoInventario) {
        this.exportacaoInventario = exportacaoInventario;
    }
}
