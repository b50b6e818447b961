/*
 * Collects the settings for an EFD ICMS/IPI export and turns them into an ExportacaoEfdIcmsIpiDTO.
 * The shared settings (contabilista, layout version, payment date and the note and coupon flags)
 * are stored by the parent ExportacaoEfdBaseBuilder, while the ICMS/IPI-specific values are held
 * in this class's own fields. Every setter returns this builder, so calls can be chained in any
 * order before build(). build() asks the parent for its DTO, copies the shared values from it,
 * then adds the local fields.
 */
package br.com.norterel.modelo.erp.fiscal.builder;

import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.ExportacaoInventario;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdBaseDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdIcmsIpiDTO;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

/**
 * Each field keeps whatever it was last set to; a field never set reaches the DTO as null, and a
 * Boolean left null is passed on as null rather than false.
 */
public class ExportacaoEfdIcmsIpiDTOBuilder extends ExportacaoEfdBaseBuilder {

    private String codigoReceitaIcms;
    private String codigoReceitaIcmsSt;
    private String codigoAReceitaIcmsSt;
    private BigDecimal saldoATransportar;
    private Boolean notaFiscalSeried;
    private Boolean informacaoFecopNfeEmissaoPropria;
    private Boolean conhecimentoTransporte;
    private Boolean baseValorIcmsSt;
    private Boolean valorAgregado;
    private Boolean cartao;
    private Boolean inventario;
    private Boolean enviaValorIpi;
    private Boolean blocok;
    /**
     * Filled only by inventario(...), from the first entry of the export's inventory list.
     */
    private ExportacaoInventario exportacaoInventario;

