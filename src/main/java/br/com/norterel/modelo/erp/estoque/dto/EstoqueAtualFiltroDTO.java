/*
 * Carries filter values for a current-stock query: an id, a quantity, a list of products, a
 * deposit and a movement date. The no-argument constructor keeps the field defaults, so a fresh
 * instance starts with a zero quantity, an empty product list and an empty DepositoDTO instead of
 * nulls.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EstoqueAtualFiltroDTO implements Serializable {

    private static final long serialVersionUID = 2168324894985427164L;
    private Long id;
    private Double quantidade = 0.00;
    private List<ProdutoDTO> produtoNome = new ArrayList<>();
    private DepositoDTO depositoNome = new DepositoDTO();
    @MozaikoData
    private Calendar movimento;

    /**
     * Overwrites all three defaults with the arguments, nulls included, so a null list or deposit
     * replaces the empty default; movimento is left null.
     */
    public EstoqueAtualFiltroDTO(Long id, Double quantidade, List<ProdutoDTO> produtoNome, DepositoDTO depositoNome) {
        this.id = id;
        this.quantidade = quantidade;
        this.produtoNome = produtoNome;
        this.depositoNome = depositoNome;
    }

    public EstoqueAtualFiltroDTO() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public List<ProdutoDTO> getProdutoNome() {
        return produtoNome;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show through
     * getProdutoNome.
     */
    public void setProdutoNome(List<ProdutoDTO> produtoNome) {
        this.produtoNome = produtoNome;
    }

    public DepositoDTO getDepositoNome() {
        return depositoNome;
    }

    public void setDepositoNome(DepositoDTO depositoNome) {
        this.depositoNome = depositoNome;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }
}
