/*
 * One budget plan row, adding to ModeloDTO's id and name its own level string, a parent level
 * string, an expanded flag and a list of Periodo values.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

public class PlanoOrcamentarioItemDTO extends ModeloDTO {

    private static final long serialVersionUID = 4798751848402586407L;
    private String nivel;
    private String nivelPai;
    /**
     * Defaults to true, but the full constructor overwrites it, so passing null there leaves it
     * null.
     */
    private Boolean expanded = true;
    /**
     * Starts empty for the no-arg constructor; the full constructor and the setter keep the
     * caller's list reference.
     */
    private List<Periodo> periodos = new ArrayList<>();

    public PlanoOrcamentarioItemDTO() {
    }

    public PlanoOrcamentarioItemDTO(Long id, String nome, String nivel, String nivelPai, Boolean expanded, List<Periodo> periodos) {
        super(id, nome);
        this.nivel = nivel;
        this.nivelPai = nivelPai;
        this.expanded = expanded;
        this.periodos = periodos;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getNivelPai() {
        return nivelPai;
    }

    public void setNivelPai(String nivelPai) {
        this.nivelPai = nivelPai;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public List<Periodo> getPeriodos() {
        return periodos;
    }

    public void setPeriodos(List<Periodo> periodos) {
        this.periodos = periodos;
    }

}
