/*
 * Carries a fiscal-document parameter record: id, code, layout version, start and end times, and
 * the document model it belongs to. The model travels as a ModeloDTO in modeloDF. The flat
 * idModeloDF and nomeModeloDF fields are hidden from JSON and only some constructors fill them, so
 * code that reads them must know which constructor built the object. getNome reads the name
 * through modeloDF.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class DFParametroDTO implements Serializable {

    private static final long serialVersionUID = 898282640435298499L;

    private Long id;
    /**
     * Excluded from Jackson output, so JSON clients see the model only through modeloDF.
     */
    @JsonIgnore
    private Long idModeloDF;
    @JsonIgnore
    private String nomeModeloDF;
    private String codigo;
    private String layoutVersao;
    private ModeloDTO modeloDF;

    /**
     * JPA stores this as date plus time, not date only.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public DFParametroDTO() {
    }

    /**
     * Sets nomeModeloDF but not idModeloDF, which stays null, while modeloDF receives both id and
     * name.
     */
    public DFParametroDTO(Long id, String codigo, String nomeModeloDF, Long idModeloDF) {
        this.id = id;
        this.codigo = codigo;
        this.nomeModeloDF = nomeModeloDF;
        this.modeloDF = new ModeloDTO(idModeloDF, nomeModeloDF);
    }

    /**
     * The final assignment decides modeloDF: a non-null modeloDF argument is kept, and a null one
     * is replaced by a ModeloDTO built from idModeloDF and nomeModeloDF.
     */
    public DFParametroDTO(Long id, Long idModeloDF, String nomeModeloDF, String layoutVersao, String codigo, ModeloDTO modeloDF, Calendar inicio, Calendar conclusao) {
        this.id = id;
        this.idModeloDF = idModeloDF;
        this.nomeModeloDF = nomeModeloDF;
        this.codigo = codigo;
        this.layoutVersao = layoutVersao;
        this.modeloDF = modeloDF;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = modeloDF != null ? modeloDF : new ModeloDTO(idModeloDF, nomeModeloDF);
    }

    /**
     * Builds modeloDF from idModeloDF and nomeModeloDF but leaves those two flat fields null.
     */
    public DFParametroDTO(Long id, Long idModeloDF, String nomeModeloDF, String codigo, String layoutVersao, Calendar inicio, Calendar conclusao) {
        this.id = id;
        this.codigo = codigo;
        this.layoutVersao = layoutVersao;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.modeloDF = new ModeloDTO(idModeloDF, nomeModeloDF);
    }

    /**
     * Keeps modeloDF as given, possibly null, and leaves the flat model fields null.
     */
    public DFParametroDTO(Long id, String codigo, ModeloDTO modeloDF, String layoutVersao, Calendar inicio, Calendar conclusao) {
        this.id = id;
        this.codigo = codigo;
        this.layoutVersao = layoutVersao;
        this.modeloDF = modeloDF;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLayoutVersao() {
        return layoutVersao;
    }

    public void setLayoutVersao(String layoutVersao) {
        this.layoutVersao = layoutVersao;
    }

    /**
     * Returns the model's name, or null when modeloDF is null. nomeModeloDF is never consulted, so
     * the two can differ after setNomeModeloDF.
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
