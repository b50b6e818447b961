/*
 * Carries one parameter's base fields together with its filtering and display settings, and the
 * full constructor never leaves either setting null.
 */
package br.com.norterel.modelo.erp.sistema.dto;

public class ParamClasseRetornoDTO extends ParamClasseDTO {
    private FiltragemDTO filtragem;
    private VisualizacaoDTO visualizacao;
    
    public ParamClasseRetornoDTO() {
        
    }
    
    public ParamClasseRetornoDTO(String id, String grupo, String parametro, Integer parametroTipo,
                                 String descricaoParametro, Integer parametroCodigo, FiltragemDTO filtragem,
                                 VisualizacaoDTO visualizacao, String codigo) {
        super(id, grupo, parametro, parametroTipo, descricaoParametro, parametroCodigo, codigo);

        // A null filtering or display argument is replaced with a fresh empty object, so both
        // getters return non-null right after the full constructor runs. The setters make no such
        // replacement and will store null.
        if (filtragem == null) {
            this.filtragem = new FiltragemDTO();
        } else {
            this.filtragem = filtragem;
        }

        if (visualizacao == null) {
            this.visualizacao = new VisualizacaoDTO();
        } else {
            this.visualizacao = visualizacao;
        }
    }

    public FiltragemDTO getFiltragem() {
        return filtragem;
    }

    public void setFiltragem(FiltragemDTO filtragem) {
        this.filtragem = filtragem;
    }

    public VisualizacaoDTO getVisualizacao() {
        return visualizacao;
    }

    public void setVisualizacao(VisualizacaoDTO visualizacao) {
        this.visualizacao = visualizacao;
    }
    
}
