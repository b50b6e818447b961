/*
 * Carries an Ecf listing row: ModeloDTO keeps id and nome, and this class adds codigo, numeroCaixa
 * and two Calendars for inicio and conclusao. It is a plain DTO rather than an entity, so the
 * Temporal annotations only repeat the date and time precision.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class EcfDTO extends ModeloDTO {

    /**
     * Fixed so that serialized instances stay readable after recompiling while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 6408296485697878692L;

    private String codigo;

    /**
     * Held as text, so a value such as "007" keeps its leading zeros.
     */
    private String numeroCaixa;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public EcfDTO() {
        super();
    }

    /**
     * Passes id and nome up to ModeloDTO. Here nome is the third argument, between codigo and
     * numeroCaixa, so a call reads new EcfDTO(1L, "01", "Caixa 1", "3", inicio, null).
     */
    public EcfDTO(Long id, String codigo, String nome, String numeroCaixa, Calendar inicio, Calendar conclusao) {
        super(id, nome);
        this.codigo = codigo;
        this.numeroCaixa = numeroCaixa;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNumeroCaixa() {
        return numeroCaixa;
    }

    public void setNumeroCaixa(String numeroCaixa) {
        this.numeroCaixa = numeroCaixa;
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
