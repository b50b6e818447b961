/*
 * A flat, serializable snapshot of one ocupacao: identifiers, a modalidade type code, bloqueado
 * and conferido flags with a blocking note, and start and end timestamps. The only constructor
 * takes all nine values in field order. Every field also has a plain getter and setter, so an
 * instance is built whole and can then be edited field by field.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

public class OcupacaoDTO implements Serializable {

    private static final long serialVersionUID = 4072388333997602628L;

    private Long id;
    private String codigo;
    private String atendimentoIdentificador;
    /**
     * Stored as a raw Integer code; this class gives the values no meaning and does no range
     * check.
     */
    private Integer modalidadeTipo;
    private Boolean bloqueado;
    private String bloqueadoObservacao;
    private Boolean conferido;

    /**
     * NotNull is checked only when a Bean Validation validator runs on the object; neither the
     * constructor nor setInicio rejects null.
     */
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    /**
     * Unlike inicio, this has no NotNull, so conclusao may be null even after validation passes.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    /**
     * There is no no-argument constructor, so code that creates instances through a default
     * constructor cannot build this class. The Calendar arguments are stored by reference, so
     * later changes the caller makes to them show through this object's getters.
     */
    public OcupacaoDTO(final Long id, final String codigo, String atendimentoIdentificador, final Integer modalidadeTipo,
            final Boolean bloqueado, String bloqueadoObservacao, final Boolean conferido, final Calendar inicio,
            final Calendar conclusao) {

        this.id = id;
        this.codigo = codigo;
        this.atendimentoIdentificador = atendimentoIdentificador;
        this.modalidadeTipo = modalidadeTipo;
        this.bloqueado = bloqueado;
        this.bloqueadoObservacao = bloqueadoObservacao;
        this.conferido = conferido;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public Long getId() {

        return id;
    }

    public void setId(Long id) {

        this.id = id;
    }

    public String getCodigo() {

        return codigo;
    }

    public void setCodigo(String codigo) {

        this.codigo = codigo;
    }

    public String getAtendimentoIdentificador() {

        return atendimentoIdentificador;
    }

    public void setAtendimentoIdentificador(String atendimentoIdentificador) {

        this.atendimentoIdentificador = atendimentoIdentificador;
    }

    public Integer getModalidadeTipo() {

        return modalidadeTipo;
    }

    public void setModalidadeTipo(Integer modalidadeTipo) {
        this.modalidadeTipo = modalidadeTipo;
    }

    public Boolean getBloqueado() {

        return bloqueado;
    }

    public void setBloqueado(Boolean bloqueado) {

        this.bloqueado = bloqueado;
    }

    public String getBloqueadoObservacao() {
        return bloqueadoObservacao;
    }

    public void setBloqueadoObservacao(String bloqueadoObservacao) {
        this.bloqueadoObservacao = bloqueadoObservacao;
    }

    public Boolean getConferido() {

        return conferido;
    }

    public void setConferido(Boolean conferido) {

        this.conferido = conferido;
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
