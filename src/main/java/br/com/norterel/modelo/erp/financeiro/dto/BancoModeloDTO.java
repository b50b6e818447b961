/*
 * Bank look-up row that adds a code to the id and name held by ModeloDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Id, name and code of a bank, for look-ups and listings.
 */
public class BancoModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = 6119752317008124530L;

    private String codigo;

    public BancoModeloDTO() {
    }

    /**
     * Leaves codigo null, for callers that need only the id and name.
     */
    public BancoModeloDTO(Long id, String nome) {
        super(id, nome);
    }

    public BancoModeloDTO(Long id, String nome, String codigo) {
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
