/*
 * Holds one row of a distribution log for display in a grid: id, timestamp, type, situation and
 * message. The constructor turns the stored integer codes for type and situation into display
 * names through the two log enums. tipo and situacao are therefore kept as text, and their setters
 * accept text directly.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.fiscal.enumerador.DistribuicaoDfeLogSituacaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.DistribuicaoDfeLogTipoEnum;

import java.io.Serializable;
import java.util.Calendar;

public class DistribuicaoDfeLogGridDTO implements Serializable {

    private Long id;
    @MozaikoData
    private Calendar dataHora;
    private String tipo;
    private String situacao;
    private String mensagem;

    /**
     * Each code is resolved with fromValue and then getNome, so the stored text is whatever name
     * that enum gives for the code.
     */
    public DistribuicaoDfeLogGridDTO(Long id, Calendar dataHora, Integer tipo, Integer situacao, String mensagem) {
        this.id = id;
        this.dataHora = dataHora;
        this.tipo = DistribuicaoDfeLogTipoEnum.fromValue(tipo).getNome();
        this.situacao = DistribuicaoDfeLogSituacaoEnum.fromValue(situacao).getNome();
        this.mensagem = mensagem;
    }

    public Long getId() {
        return id;
    }

    public Calendar getDataHora() {
        return dataHora;
    }

    public String getTipo() {
        return tipo;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDataHora(Calendar dataHora) {
        this.dataHora = dataHora;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Leaves every field null, and no enum lookup runs.
     */
    public DistribuicaoDfeLogGridDTO(){}
}
