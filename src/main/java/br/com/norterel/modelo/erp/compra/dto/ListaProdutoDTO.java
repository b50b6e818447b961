/*
 * Extends ModeloDTO's id and nome with a code and a list of reduced product DTOs. The list starts
 * empty, but the full constructor and the setter store the caller's list reference directly, so a
 * null argument replaces the empty default with null.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoReDTO;

import java.util.ArrayList;
import java.util.List;

public class ListaProdutoDTO extends ModeloDTO {
    private static final long serialVersionUID = 5412494730330358708L;
    
    private String codigo;
    /**
     * Default empty list, used only when the no-argument constructor is used.
     */
    private List<ProdutoReDTO> produtos = new ArrayList<>();
    
    public ListaProdutoDTO() {
    }
    
    /**
     * Keeps the caller's list instance; later changes to that list show up here.
     */
    public ListaProdutoDTO(Long id, String nome, String codigo, List<ProdutoReDTO> produtos) {
        super(id, nome);
        this.codigo = codigo;
        this.produtos = produtos;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public List<ProdutoReDTO> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<ProdutoReDTO> produtos) {
        this.produtos = produtos;
    }
}
