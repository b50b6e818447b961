package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Threat level row for listings and name searches.
 */
public class NivelAmeacaDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 8842514861359412280L;

    public NivelAmeacaDTO() {
    }

    /**
     * Forma da consulta padrão do repositório (id, nome e código).
     */
    public NivelAmeacaDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public NivelAmeacaDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
