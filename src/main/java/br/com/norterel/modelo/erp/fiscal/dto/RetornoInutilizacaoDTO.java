/*
 * Holds a status and a reason message as two strings, set through the two-argument constructor or
 * the setters; both stay null otherwise.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class RetornoInutilizacaoDTO implements Serializable {

    private static final long serialVersionUID = -6591679807154347744L;

    private String statusInutilizacao;

    private String motivo;

    public RetornoInutilizacaoDTO() {
    }

    /**
     * Takes the status first and then the reason; both are Strings, so swapped arguments still
     * compile.
     */
    public RetornoInutilizacaoDTO(String statusInutilizacao, String motivo) {
        this.statusInutilizacao = statusInutilizacao;
        this.motivo = motivo;
    }

    public String getStatusInutilizacao() {
        return statusInutilizacao;
    }

    public void setStatusInutilizacao(String statusInutilizacao) {
        this.statusInutilizacao = statusInutilizacao;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
}
