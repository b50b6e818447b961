package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Id, name and code of a management account. The three-argument form takes codigo before nome.
 */
public class ContaGerencialModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = 5637281044592818373L;

    private String codigo;

    public ContaGerencialModeloDTO() {
    }

    public ContaGerencialModeloDTO(Long id, String nome) {
        super(id, nome);
    }

    public ContaGerencialModeloDTO(Long id, String codigo, String nome) {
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
