package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Opportunity source row for listings and name searches.
 */
public class FonteOportunidadeDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 7674918311415852851L;

    public FonteOportunidadeDTO() {
    }

    /**
     * Forma da consulta padrão do repositório (id, nome e código).
     */
    public FonteOportunidadeDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public FonteOportunidadeDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
