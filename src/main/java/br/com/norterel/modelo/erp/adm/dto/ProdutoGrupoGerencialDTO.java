/*
 * Holds a management-account line that can describe an entry side, an exit side, or both, each
 * with its own id, status, code, name and total, plus discount or surcharge data and a percentage.
 * No constructor computes anything: each copies its arguments into fields, except the
 * seven-argument one, which picks the entry or exit side from the operation type. statusEntrada
 * and statusSaida start at 0L, and only constructors or setters that assign them replace that
 * default, possibly with null.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProdutoGrupoGerencialDTO implements Serializable 
{
    /**
     * Shared by both sides; tipoOperacao is compared against TipoOperacaoFiscalEnum values to
     * decide which side a single-sided object fills.
     */
    private Long idContaGerencial;
    private Integer tipoOperacao;
    /**
     * Set only by the sixteen-argument constructor or setPercentual; every other constructor
     * leaves it null.
     */
    private Double percentual;
    private BigDecimal valorDescontoAcrescimo;
    private String descontoAcrescimo;
    private String nivel;

    /**
     * Entry-side fields; the exit-side fields below mirror them one for one.
     */
    private Long idEntrada;
    /**
     * Defaults to 0L so that a side left untouched reports status 0 rather than null; the twelve-
     * and sixteen-argument constructors overwrite it, even with null.
     */
    private Long statusEntrada = 0L;
    private String codigoEntrada;
    private String nomeEntrada;

    private BigDecimal valorTotalEntrada;

    private Long idSaida;
    private Long statusSaida = 0L;
    private String codigoSaida;
    private String nomeSaida;

    private BigDecimal valorTotalSaida;

    /**
     * Fills only the account id, the discount-or-surcharge value and label, and nivel;
     * tipoOperacao, both sides and percentual stay null, and both statuses stay 0L.
     */
    public ProdutoGrupoGerencialDTO( Long idContaGerencial, BigDecimal valorDescontoAcrescimo, String descontoAcrescimo, String nivel )
    {
        this.idContaGerencial        = idContaGerencial;
        this.valorDescontoAcrescimo  = valorDescontoAcrescimo;
        this.descontoAcrescimo       = descontoAcrescimo;
        this.nivel                   = nivel;
    }

    /**
     * tipoOperacao must not be null, because equals is called on it. If it equals the ENTRADA
     * value, id, status, codigo, nome and valorTotal go to the entry fields; if it equals SAIDA,
     * they go to the exit fields. Any other value matches neither branch, so even idContaGerencial
     * and tipoOperacao stay null and both statuses stay 0L.
     */
    public ProdutoGrupoGerencialDTO(Long idContaGerencial, Integer tipoOperacao, Long id, Long status, String codigo, String nome, BigDecimal valorTotal )
    {
        if (tipoOperacao.equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()))
        {
            this.idContaGerencial      = idContaGerencial;
            this.tipoOperacao          = tipoOperacao;

            // For example, an ENTRADA call leaves idSaida, codigoSaida, nomeSaida and
            // valorTotalSaida null and statusSaida at 0L.
            this.idEntrada             = id;
            this.statusEntrada         = status;
            this.codigoEntrada         = codigo;
            this.nomeEntrada           = nome;

            this.valorTotalEntrada     = valorTotal;
        }
        else if (tipoOperacao.equals(TipoOperacaoFiscalEnum.SAIDA.getValue()))
        {
            this.idContaGerencial      = idContaGerencial;
            this.tipoOperacao          = tipoOperacao;

            this.idSaida               = id;
            this.statusSaida           = status;
            this.codigoSaida           = codigo;
            this.nomeSaida             = nome;

            this.valorTotalSaida       = valorTotal;
        }
    }

    /**
     * Fills both sides at once without looking at tipoOperacao, so tipoOperacao may be null here;
     * nivel, descontoAcrescimo, valorDescontoAcrescimo and percentual stay null.
     */
    public ProdutoGrupoGerencialDTO(Long idContaGerencial, Integer tipoOperacao, Long idEntrada, Long statusEntrada, String codigoEntrada, String nomeEntrada,
                                    BigDecimal valorTotalEntrada, Long idSaida, Long statusSaida, String codigoSaida, String nomeSaida, BigDecimal valorTotalSaida)
    {
        this.idContaGerencial = idContaGerencial;
        this.tipoOperacao = tipoOperacao;

        this.idEntrada        = idEntrada;
        this.statusEntrada    = statusEntrada;
        this.codigoEntrada    = codigoEntrada;
        this.nomeEntrada      = nomeEntrada;

        this.valorTotalEntrada = valorTotalEntrada;

        this.idSaida          = idSaida;
        this.statusSaida      = statusSaida;
        this.codigoSaida      = codigoSaida;
        this.nomeSaida        = nomeSaida;

        this.valorTotalSaida  = valorTotalSaida;
    }

    /**
     * Getters return fields as stored, with no defaults besides the 0L statuses.
     */
    public Long getIdContaGerencial() {
        return idContaGerencial;
    }

    public Integer getTipoOperacao() {
        return tipoOperacao;
    }

    public Double getPercentual() {
        return percentual;
    }

    public BigDecimal getValorDescontoAcrescimo() {
        return valorDescontoAcrescimo;
    }

    public String getDescontoAcrescimo() {
        return descontoAcrescimo;
    }

    public String getNivel() {
        return nivel;
    }

    public Long getIdEntrada() {
        return idEntrada;
    }

    public Long getStatusEntrada() {
        return statusEntrada;
    }

    public String getCodigoEntrada() {
        return codigoEntrada;
    }

    public String getNomeEntrada() {
        return nomeEntrada;
    }

    public BigDecimal getValorTotalEntrada() {
        return valorTotalEntrada;
    }

    public Long getIdSaida() {
        return idSaida;
    }

    public Long getStatusSaida() {
        return statusSaida;
    }

    public String getCodigoSaida() {
        return codigoSaida;
    }

    public String getNomeSaida() {
        return nomeSaida;
    }

    public BigDecimal getValorTotalSaida() {
        return valorTotalSaida;
    }

    /**
     * Setters each replace one field and do not keep tipoOperacao in step with which side is
     * filled.
     */
    public void setIdContaGerencial(Long idContaGerencial) {
        this.idContaGerencial = idContaGerencial;
    }

    public void setTipoOperacao(Integer tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public void setValorDescontoAcrescimo(BigDecimal valorDescontoAcrescimo) {
        this.valorDescontoAcrescimo = valorDescontoAcrescimo;
    }

    public void setDescontoAcrescimo(String descontoAcrescimo) {
        this.descontoAcrescimo = descontoAcrescimo;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public void setIdEntrada(Long idEntrada) {
        this.idEntrada = idEntrada;
    }

    public void setStatusEntrada(Long statusEntrada) {
        this.statusEntrada = statusEntrada;
    }

    public void setCodigoEntrada(String codigoEntrada) {
        this.codigoEntrada = codigoEntrada;
    }

    public void setNomeEntrada(String nomeEntrada) {
        this.nomeEntrada = nomeEntrada;
    }

    public void setValorTotalEntrada(BigDecimal valorTotalEntrada) {
        this.valorTotalEntrada = valorTotalEntrada;
    }

    public void setIdSaida(Long idSaida) {
        this.idSaida = idSaida;
    }

    public void setStatusSaida(Long statusSaida) {
        this.statusSaida = statusSaida;
    }

    public void setCodigoSaida(String codigoSaida) {
        this.codigoSaida = codigoSaida;
    }

    public void setNomeSaida(String nomeSaida) {
        this.nomeSaida = nomeSaida;
    }

    public void setValorTotalSaida(BigDecimal valorTotalSaida) {
        this.valorTotalSaida = valorTotalSaida;
    }

    /**
     * Leaves all fields null except the two statuses, which stay at 0L, for setter-based filling.
     */
    public ProdutoGrupoGerencialDTO()
    {

    }

    /**
     * Copies all sixteen fields in declaration order; the valorDescontoAcrecimo argument goes to
     * valorDescontoAcrescimo.
     */
    public ProdutoGrupoGerencialDTO(Long idContaGerencial, Integer tipoOperacao, Double percentual, BigDecimal valorDescontoAcrecimo, String descontoAcrescimo, String nivel, Long idEntrada, Long statusEntrada, String codigoEntrada, String nomeEntrada, BigDecimal valorTotalEntrada, Long idSaida, Long statusSaida, String codigoSaida, String nomeSaida, BigDecimal valorTotalSaida)
    {
        this.idContaGerencial = idContaGerencial;
        this.tipoOperacao = tipoOperacao;
        this.percentual = percentual;
        this.valorDescontoAcrescimo = valorDescontoAcrecimo;
        this.descontoAcrescimo = descontoAcrescimo;
        this.nivel = nivel;
        this.idEntrada = idEntrada;
        this.statusEntrada = statusEntrada;
        this.codigoEntrada = codigoEntrada;
        this.nomeEntrada = nomeEntrada;
        this.valorTotalEntrada = valorTotalEntrada;
        this.idSaida = idSaida;
        this.statusSaida = statusSaida;
        this.codigoSaida = codigoSaida;
        this.nomeSaida = nomeSaida;
        this.valorTotalSaida = valorTotalSaida;
    }
}
