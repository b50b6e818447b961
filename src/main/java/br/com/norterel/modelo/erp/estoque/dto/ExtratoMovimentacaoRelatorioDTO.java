/*
 * Bundles a report over ExtratoMovimentacao rows with the name of a grouping field and the grid
 * column definitions. Both lists start empty, so a default instance can be iterated without null
 * checks.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;
import br.com.norterel.modelo.erp.estoque.ExtratoMovimentacao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtratoMovimentacaoRelatorioDTO implements Serializable {

    private static final long serialVersionUID = -12819821501410156L;

    private List<ExtratoMovimentacao> lista = new ArrayList<>();

    private String campoAgrupamento;

    private List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();

    public ExtratoMovimentacaoRelatorioDTO() {
        super();
    }

    /**
     * Keeps the passed lists themselves, not copies, and a null argument replaces the empty
     * default.
     */
    public ExtratoMovimentacaoRelatorioDTO(List<ExtratoMovimentacao> lista, String campoAgrupamento, List<UIGridcolumnDefsDTO> colunas) {
        super();
        this.lista = lista;
        this.campoAgrupamento = campoAgrupamento;
        this.colunas = colunas;
    }

    public List<ExtratoMovimentacao> getLista() {
        return lista;
    }

    public void setLista(List<ExtratoMovimentacao> lista) {
        this.lista = lista;
    }

    public String getCampoAgrupamento() {
        return campoAgrupamento;
    }

    public void setCampoAgrupamento(String campoAgrupamento) {
        this.campoAgrupamento = campoAgrupamento;
    }

    public List<UIGridcolumnDefsDTO> getColunas() {
        return colunas;
    }

    public void setColunas(List<UIGridcolumnDefsDTO> colunas) {
        this.colunas = colunas;
    }
}
