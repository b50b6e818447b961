/*
 * Carries one parameter's base fields plus only its display settings, with no filtering part.
 */
package br.com.norterel.modelo.erp.sistema.dto;

public class RelatorioPersonalizadoVisualizacaoDTO extends ParamClasseDTO {
	
    private VisualizacaoDTO visualizacao;

	public RelatorioPersonalizadoVisualizacaoDTO() {

    }

	public RelatorioPersonalizadoVisualizacaoDTO(String id, String grupo, String parametro, Integer parametroTipo,
			String descricaoParametro, Integer parametroCodigo, VisualizacaoDTO visualizacao, String codigo) {
		super(id, grupo, parametro, parametroTipo, descricaoParametro, parametroCodigo, codigo);
		// A null display argument is stored as is, unlike ParamClasseRetornoDTO, which substitutes
		// an empty one.
		this.visualizacao = visualizacao;
	}

	public VisualizacaoDTO getVisualizacao() {
		return visualizacao;
	}

	public void setVisualizacao(VisualizacaoDTO visualizacao) {
		this.visualizacao = visualizacao;
	}

}
