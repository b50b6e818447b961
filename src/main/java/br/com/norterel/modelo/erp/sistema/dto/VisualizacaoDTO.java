/*
 * Holds display settings for one report column: a check flag, name, summarization type, order and
 * format. The summarization type is normalized through
 * RelatorioPersonalizadoSumarizacaoTipoEnum.fromValue(...).getValue() in the constructor, the
 * getter and the setter. In all three places, null and 0 bypass the enum and mean no
 * summarization.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.erp.estoque.enumerador.RelatorioPersonalizadoSumarizacaoTipoEnum;

public class VisualizacaoDTO {
    
	/**
	 * Starts as FALSE for the no-argument constructor, but the full constructor stores whatever it
	 * is given, including null.
	 */
	private Boolean check = Boolean.FALSE;
	private String nome;
	private Integer sumarizacaoTipo;
	private Integer ordem;
	private String visualizacaoFormato;
	
	public VisualizacaoDTO() {
	    
	}
	
	public VisualizacaoDTO(Boolean check, String nome, Integer sumarizacaoTipo, Integer ordem, 
			String visualizacaoFormato) {
		this.check = check;
		this.nome = nome;
		
	    // A null or 0 argument leaves the field null. Any other value is round-tripped through the
	    // enum before it is stored.
	    if (sumarizacaoTipo != null && sumarizacaoTipo != 0) {
            this.sumarizacaoTipo = RelatorioPersonalizadoSumarizacaoTipoEnum.fromValue(sumarizacaoTipo).getValue();
        }
        
		this.ordem = ordem;
		this.visualizacaoFormato = visualizacaoFormato;
	}

	public Boolean getCheck() {
		return check;
	}

	public void setCheck(Boolean check) {
		this.check = check;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getSumarizacaoTipo() {
		
		// A null or 0 value is returned as stored. Any other value is passed through the enum
		// again on every read.
		if (sumarizacaoTipo == null || sumarizacaoTipo == 0) {
			return sumarizacaoTipo;
		}
		
		return RelatorioPersonalizadoSumarizacaoTipoEnum.fromValue(sumarizacaoTipo).getValue();
	}

	public void setSumarizacaoTipo(Integer sumarizacaoTipo) {
	    // Null and 0 are ignored rather than stored, so this setter cannot clear a type. For
	    // example, setting a valid type and then calling setSumarizacaoTipo(0) keeps the earlier
	    // type.
	    if (sumarizacaoTipo == null || sumarizacaoTipo == 0) {
            return;
        }

        this.sumarizacaoTipo = RelatorioPersonalizadoSumarizacaoTipoEnum.fromValue(sumarizacaoTipo).getValue();
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public String getVisualizacaoFormato() {
		return visualizacaoFormato;
	}

	public void setVisualizacaoFormato(String visualizacaoFormato) {
		this.visualizacaoFormato = visualizacaoFormato;
	}
	
}
