/*
 * Carries a campaign's id, name, code and active flag from the shared base DTO, plus its start and
 * end dates. The three-argument constructor passes only id, name and code to the base and leaves
 * both dates null; the six-argument one fills everything.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import java.util.Calendar;

/**
 * Campaign row with its start and end dates.
 */
public class CampanhaDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -2204386115392873614L;

    /**
     * The constructor and setter keep the Calendar reference they receive, so later changes to
     * that object show through here.
     */
    @MozaikoData
    private Calendar inicio;

    @MozaikoData
    private Calendar conclusao;

    public CampanhaDTO() {
    }

    /**
     * Forma da consulta padrão do repositório (id, nome e código).
     */
    public CampanhaDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public CampanhaDTO(Long id, String nome, String codigo, Calendar inicio, Calendar conclusao, Boolean ativo) {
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
