/*
 * Grid row for a product list: the code, name and active flag sit in the parent, and this class
 * adds the start and end dates of the list's period.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import java.util.Calendar;

/**
 * Product list row for the grid, with the period in which the list is in effect.
 */
public class ListaProdutoListarDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 3356020146707263907L;

    @MozaikoData
    private Calendar inicio;

    @MozaikoData
    private Calendar conclusao;

    public ListaProdutoListarDTO() {
    }

    /**
     * Passes the id, name, code and active flag to the parent; inicio and conclusao are kept as
     * given, so either may be null.
     */
    public ListaProdutoListarDTO(Long id, String nome, String codigo, Calendar inicio, Calendar conclusao, Boolean ativo) {
        super(id, nome, codigo, ativo);
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }
}
