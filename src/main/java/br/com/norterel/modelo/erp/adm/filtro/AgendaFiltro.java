/*
 * Filter object carrying two optional ModeloDTO criteria, agenda and tipoEvento, alongside what it
 * inherits from Filtro. Both start null and are set only through setters, since the registro
 * constructor passes only registro to the parent.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class AgendaFiltro extends Filtro {

    private static final long serialVersionUID = -1236930049062184981L;
    private ModeloDTO agenda;
    private ModeloDTO tipoEvento;

    public AgendaFiltro() {}

    public AgendaFiltro(final Integer registro) {
        super(registro);
    }

    public ModeloDTO getAgenda() {
        return agenda;
    }

    public void setAgenda(final ModeloDTO agenda) {
        this.agenda = agenda;
    }

    public ModeloDTO getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(final ModeloDTO tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

}
