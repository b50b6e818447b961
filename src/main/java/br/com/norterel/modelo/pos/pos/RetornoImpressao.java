/*
 * Response body for a print request, holding a flag that tells the caller whether to print and the
 * RetornoEmbarcada entries to print.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.comum.RetornoEmbarcada;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

public class RetornoImpressao {

    /**
     * Starts true, so a response built with the no-argument constructor asks for printing unless
     * it is set otherwise.
     */
    private Boolean imprimir = true;
    /**
     * NON_EMPTY leaves this field out of the JSON when the list is null or has no entries.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<RetornoEmbarcada> impressao = new ArrayList<>();

    public RetornoImpressao() {}

    public Boolean getImprimir() {
        return imprimir;
    }

    public List<RetornoEmbarcada> getImpressao() {
        return impressao;
    }

    public void setImprimir(Boolean imprimir) {
        this.imprimir = imprimir;
    }

    public void setImpressao(List<RetornoEmbarcada> impressao) {
        this.impressao = impressao;
    }

    public RetornoImpressao(final Boolean imprimir, final List<RetornoEmbarcada> impressao) {
        this.imprimir = imprimir;
        this.impressao = impressao;
    }
}
