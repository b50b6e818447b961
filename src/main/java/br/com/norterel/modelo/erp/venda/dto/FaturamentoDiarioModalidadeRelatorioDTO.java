/*
 * Wraps the list of day rows for the modality report. The constructor starts the list empty so
 * rows can be added at once. setLista swaps in the given list reference, null included.
 */
package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaturamentoDiarioModalidadeRelatorioDTO implements Serializable
{

    private static final long serialVersionUID = 359077327150309174L;

    private List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista;

    public FaturamentoDiarioModalidadeRelatorioDTO() {
        this.lista = new ArrayList<>();
    }

    public List<FaturamentoDiarioModalidadeDadosRelatorioDTO> getLista() {
        return lista;
    }

    public void setLista(List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista) {
        this.lista = lista;
    }
}
