/*
 * Extends ModeloDTO with a value type, a status and a list of TributoAtributoValorDTO, plus three
 * fields that Jackson leaves out of JSON. Each of the two filling constructors sets a different
 * subset: one sets the list, the other the single code and name. equals and hashCode combine all
 * six local fields with the superclass result.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TributoTributoAtributoDTO extends ModeloDTO {
    private static final long serialVersionUID = 5654850484455504671L;

    private Integer tipoValor;
    private Long status;
    @JsonIgnore
    private Long statusTributoAtributoValor;
    @JsonIgnore
    private String codigoTributoAtributoValor;
    @JsonIgnore
    private String nomeTributoAtributoValor;
    /**
     * Starts as an empty ArrayList, so the no-arg and seven-argument constructors yield an empty
     * list, not null.
     */
    private List<TributoAtributoValorDTO> tributoAtributoValores = new ArrayList<>();

    public TributoTributoAtributoDTO() {
    }

    /**
     * Stores the given list itself in place of the default empty one; passing null leaves the
     * field null.
     */
    public TributoTributoAtributoDTO(Long id, String nome, Integer tipoValor, Long status, Long statusTributoAtributoValor, List<TributoAtributoValorDTO> tributoAtributoValores) {
        super(id, nome);
        this.tipoValor = tipoValor;
        this.status = status;
        this.statusTributoAtributoValor = statusTributoAtributoValor;
        this.tributoAtributoValores = tributoAtributoValores;
    }

    /**
     * Sets the code and name fields but not the list, which keeps its empty default.
     */
    public TributoTributoAtributoDTO(Long id, String nome, Integer tipoValor, Long status, Long statusTributoAtributoValor, String codigoTributoAtributoValor, String nomeTributoAtributoValor) {
        super(id, nome);
        this.tipoValor = tipoValor;
        this.status = status;
        this.statusTributoAtributoValor = statusTributoAtributoValor;
        this.codigoTributoAtributoValor = codigoTributoAtributoValor;
        this.nomeTributoAtributoValor = nomeTributoAtributoValor;
    }

    public Integer getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = tipoValor;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getStatusTributoAtributoValor() {
        return statusTributoAtributoValor;
    }

    public void setStatusTributoAtributoValor(Long statusTributoAtributoValor) {
        this.statusTributoAtributoValor = statusTributoAtributoValor;
    }

    public String getCodigoTributoAtributoValor() {
        return codigoTributoAtributoValor;
    }

    public void setCodigoTributoAtributoValor(String codigoTributoAtributoValor) {
        this.codigoTributoAtributoValor = codigoTributoAtributoValor;
    }

    public String getNomeTributoAtributoValor() {
        return nomeTributoAtributoValor;
    }

    public void setNomeTributoAtributoValor(String nomeTributoAtributoValor) {
        this.nomeTributoAtributoValor = nomeTributoAtributoValor;
    }

    public List<TributoAtributoValorDTO> getTributoAtributoValores() {
        return tributoAtributoValores;
    }

    public void setTributoAtributoValores(List<TributoAtributoValorDTO> tributoAtributoValores) {
        this.tributoAtributoValores = tributoAtributoValores;
    }

    /**
     * Because of the getClass check, an instance of a subclass never equals one of this class.
     * Objects.equals treats two nulls as equal, but an empty list and a null list differ. For
     * example, two otherwise identical instances, one from the no-arg constructor and one given a
     * null list, are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TributoTributoAtributoDTO that = (TributoTributoAtributoDTO) o;
        return Objects.equals(getTipoValor(), that.getTipoValor()) && Objects.equals(getStatus(), that.getStatus()) && Objects.equals(getStatusTributoAtributoValor(), that.getStatusTributoAtributoValor()) && Objects.equals(getCodigoTributoAtributoValor(), that.getCodigoTributoAtributoValor()) && Objects.equals(getNomeTributoAtributoValor(), that.getNomeTributoAtributoValor()) && Objects.equals(getTributoAtributoValores(), that.getTributoAtributoValores());
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. Changing any of these fields
     * while the object is in a HashSet or is a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getTipoValor(), getStatus(), getStatusTributoAtributoValor(), getCodigoTributoAtributoValor(), getNomeTributoAtributoValor(), getTributoAtributoValores());
    }
}
