/*
 * Budget plan list row: the id and name live in ModeloDTO, and this class adds the code and the
 * plan's start and end dates.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Budget plan row for the grid and the CSV export.
 */
public class PlanoOrcamentarioListaDTO extends ModeloDTO {

    private static final long serialVersionUID = 8850461276364372106L;

    private String codigo;

    /**
     * Both dates are marked as timestamps and tagged with MozaikoData, so they carry the time as
     * well as the day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public PlanoOrcamentarioListaDTO() {
    }

    /**
     * The dates are stored as given, so a null inicio or conclusao stays null in the row.
     */
    public PlanoOrcamentarioListaDTO(Long id, String nome, String codigo, Calendar inicio, Calendar conclusao) {
        super(id, nome);
        this.codigo = codigo;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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
