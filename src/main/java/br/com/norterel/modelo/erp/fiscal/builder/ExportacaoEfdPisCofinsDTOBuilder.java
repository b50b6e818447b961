/*
 * Collects the settings for an EFD PIS/COFINS export and turns them into an
 * ExportacaoEfdPisCofinsDTO. The shared settings are stored by the parent
 * ExportacaoEfdBaseBuilder, while the two revenue codes and the special-situation indicator are
 * kept here. Setters return this builder for chaining. build() copies the shared values from the
 * parent's DTO and converts the indicator from a String to an Integer through
 * ExportacaoIndicadorSituacaoEspecialEnum.
 */
package br.com.norterel.modelo.erp.fiscal.builder;

import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdBaseDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdPisCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoIndicadorSituacaoEspecialEnum;

import java.util.Calendar;
import java.util.Objects;

public class ExportacaoEfdPisCofinsDTOBuilder extends ExportacaoEfdBaseBuilder {

    private String codigoReceitaPis;
    private String codigoReceitaCofins;
    /**
     * Kept as the raw String that was passed in; the lookup in the enum runs only in build(), so a
     * bad value is seen only at build time.
     */
    private String indicadorSituacaoEspecial;

    public ExportacaoEfdPisCofinsDTOBuilder codigoReceitaPis(String codigoReceitaPis) {
        this.codigoReceitaPis = codigoReceitaPis;
        return this;
    }

    public ExportacaoEfdPisCofinsDTOBuilder codigoReceitaCofins(String codigoReceitaCofins) {
        this.codigoReceitaCofins = codigoReceitaCofins;
        return this;
    }

    public ExportacaoEfdPisCofinsDTOBuilder indicadorSituacaoEspecial(String indicadorSituacaoEspecial) {
        this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
        return this;
    }

    /**
     * These overrides change only the return type, so chained calls keep this subclass's methods
     * after a shared setter.
     */
    @Override
    public ExportacaoEfdPisCofinsDTOBuilder contabilista(ContabilistaR contabilista) {
        super.contabilista(contabilista);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder versaoLeiaute(String version) {
        super.versaoLeiaute(version);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder dataPagamentoImposto(Calendar dataPagamentoImposto) {
        super.dataPagamentoImposto(dataPagamentoImposto);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder notaFiscalEntrada(Boolean notaFiscalEntrada) {
        super.notaFiscalEntrada(notaFiscalEntrada);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder notaFiscalSaida(Boolean notaFiscalSaida) {
        super.notaFiscalSaida(notaFiscalSaida);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder cupomFiscal(Boolean cupomFiscal) {
        super.cupomFiscal(cupomFiscal);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder cfeSat(Boolean cfeSat) {
        super.cfeSat(cfeSat);
        return this;
    }

    @Override
    public ExportacaoEfdPisCofinsDTOBuilder nfCe(Boolean nfCe) {
        super.nfCe(nfCe);
        return this;
    }

    /**
     * Each call builds a new DTO from the current fields; the builder is not cleared.
     */
    @Override
    public ExportacaoEfdPisCofinsDTO build() {
        // The shared values come from the parent's own build result, so whatever that build
        // applies is carried into this DTO.
        ExportacaoEfdBaseDTO exportacaoEfdBase = super.build();

        ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins = new ExportacaoEfdPisCofinsDTO();
        exportacaoEfdPisCofins.setContabilista(exportacaoEfdBase.getContabilista());
        exportacaoEfdPisCofins.setVersaoLeiaute(exportacaoEfdBase.getVersaoLeiaute());
        exportacaoEfdPisCofins.setDataPagamentoImposto(exportacaoEfdBase.getDataPagamentoImposto());
        exportacaoEfdPisCofins.setNotaFiscalEntrada(exportacaoEfdBase.getNotaFiscalEntrada());
        exportacaoEfdPisCofins.setNotaFiscalSaida(exportacaoEfdBase.getNotaFiscalSaida());
        exportacaoEfdPisCofins.setCupomFiscal(exportacaoEfdBase.getCupomFiscal());
        exportacaoEfdPisCofins.setCfeSat(exportacaoEfdBase.getCfeSat());
        exportacaoEfdPisCofins.setNfCe(exportacaoEfdBase.getNfCe());
        exportacaoEfdPisCofins.setCodigoReceitaPis(codigoReceitaPis);
        exportacaoEfdPisCofins.setCodigoReceitaCofins(codigoReceitaCofins);
        // A null indicator stays null in the DTO. Otherwise the String is matched to an enum
        // constant, and that constant's getValue() result is turned into an Integer, so the DTO
        // holds the enum's value rather than the text passed in.
        exportacaoEfdPisCofins.setIndicadorSituacaoEspecial(Objects.nonNull(indicadorSituacaoEspecial)
                ? Integer.valueOf(ExportacaoIndicadorSituacaoEspecialEnum.fromValue(indicadorSituacaoEspecial).getValue())
                : null);

        return exportacaoEfdPisCofins;
    }
}
