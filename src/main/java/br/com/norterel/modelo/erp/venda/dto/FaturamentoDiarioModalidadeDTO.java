/*
 * Holds one billing amount for a named modality with its quantity and average, plus its timestamp
 * in three forms: the raw Calendar and two strings derived from it. The Calendar is excluded from
 * Jackson output, so JSON consumers see only the emissao and hora strings.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public class FaturamentoDiarioModalidadeDTO implements Serializable
{

    private static final long serialVersionUID = 3097041045589079874L;

    /**
     * Jackson skips this field on serialization and deserialization. setData does not refresh
     * emissao or hora, so the three can drift apart if only data is changed.
     */
    @JsonIgnore
    private Calendar data;
    private String emissao;
    private String hora;
    private String nomeModalidade;
    private BigDecimal valor;
    private Long quantidade;
    private BigDecimal media;

    public FaturamentoDiarioModalidadeDTO(){
        super();
    }

    public FaturamentoDiarioModalidadeDTO(Calendar emissao, String nomeModalidade, BigDecimal valor, Long quantidade, BigDecimal media) {
        this.data = emissao;
        // hora is formatted from the Calendar as received, while emissao is formatted from the
        // result of removeTimeZone. The two strings therefore come from different inputs.
        this.hora = DataHoraUtilitario.formataHora(emissao);
        this.emissao = DataHoraUtilitario.formataDataAnoMesDia(DataHoraUtilitario.removeTimeZone(emissao));
        this.nomeModalidade = nomeModalidade;
        this.valor = valor;
        this.quantidade = quantidade;
        this.media = media;
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public String getEmissao() {
        return emissao;
    }

    public void setEmissao(String emissao) {
        this.emissao = emissao;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getNomeModalidade() {
        return nomeModalidade;
    }

    public void setNomeModalidade(String nomeModalidade) {
        this.nomeModalidade = nomeModalidade;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Long getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Long quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getMedia() {
        return media;
    }

    public void setMedia(BigDecimal media) {
        this.media = media;
    }
}
