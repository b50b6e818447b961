/*
 * Carries one parameter's base fields plus only its filtering settings, with no display part.
 */
package br.com.norterel.modelo.erp.sistema.dto;

public class RelatorioPersonalizadoFiltragemDTO extends ParamClasseDTO {

    private FiltragemDTO filtragem;

    public RelatorioPersonalizadoFiltragemDTO() {

    }

    public RelatorioPersonalizadoFiltragemDTO(String id, String grupo, String parametro, Integer parametroTipo,
                                              String descricaoParametro, Integer parametroCodigo,
                                              FiltragemDTO filtragem, String codigo) {
        super(id, grupo, parametro, parametroTipo, descricaoParametro, parametroCodigo, codigo);
        // A null filtering argument is stored as null here, unlike ParamClasseRetornoDTO, so
        // readers of getFiltragem must handle null.
        this.filtragem = filtragem;
    }

    public FiltragemDTO getFiltragem() {
        return filtragem;
    }

    public void setFiltragem(FiltragemDTO filtragem) {
        this.filtragem = filtragem;
    }

}
