/*
 * Plain holder for an authorization protocol result: the document key, the authorization protocol
 * number and the receipt timestamp, with an empty constructor and one that sets all three fields.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.Calendar;

public class InfoProtocolo {
    private String chave;
    private String protocoloAutorizacao;
    /**
     * The receipt time is a mutable Calendar stored by reference, so a later change to the passed
     * object also shows up here.
     */
    @MozaikoData
    private Calendar dataHoraRecebimento;

    public InfoProtocolo() {
    }

    public InfoProtocolo(String chave, String protocoloAutorizacao, Calendar dataHoraRecebimento) {
        this.chave = chave;
        this.protocoloAutorizacao = protocoloAutorizacao;
        this.dataHoraRecebimento = dataHoraRecebimento;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getProtocoloAutorizacao() {
        return protocoloAutorizacao;
    }

    public void setProtocoloAutorizacao(String protocoloAutorizacao) {
        this.protocoloAutorizacao = protocoloAutorizacao;
    }

    public Calendar getDataHoraRecebimento() {
        return dataHoraRecebimento;
    }

    public void setDataHoraRecebimento(Calendar dataHoraRecebimento) {
        this.dataHoraRecebimento = dataHoraRecebimento;
    }
}
