/*
 * Filter for print models that carries an entity-type number alongside the inherited Filtro
 * criteria. Its three constructors follow the same pattern as the other filters.
 */
package br.com.norterel.modelo.erp.sistema.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

public class ModeloImpressaoFiltro extends Filtro {

    private static final long serialVersionUID = -2585153533810660495L;

    /**
     * Null until setEntidadeTipo is called, since none of the constructors assigns it.
     */
    private Integer entidadeTipo;

    public ModeloImpressaoFiltro() {
        super();
    }

    public ModeloImpressaoFiltro(Integer registro) {
        super.setRegistro(registro);
    }

    public ModeloImpressaoFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
        super(codigo, nome, status, registro);
    }

    public Integer getEntidadeTipo() {
        return entidadeTipo;
    }

    public void setEntidadeTipo(Integer entidadeTipo) {
        this.entidadeTipo = entidadeTipo;
    }
}
