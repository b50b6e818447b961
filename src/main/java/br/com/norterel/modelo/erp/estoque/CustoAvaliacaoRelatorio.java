/*
 * Carries a cost-valuation report as a Jackson-serializable pair: the list of row objects and one
 * totals object. Unknown JSON properties are skipped on read instead of failing the parse.
 */
package br.com.norterel.modelo.erp.estoque;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustoAvaliacaoRelatorio implements Serializable {

    private static final long serialVersionUID = -1980154513882131539L;

    /**
     * Starts as an empty list, so after the no-argument constructor getLista is never null; the
     * two-argument constructor and setLista can still store null.
     */
    List<CustoAvaliacaoRelatorioObjeto> lista = new ArrayList<>();

    /**
     * Stays null until set by the constructor or setTotalizadores.
     */
    CustoAvaliacaoRelatorioTotalizador totalizadores;

    public CustoAvaliacaoRelatorio() {
    }

    public CustoAvaliacaoRelatorio(List<CustoAvaliacaoRelatorioObjeto> lista, CustoAvaliacaoRelatorioTotalizador totalizadores) {
        this.lista = lista;
        this.totalizadores = totalizadores;
    }

    public List<CustoAvaliacaoRelatorioObjeto> getLista() {
        return lista;
    }

    public void setLista(List<CustoAvaliacaoRelatorioObjeto> lista) {
        this.lista = lista;
    }

    public CustoAvaliacaoRelatorioTotalizador getTotalizadores() {
        return totalizadores;
    }

    public void setTotalizadores(CustoAvaliacaoRelatorioTotalizador totalizadores) {
        this.totalizadores = totalizadores;
    }
}
