/*
 * Filtro subclass that adds a list of siglas. One constructor sets only that list, another
 * forwards codigo, nome, status and registro to the parent, and siglas stays null unless supplied.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.List;

public class UnidadeMedidaFiltro extends Filtro {

    private List<String> siglas;

    public UnidadeMedidaFiltro() {
        super();
    }

    public UnidadeMedidaFiltro(final String codigo, final String nome, final StatusCheckBoxDTO status, final Integer registro) {
        super(codigo, nome, status, registro);
    }

    public UnidadeMedidaFiltro(final List<String> siglas) {
        this.siglas = siglas;
    }

    public List<String> getSiglas() {
        return siglas;
    }

    public void setSiglas(final List<String> siglas) {
        this.siglas = siglas;
    }
}
