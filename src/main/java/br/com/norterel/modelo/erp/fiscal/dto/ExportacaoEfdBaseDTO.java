/*
 * Holds the settings shared by the EFD ICMS/IPI and PIS/COFINS export DTOs: the accountant
 * reference, the layout version, the tax payment date, and one flag per document kind. The two
 * subclasses add their layout-specific fields on top of these.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;

import java.util.Calendar;

public class ExportacaoEfdBaseDTO extends EntidadeBaseDTO<Long> {
    private static final long serialVersionUID = 357259538182313060L;
    private ContabilistaR contabilista;
    /**
     * The layout version is stored as free text, and nothing here checks it against known
     * versions.
     */
    private String versaoLeiaute;
    @MozaikoData
    private Calendar dataPagamentoImposto;
    /**
     * The flags are primitive, so an unset flag is false rather than null, and a freshly built
     * instance selects no document kind.
     */
    private boolean notaFiscalEntrada;
    private boolean notaFiscalSaida;
    private boolean cupomFiscal;
    private boolean cfeSat;
    private boolean nfCe;

    public ExportacaoEfdBaseDTO() {
        super();
    }

    public ContabilistaR getContabilista() {
        return this.contabilista;
    }

    public void setContabilista(ContabilistaR contabilista) {
        this.contabilista = contabilista;
    }

    public String getVersaoLeiaute() {
        return versaoLeiaute;
    }

    public void setVersaoLeiaute(String versaoLeiaute) {
        this.versaoLeiaute = versaoLeiaute;
    }

    public Calendar getDataPagamentoImposto() {
        return dataPagamentoImposto;
    }

    public void setDataPagamentoImposto(Calendar dataPagamentoImposto) {
        this.dataPagamentoImposto = dataPagamentoImposto;
    }

    /**
     * The boolean getters use the get prefix instead of is, and JavaBeans and Jackson still expose
     * them as properties named after the field.
     */
    public boolean getNotaFiscalEntrada() {
        return this.notaFiscalEntrada;
    }

    public void setNotaFiscalEntrada(boolean notaFiscalEntrada) {
        this.notaFiscalEntrada = notaFiscalEntrada;
    }

    public boolean getNotaFiscalSaida() {
        return this.notaFiscalSaida;
    }

    public void setNotaFiscalSaida(boolean notaFiscalSaida) {
        this.notaFiscalSaida = notaFiscalSaida;
    }

    public boolean getCupomFiscal() {
        return this.cupomFiscal;
    }

    public void setCupomFiscal(boolean cupomFiscal) {
        this.cupomFiscal = cupomFiscal;
    }

    public boolean getCfeSat() {
        return this.cfeSat;
    }

    public void setCfeSat(boolean cfeSat) {
        this.cfeSat = cfeSat;
    }

    public boolean getNfCe() {
        return this.nfCe;
    }

    public void setNfCe(boolean nfCe) {
        this.nfCe = nfCe;
    }
}
