/*
 * Carries a fiscal-document sequence record: id, code, environment number, start and end times,
 * and its document model. As in the parameter DTO, the model travels as a ModeloDTO in modeloDF,
 * while the flat idModeloDF and nomeModeloDF fields are hidden from JSON. Nothing here keeps those
 * flat fields in step with modeloDF. getNome exposes the model name through modeloDF.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class DFSequenciaDTO implements Serializable {

    private static final long serialVersionUID = 5188508894971399093L;

    private Long id;
    private String codigo;
    private Integer ambiente;

    /**
     * JPA stores this as a full timestamp.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    private ModeloDTO modeloDF;

    /**
     * Excluded from Jackson output, so the model id reaches JSON only through modeloDF.
     */
    @JsonIgnore
    private Long idModeloDF;

    @JsonIgnore
    private String nomeModeloDF;

    public DFSequenciaDTO(Long id, String codigo, String nomeModeloDF) {
        this.id = id;
        this.codigo = codigo;
        this.ambiente = ambiente;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = new ModeloDTO(idModeloDF, nomeModeloDF);
        this.idModeloDF = idModeloDF;
        this.nomeModeloDF = nomeModeloDF;
    }

    public DFSequenciaDTO() {
    }

    /**
     * Builds modeloDF from the id and name arguments. inicio, conclusao and the flat model fields
     * stay null.
     */
    public DFSequenciaDTO(Long id, String codigo, Integer ambiente, String nomeModeloDF, Long idModeloDF) {
        this.id = id;
        this.codigo = codigo;
        this.ambiente = ambiente;
        this.modeloDF = new ModeloDTO(idModeloDF, nomeModeloDF);
    }

    /**
     * Copies every argument straight into its field. modeloDF may be null and is not derived from
     * idModeloDF or nomeModeloDF, so the two can disagree.
     */
    public DFSequenciaDTO(Long id, String codigo, Integer ambiente, Calendar inicio, Calendar conclusao, ModeloDTO modeloDF, Long idModeloDF, String nomeModeloDF) {
        this.id = id;
        this.codigo = codigo;
        this.ambiente = ambiente;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = modeloDF;
        this.idModeloDF = idModeloDF;
        this.nomeModeloDF = nomeModeloDF;
    }

    /**
     * Same content as the next constructor with the model arguments in a different order. modeloDF
     * is built from idModeloDF and nomeModeloDF, but those two values are not stored in their own
     * fields.
     */
    public DFSequenciaDTO(Long id, String codigo, Integer ambiente, Calendar inicio, Calendar conclusao, Long idModeloDF, String nomeModeloDF) {
        this.id = id;
        this.codigo = codigo;
        this.ambiente = ambiente;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = new ModeloDTO(idModeloDF, nomeModeloDF);
    }

    public DFSequenciaDTO(Long id, Long idModeloDF, String nomeModeloDF, String codigo, Integer ambiente, Calendar inicio, Calendar conclusao) {
        this.id = id;
        this.codigo = codigo;
        this.ambiente = ambiente;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = new ModeloDTO(idModeloDF, nomeModeloDF);
    }

    /**
     * Keeps the given modeloDF, possibly null, in which case getNome returns null.
     */
    public DFSequenciaDTO(Long id, String codigo, Integer ambiente, Calendar inicio, Calendar conclusao, ModeloDTO modeloDF) {
        this.id = id;
        this.codigo = codigo;
        this.ambiente = ambiente;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = modeloDF;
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

    /**
     * Returns the model's name, or null when modeloDF is null. nomeModeloDF is not consulted.
     */
    public String getNome() {
        if (modeloDF != null) {
            return modeloDF.getNome();
        }
        return null;
    }

    public ModeloDTO getModeloDF() {
        return modeloDF;
    }

    public void setModeloDF(ModeloDTO modeloDF) {
        this.modeloDF = modeloDF;
    }

    public Integer getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(Integer ambiente) {
        this.ambiente = ambiente;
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

    public Long getIdModeloDF() {
        return idModeloDF;
    }

    public void setIdModeloDF(Long idModeloDF) {
        this.idModeloDF = idModeloDF;
    }

    public String getNomeModeloDF() {
        return nomeModeloDF;
    }

    public void setNomeModeloDF(String nomeModeloDF) {
        this.nomeModeloDF = nomeModeloDF;
    }

}
