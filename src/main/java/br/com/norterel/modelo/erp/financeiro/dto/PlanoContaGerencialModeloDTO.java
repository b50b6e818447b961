/*
 * Management account plan look-up row that adds a code to the id and name held by ModeloDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Id, name and code of a management account plan, for look-ups and listings.
 */
public class PlanoContaGerencialModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -8822310671624904150L;

    private String codigo;

    public PlanoContaGerencialModeloDTO() {
    }

    public PlanoContaGerencialModeloDTO(Long id, String nome) {
        super(id, nome);
    }

    /**
     * The argument order is id, nome, codigo; the two-argument form leaves codigo null.
     */
    public PlanoContaGerencialModeloDTO(Long id, String nome, String codigo) {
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
