package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Interest level row; ordem sits between codigo and ativo in the constructor.
 */
public class NivelInteresseDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 6312286317460458270L;

    private Integer ordem;

    public NivelInteresseDTO() {
    }

    /**
     * Forma da consulta padrão do repositório (id, nome e código).
     */
    public NivelInteresseDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public NivelInteresseDTO(Long id, String nome, String codigo, Integer ordem, Boolean ativo) {
        super(id, nome, codigo, ativo);
        this.ordem = ordem;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }
}
