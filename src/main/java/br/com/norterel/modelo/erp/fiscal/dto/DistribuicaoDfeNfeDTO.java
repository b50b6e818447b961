/*
 * Carries one of two payloads, an NF-e record or an event, in a single serializable object;
 * callers tell which one it holds by checking which getter returns non-null.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeEvento;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeNfe;

import java.io.Serializable;

public class DistribuicaoDfeNfeDTO implements Serializable {

    private DistribuicaoDfeNfe nfe;

    private DistribuicaoDfeEvento evento;

    /**
     * Each one-argument constructor fills only its own field and leaves the other null, though the
     * setters can still fill both.
     */
    public DistribuicaoDfeNfeDTO(DistribuicaoDfeNfe nfe) {
        this.nfe = nfe;
    }

    public DistribuicaoDfeNfeDTO(DistribuicaoDfeEvento evento) {
        this.evento = evento;
    }

    public DistribuicaoDfeNfe getNfe() {
        return nfe;
    }

    public DistribuicaoDfeEvento getEvento() {
        return evento;
    }

    public void setNfe(DistribuicaoDfeNfe nfe) {
        this.nfe = nfe;
    }

    public void setEvento(DistribuicaoDfeEvento evento) {
        this.evento = evento;
    }

    public DistribuicaoDfeNfeDTO() {
    }
}