    /**
     * The parent setters are overridden only to narrow the return type, so a chain such as
     * contabilista(c).codigoReceitaIcms(x) still sees this subclass's methods.
     */
    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder contabilista(ContabilistaR contabilista) {
        super.contabilista(contabilista);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder versaoLeiaute(String version) {
        super.versaoLeiaute(version);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder dataPagamentoImposto(Calendar dataPagamentoImposto) {
        super.dataPagamentoImposto(dataPagamentoImposto);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder notaFiscalEntrada(Boolean notaFiscalEntrada) {
        super.notaFiscalEntrada(notaFiscalEntrada);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder notaFiscalSaida(Boolean notaFiscalSaida) {
        super.notaFiscalSaida(notaFiscalSaida);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder cupomFiscal(Boolean cupomFiscal) {
        super.cupomFiscal(cupomFiscal);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder cfeSat(Boolean cfeSat) {
        super.cfeSat(cfeSat);
        return this;
    }

    @Override
    public ExportacaoEfdIcmsIpiDTOBuilder nfCe(Boolean nfCe) {
        super.nfCe(nfCe);
        return this;
    }

    /**
     * The String codes are stored as given, with no check on format or emptiness.
     */
    public ExportacaoEfdIcmsIpiDTOBuilder codigoReceitaIcms(String codigoReceitaIcms) {
        this.codigoReceitaIcms = codigoReceitaIcms;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder codigoReceitaIcmsSt(String codigoReceitaIcmsSt) {
        this.codigoReceitaIcmsSt = codigoReceitaIcmsSt;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder codigoAReceitaIcmsSt(String codigoAReceitaIcmsSt) {
        this.codigoAReceitaIcmsSt = codigoAReceitaIcmsSt;
        return this;
    }

    /**
     * Stored as the same BigDecimal reference that was passed in.
     */
    public ExportacaoEfdIcmsIpiDTOBuilder saldoATransportar(BigDecimal saldoATransportar) {
        this.saldoATransportar = saldoATransportar;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder notaFiscalSeried(Boolean notaFiscalSeried) {
        this.notaFiscalSeried = notaFiscalSeried;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder informacaoFecopNfeEmissaoPropria(Boolean informacaoFecopNfeEmissaoPropria) {
        this.informacaoFecopNfeEmissaoPropria = informacaoFecopNfeEmissaoPropria;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder conhecimentoTransporte(Boolean conhecimentoTransporte) {
        this.conhecimentoTransporte = conhecimentoTransporte;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder baseValorIcmsSt(Boolean baseValorIcmsSt) {
        this.baseValorIcmsSt = baseValorIcmsSt;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder valorAgregado(Boolean valorAgregado) {
        this.valorAgregado = valorAgregado;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder cartao(Boolean cartao) {
        this.cartao = cartao;
        return this;
    }

    /**
     * Sets the flag and also picks the inventory record from the export; the two are independent,
     * so the record is taken even when the flag is false or null.
     */
    public ExportacaoEfdIcmsIpiDTOBuilder inventario(Boolean inventario, Exportacao exportacao) {
        this.inventario = inventario;

        // A null or empty list leaves exportacaoInventario unchanged: null if it was never filled,
        // or the record from an earlier inventario call. A null exportacao throws
        // NullPointerException here.
        if (Objects.nonNull(exportacao.getExportacaoInventarios()) && !exportacao.getExportacaoInventarios().isEmpty()) {
            // Only index 0 is used; for a list of three inventories, the second and third are
            // ignored.
            this.exportacaoInventario = exportacao.getExportacaoInventarios().get(0);
        }

        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder enviaValorIpi(Boolean enviaValorIpi) {
        this.enviaValorIpi = enviaValorIpi;
        return this;
    }

    public ExportacaoEfdIcmsIpiDTOBuilder blocok(Boolean blocok) {
        this.blocok = blocok;
        return this;
    }

    /**
     * Each call creates a new DTO from the builder's current state and resets no fields, so later
     * setter calls affect only later builds.
     */
    @Override
    public ExportacaoEfdIcmsIpiDTO build() {
        // Running the parent build first gives the shared values, including any handling the
        // parent applies, rather than values read from its fields directly.
        ExportacaoEfdBaseDTO exportacaoEfdBase = super.build();

        ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi = new ExportacaoEfdIcmsIpiDTO();
        exportacaoEfdIcmsIpi.setContabilista(exportacaoEfdBase.getContabilista());
        exportacaoEfdIcmsIpi.setVersaoLeiaute(exportacaoEfdBase.getVersaoLeiaute());
        exportacaoEfdIcmsIpi.setDataPagamentoImposto(exportacaoEfdBase.getDataPagamentoImposto());
        exportacaoEfdIcmsIpi.setNotaFiscalEntrada(exportacaoEfdBase.getNotaFiscalEntrada());
        exportacaoEfdIcmsIpi.setNotaFiscalSaida(exportacaoEfdBase.getNotaFiscalSaida());
        exportacaoEfdIcmsIpi.setCupomFiscal(exportacaoEfdBase.getCupomFiscal());
        exportacaoEfdIcmsIpi.setCfeSat(exportacaoEfdBase.getCfeSat());
        exportacaoEfdIcmsIpi.setNfCe(exportacaoEfdBase.getNfCe());
        // From here on, the DTO takes the fields of this builder as they are, including nulls.
        exportacaoEfdIcmsIpi.setCodigoReceitaIcms(codigoReceitaIcms);
        exportacaoEfdIcmsIpi.setCodigoReceitaIcmsSt(codigoReceitaIcmsSt);
        exportacaoEfdIcmsIpi.setCodigoAReceitaIcmsSt(codigoAReceitaIcmsSt);
        exportacaoEfdIcmsIpi.setSaldoATransportar(saldoATransportar);
        exportacaoEfdIcmsIpi.setNotaFiscalSeried(notaFiscalSeried);
        exportacaoEfdIcmsIpi.setInformacaoFecopNfeEmissaoPropria(informacaoFecopNfeEmissaoPropria);
        exportacaoEfdIcmsIpi.setConhecimentoTransporte(conhecimentoTransporte);
        exportacaoEfdIcmsIpi.setBaseValorIcmsSt(baseValorIcmsSt);
        exportacaoEfdIcmsIpi.setValorAgregado(valorAgregado);
        exportacaoEfdIcmsIpi.setCartao(cartao);
        exportacaoEfdIcmsIpi.setInventario(inventario);
        exportacaoEfdIcmsIpi.setExportacaoInventario(exportacaoInventario);
        exportacaoEfdIcmsIpi.setEnviaValorIpi(enviaValorIpi);
        exportacaoEfdIcmsIpi.setBlocok(blocok);

        return exportacaoEfdIcmsIpi;
    }
}
