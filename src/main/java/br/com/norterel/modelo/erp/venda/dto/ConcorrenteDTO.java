package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Competitor row for listings and name searches.
 */
public class ConcorrenteDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 6103810849197860622L;

    public ConcorrenteDTO() {
    }

    /**
     * Forma da consulta padrão do repositório (id, nome e código).
     */
    public ConcorrenteDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public ConcorrenteDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
