/*
 * Result centre look-up row that adds a code to the id and name held by ModeloDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Id, name and code of a result centre, for look-ups and listings.
 */
public class CentroResultadoModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -4370958417731502611L;

    private String codigo;

    public CentroResultadoModeloDTO() {
    }

    /**
     * The two-argument form leaves codigo null; the three-argument form takes nome before codigo.
     */
    public CentroResultadoModeloDTO(Long id, String nome) {
        super(id, nome);
    }

    public CentroResultadoModeloDTO(Long id, String nome, String codigo) {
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
