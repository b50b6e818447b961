/*
 * Groups report parameters under a named group, together with the report id, entity type and code,
 * for JSON exchange. The group description is derived from the group name, both in the
 * two-argument constructor and in setGrupo. Equality and hash code look only at the group name and
 * the parameter list, so instances for different reports or entity types compare equal when those
 * two match. clone produces a shallow copy that shares the parameter list and the entity object
 * with the original.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.StringUtilitario;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatorioPersonalizadoRetornoDTO implements Serializable, Cloneable {

    private static final long serialVersionUID = 1964835353020215636L;

    private String codigo;
    private Long relatorioPersonalizadoId;
    private ModeloDTO entidadeTipo;
    private String grupo;
    private String descricaoGrupo;
    private List<RelatorioPersonalizadoParamDTO> parametros;

    public RelatorioPersonalizadoRetornoDTO() {
        
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up in this
     * object.
     */
    public RelatorioPersonalizadoRetornoDTO(String grupo, List<RelatorioPersonalizadoParamDTO> parametros) {
        this.grupo = grupo;
        this.descricaoGrupo = StringUtilitario.formataCamelCase(grupo);
        this.parametros = parametros;
    }

    public Long getRelatorioPersonalizadoId() {
        return relatorioPersonalizadoId;
    }

    public void setRelatorioPersonalizadoId(Long relatorioPersonalizadoId) {
        this.relatorioPersonalizadoId = relatorioPersonalizadoId;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
        descricaoGrupo = StringUtilitario.formataCamelCase(grupo);
    }

    public String getDescricaoGrupo() {
        return descricaoGrupo;
    }

    public void setDescricaoGrupo(String descricaoGrupo) {
        this.descricaoGrupo = descricaoGrupo;
    }

    public List<RelatorioPersonalizadoParamDTO> getParametros() {
        return parametros;
    }

    public void setParametros(List<RelatorioPersonalizadoParamDTO> parametros) {
        this.parametros = parametros;
    }

    public ModeloDTO getEntidadeTipo() {
        return entidadeTipo;
    }

    public void setEntidadeTipo(ModeloDTO entidadeTipo) {
        this.entidadeTipo = entidadeTipo;
    }

    /**
     * Object.clone copies fields one level deep. The clone shares parametros and entidadeTipo with
     * the original, so adding an element to the clone's list also changes the original's list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Only grupo and parametros are compared; codigo, relatorioPersonalizadoId, entidadeTipo and
     * descricaoGrupo are ignored. RelatorioPersonalizadoParamDTO does not override equals, so the
     * list comparison matches elements by identity, not by content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelatorioPersonalizadoRetornoDTO that = (RelatorioPersonalizadoRetornoDTO) o;
        return Objects.equals(grupo, that.grupo) && Objects.equals(parametros, that.parametros);
    }

    @Override
    public int hashCode() {
        return Objects.hash(grupo, parametros);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

}
