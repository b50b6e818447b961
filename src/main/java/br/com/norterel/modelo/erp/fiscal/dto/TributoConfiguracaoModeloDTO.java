/*
 * Minimal code-and-name carrier: ModeloDTO keeps id and nome, and codigo is optional.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class TributoConfiguracaoModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = 2175384984557781038L;

    private String codigo;

    public TributoConfiguracaoModeloDTO() {
        super();
    }

    /**
     * Leaves codigo null, for callers that only need the id and the name.
     */
    public TributoConfiguracaoModeloDTO(Long id, String nome) {
        super(id, nome);
    }

    /**
     * The order is id, nome, codigo.
     */
    public TributoConfiguracaoModeloDTO(Long id, String nome, String codigo) {
        super(id, nome);
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

}
