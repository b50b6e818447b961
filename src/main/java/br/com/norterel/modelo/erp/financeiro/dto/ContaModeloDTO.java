/*
 * Account look-up row that adds a code to the id and name in ModeloDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Id, name and code of an account, for look-ups and listings.
 */
public class ContaModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = 2210406651283097754L;

    private String codigo;

    public ContaModeloDTO() {
    }

    public ContaModeloDTO(Long id, String nome) {
        super(id, nome);
    }

    /**
     * Takes nome before codigo; the two-argument form leaves codigo null.
     */
    public ContaModeloDTO(Long id, String nome, String codigo) {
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
