/*
 * Carries one row of a fiscal-document report. The row holds the document's identity (number,
 * series, access key, status, dates), the establishment and product names, quantity and value, and
 * for ICMS, IPI, PIS and COFINS the rate, amount, base and code, plus a list of per-CFOP totals.
 * Three constructors each fill a different subset of fields. Each turns Double inputs into
 * BigDecimal, rounding money and rates to 2 decimals and quantity to 3 with HALF_EVEN, and turns
 * null tax figures into zero. Setters store values unchanged, so only constructor-built figures
 * get this normalisation.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class RelatorioDocumentoFiscalDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits; change it only when
     * old serialized data should stop loading.
     */
    private static final long serialVersionUID = 5798840268643444682L;

    private Long numeroNF;

    private String serieNF;

    /**
     * Authorization and issue dates are kept as text exactly as given; nothing in this class
     * parses or checks their format.
     */
    @MozaikoData
    @Temporal(TemporalType.DATE)
    private String autorizacao;

    @MozaikoData
    @Temporal(TemporalType.DATE)
    private String emissao;

    private String status;

    private String chaveAcesso;

    /**
     * Has scale 2 when set by a constructor; through setValor it keeps whatever scale and nullness
     * it is given.
     */
    private BigDecimal valor;

    private String nomeEstabelecimento;

    private String nomeProduto;

    /**
     * Has scale 3 when set by the second or third constructor, and stays null after the first
     * constructor unless setQuantidade is called.
     */
    private BigDecimal quantidade;

    /**
     * The ICMS rate is filled by the second and third constructors. The IPI, PIS and COFINS rates
     * below are filled only by the widest constructor and stay null otherwise.
     */
    private BigDecimal aliquotaICMS;

    private BigDecimal aliquotaIPI;

    private BigDecimal aliquotaPIS;

    private BigDecimal aliquotaCOFINS;

    private BigDecimal valorICMS;

    private BigDecimal valorIPI;

    private BigDecimal valorPIS;

    private BigDecimal valorCOFINS;

    /**
     * The regime, the origin and tax codes, and the CFOP code and name are filled only by the
     * widest constructor or by setters; other instances keep them null.
     */
    private Integer regimeTributario;

    private String codigoOrigemMercadoria;

    private String codigoICMS;

    private String codigoIPI;

    private String codigoPIS;

    private String codigoCOFINS;

    private String codigoCFOP;

    private String nomeCFOP;

    private BigDecimal valorBCICMS;

    private BigDecimal valorBCIPI;

    private BigDecimal valorBCPIS;

    private BigDecimal valorBCCOFINS;

    /**
     * Starts as an empty mutable list, so getCfopList returns non-null unless setCfopList(null) is
     * called; no constructor adds to it.
     */
    private List<TotalizadorCFOPRelatorioDTO> cfopList = new ArrayList<>();


    /**
     * Leaves every field null except cfopList, for filling through setters.
     */
    public RelatorioDocumentoFiscalDTO() {
    }

    /**
     * Header-only form, and the only constructor that sets serieNF. valor must not be null,
     * because unboxing a null Double for new BigDecimal throws NullPointerException.
     */
    public RelatorioDocumentoFiscalDTO(Long numeroNF, String serieNF, String autorizacao, String emissao,
                                       String status, String chaveAcesso, Double valor) {
        this.numeroNF = numeroNF;
        this.serieNF = serieNF;
        this.autorizacao = autorizacao;
        this.emissao = emissao;
        this.status = status;
        this.chaveAcesso = chaveAcesso;
        // new BigDecimal(double) keeps the exact binary value, and setScale then rounds to 2
        // decimals with ties going to the even digit: 0.125 becomes 0.12 and 0.375 becomes 0.38.
        this.valor = new BigDecimal(valor).setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Item-level form: it adds the establishment and product names, the quantity, the ICMS rate
     * and the four tax amounts, while serieNF, the other rates, the codes and the bases stay null.
     * Many neighbouring parameters are Double, so swapped arguments still compile.
     */
    public RelatorioDocumentoFiscalDTO(Long numeroNF, String chaveAcesso, String nomeEstabelecimento,
                                       String nomeProduto, String autorizacao, String emissao,
                                       String status, Double quantidade, Double valor,
                                       Double aliquotaICMS, Double valorICMS, Double valorIPI,
                                       Double valorPIS, Double valorCOFINS) {
        this.numeroNF = numeroNF;
        this.chaveAcesso = chaveAcesso;
        this.nomeEstabelecimento = nomeEstabelecimento;
        this.nomeProduto = nomeProduto;
        this.autorizacao = autorizacao;
        this.emissao = emissao;
        this.status = status;
        this.valor = new BigDecimal(valor).setScale(2, RoundingMode.HALF_EVEN);
        // Quantity keeps three decimals with HALF_EVEN, so 1.0625 becomes 1.062. As with valor, a
        // null quantidade throws NullPointerException here.
        this.quantidade = new BigDecimal(quantidade).setScale(3, RoundingMode.HALF_EVEN);
        // A null input becomes BigDecimal.ZERO, whose scale is 0, so it prints as "0" instead of
        // "0.00". compareTo treats it as equal to 0.00, but equals does not.
        this.aliquotaICMS = Objects.isNull(aliquotaICMS) ? BigDecimal.ZERO :
                new BigDecimal(aliquotaICMS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorICMS = Objects.isNull(valorICMS) ? BigDecimal.ZERO :
                new BigDecimal(valorICMS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorIPI = Objects.isNull(valorIPI) ? BigDecimal.ZERO :
                new BigDecimal(valorIPI).setScale(2, RoundingMode.HALF_EVEN);
        this.valorPIS = Objects.isNull(valorPIS) ? BigDecimal.ZERO :
                new BigDecimal(valorPIS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorCOFINS = Objects.isNull(valorCOFINS) ? BigDecimal.ZERO :
                new BigDecimal(valorCOFINS).setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Widest form. It adds the IPI, PIS and COFINS rates, the regime, the origin and tax codes,
     * the CFOP code and name, and the four tax bases; serieNF still stays null. Parameter order
     * differs from field order, with codigoCFOP and nomeCFOP before codigoIPI, so callers must
     * follow this list exactly.
     */
    public RelatorioDocumentoFiscalDTO(Long numeroNF, String chaveAcesso, String nomeEstabelecimento,
                                       String nomeProduto, String autorizacao, String emissao,
                                       String status, Double quantidade, Double valor,
                                       Double aliquotaICMS, Double aliquotaIPI, Double aliquotaPIS,
                                       Double aliquotaCOFINS, Double valorICMS, Double valorIPI, Double valorPIS,
                                       Double valorCOFINS, Integer regimeTributario, String codigoOrigemMercadoria,
                                       String codigoICMS, String codigoCFOP, String nomeCFOP, String codigoIPI,
                                       String codigoPIS, String codigoCOFINS, Double valorBCICMS, Double valorBCIPI,
                                       Double valorBCPIS, Double valorBCCOFINS) {
        this.numeroNF = numeroNF;
        this.chaveAcesso = chaveAcesso;
        this.nomeEstabelecimento = nomeEstabelecimento;
        this.nomeProduto = nomeProduto;
        this.autorizacao = autorizacao;
        this.emissao = emissao;
        this.status = status;
        // Same precondition as the other constructors: valor and quantidade must be non-null,
        // while every tax figure may be null.
        this.valor = new BigDecimal(valor).setScale(2, RoundingMode.HALF_EVEN);
        this.quantidade = new BigDecimal(quantidade).setScale(3, RoundingMode.HALF_EVEN);
        this.aliquotaICMS = Objects.isNull(aliquotaICMS) ? BigDecimal.ZERO :
                new BigDecimal(aliquotaICMS).setScale(2, RoundingMode.HALF_EVEN);
        this.aliquotaIPI = Objects.isNull(aliquotaIPI) ? BigDecimal.ZERO :
                new BigDecimal(aliquotaIPI).setScale(2, RoundingMode.HALF_EVEN);
        this.aliquotaPIS = Objects.isNull(aliquotaPIS) ? BigDecimal.ZERO :
                new BigDecimal(aliquotaPIS).setScale(2, RoundingMode.HALF_EVEN);
        this.aliquotaCOFINS = Objects.isNull(aliquotaCOFINS) ? BigDecimal.ZERO :
                new BigDecimal(aliquotaCOFINS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorICMS = Objects.isNull(valorICMS) ? BigDecimal.ZERO :
                new BigDecimal(valorICMS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorIPI = Objects.isNull(valorIPI) ? BigDecimal.ZERO :
                new BigDecimal(valorIPI).setScale(2, RoundingMode.HALF_EVEN);
        this.valorPIS = Objects.isNull(valorPIS) ? BigDecimal.ZERO :
                new BigDecimal(valorPIS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorCOFINS = Objects.isNull(valorCOFINS) ? BigDecimal.ZERO :
                new BigDecimal(valorCOFINS).setScale(2, RoundingMode.HALF_EVEN);
        // The regime and the codes are copied as given, null included; no default is applied to
        // them.
        this.regimeTributario = regimeTributario;
        this.codigoOrigemMercadoria = codigoOrigemMercadoria;
        this.codigoICMS = codigoICMS;
        this.codigoCFOP = codigoCFOP;
        this.nomeCFOP = nomeCFOP;
        this.codigoIPI = codigoIPI;
        this.codigoPIS = codigoPIS;
        this.codigoCOFINS = codigoCOFINS;
        // Tax bases follow the same rule as the amounts: null becomes unscaled ZERO, and anything
        // else is rounded to 2 decimals with HALF_EVEN.
        this.valorBCICMS = Objects.isNull(valorBCICMS) ? BigDecimal.ZERO :
                new BigDecimal(valorBCICMS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorBCIPI = Objects.isNull(valorBCIPI) ? BigDecimal.ZERO :
                new BigDecimal(valorBCIPI).setScale(2, RoundingMode.HALF_EVEN);
        this.valorBCPIS = Objects.isNull(valorBCPIS) ? BigDecimal.ZERO :
                new BigDecimal(valorBCPIS).setScale(2, RoundingMode.HALF_EVEN);
        this.valorBCCOFINS = Objects.isNull(valorBCCOFINS) ? BigDecimal.ZERO :
                new BigDecimal(valorBCCOFINS).setScale(2, RoundingMode.HALF_EVEN);
    }

    public Long getNumeroNF() {
        return numeroNF;
    }

    public void setNumeroNF(Long numeroNF) {
        this.numeroNF = numeroNF;
    }

    public String getSerieNF() {
        return serieNF;
    }

    public void setSerieNF(String serieNF) {
        this.serieNF = serieNF;
    }

    public String getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(String autorizacao) {
        this.autorizacao = autorizacao;
    }

    public String getEmissao() {
        return emissao;
    }

    public void setEmissao(String emissao) {
        this.emissao = emissao;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    public BigDecimal getValor() {
        return valor;
    }

    /**
     * Stores the value as given, with no rounding to 2 decimals and no null-to-zero step, unlike
     * the constructors.
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getNomeEstabelecimento() {
        return nomeEstabelecimento;
    }

    public void setNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    /**
     * Like setValor, this does not enforce the 3-decimal scale that the constructors apply.
     */
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getAliquotaICMS() {
        return aliquotaICMS;
    }

    /**
     * Unlike the constructors, a null passed here stays null rather than becoming ZERO; the same
     * holds for every tax setter below.
     */
    public void setAliquotaICMS(BigDecimal aliquotaICMS) {
        this.aliquotaICMS = aliquotaICMS;
    }

    public BigDecimal getAliquotaIPI() {
        return aliquotaIPI;
    }

    public void setAliquotaIPI(BigDecimal aliquotaIPI) {
        this.aliquotaIPI = aliquotaIPI;
    }

    public BigDecimal getAliquotaPIS() {
        return aliquotaPIS;
    }

    public void setAliquotaPIS(BigDecimal aliquotaPIS) {
        this.aliquotaPIS = aliquotaPIS;
    }

    public BigDecimal getAliquotaCOFINS() {
        return aliquotaCOFINS;
    }

    public void setAliquotaCOFINS(BigDecimal aliquotaCOFINS) {
        this.aliquotaCOFINS = aliquotaCOFINS;
    }

    public BigDecimal getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(BigDecimal valorICMS) {
        this.valorICMS = valorICMS;
    }

    public BigDecimal getValorIPI() {
        return valorIPI;
    }

    public void setValorIPI(BigDecimal valorIPI) {
        this.valorIPI = valorIPI;
    }

    public BigDecimal getValorPIS() {
        return valorPIS;
    }

    public void setValorPIS(BigDecimal valorPIS) {
        this.valorPIS = valorPIS;
    }

    public BigDecimal getValorCOFINS() {
        return valorCOFINS;
    }

    public void setValorCOFINS(BigDecimal valorCOFINS) {
        this.valorCOFINS = valorCOFINS;
    }

    public Integer getRegimeTributario() {
        return regimeTributario;
    }

    public void setRegimeTributario(Integer regimeTributario) {
        this.regimeTributario = regimeTributario;
    }

    public String getCodigoOrigemMercadoria() {
        return codigoOrigemMercadoria;
    }

    public void setCodigoOrigemMercadoria(String codigoOrigemMercadoria) {
        this.codigoOrigemMercadoria = codigoOrigemMercadoria;
    }

    public String getCodigoICMS() {
        return codigoICMS;
    }

    public void setCodigoICMS(String codigoICMS) {
        this.codigoICMS = codigoICMS;
    }

    public String getCodigoCFOP() {
        return codigoCFOP;
    }

    public String getCodigoIPI() {
        return codigoIPI;
    }

    public void setCodigoIPI(String codigoIPI) {
        this.codigoIPI = codigoIPI;
    }

    public String getCodigoPIS() {
        return codigoPIS;
    }

    public void setCodigoPIS(String codigoPIS) {
        this.codigoPIS = codigoPIS;
    }

    public String getCodigoCOFINS() {
        return codigoCOFINS;
    }

    public void setCodigoCOFINS(String codigoCOFINS) {
        this.codigoCOFINS = codigoCOFINS;
    }

    public void setCodigoCFOP(String codigoCFOP) {
        this.codigoCFOP = codigoCFOP;
    }

    public String getNomeCFOP() {
        return nomeCFOP;
    }

    public void setNomeCFOP(String nomeCFOP) {
        this.nomeCFOP = nomeCFOP;
    }

    public BigDecimal getValorBCICMS() {
        return valorBCICMS;
    }

    public void setValorBCICMS(BigDecimal valorBCICMS) {
        this.valorBCICMS = valorBCICMS;
    }

    public BigDecimal getValorBCIPI() {
        return valorBCIPI;
    }

    public void setValorBCIPI(BigDecimal valorBCIPI) {
        this.valorBCIPI = valorBCIPI;
    }

    public BigDecimal getValorBCPIS() {
        return valorBCPIS;
    }

    public void setValorBCPIS(BigDecimal valorBCPIS) {
        this.valorBCPIS = valorBCPIS;
    }

    public BigDecimal getValorBCCOFINS() {
        return valorBCCOFINS;
    }

    public void setValorBCCOFINS(BigDecimal valorBCCOFINS) {
        this.valorBCCOFINS = valorBCCOFINS;
    }

    /**
     * Returns the held list itself, so items a caller adds land in this object.
     */
    public List<TotalizadorCFOPRelatorioDTO> getCfopList() {
        return cfopList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here; passing null
     * replaces the empty default.
     */
    public void setCfopList(List<TotalizadorCFOPRelatorioDTO> cfopList) {
        this.cfopList = cfopList;
    }
}
