/*
 * Carries the criteria for querying commission releases: a movement date, a net amount, and lists
 * of beneficiaries and statuses, on top of the id, code and registro held by Filtro. Its fields
 * are plain mutable state, read and written through getters and setters.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.List;

public class ComissaoLiberacaoFiltro extends Filtro {
    private static final long serialVersionUID = -1542234326812388451L;

    private DataDTO movimento;
    /**
     * Starts at zero rather than null, and both lists start empty, so a filter built with the
     * no-argument constructor can be read without null checks.
     */
    private Double valorLiquido = 0D;
    private List<PessoaR> favorecidos = new ArrayList<>();
    private List<StatusDTO> situacoes = new ArrayList<>();

    public ComissaoLiberacaoFiltro(){
    }

    /**
     * Passes registro to the Filtro constructor, and the other fields keep their defaults.
     */
    public ComissaoLiberacaoFiltro(Integer registro){
        super(registro);
    }

    /**
     * Stores the given lists by reference. A null argument replaces the empty default with null.
     */
    public ComissaoLiberacaoFiltro(Long id, String codigo, DataDTO movimento, Double valorLiquido,
                              List<PessoaR> favorecidos, List<StatusDTO> situacoes) {
        setId(id);
        setCodigo(codigo);
        this.movimento = movimento;
        this.valorLiquido = valorLiquido;
        this.favorecidos = favorecidos;
        this.situacoes = situacoes;
    }

    public DataDTO getMovimento() {
        return movimento;
    }

    public void setMovimento(DataDTO movimento) {
        this.movimento = movimento;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public List<PessoaR> getFavorecidos() {
        return favorecidos;
    }

    public void setFavorecidos(List<PessoaR> favorecidos) {
        this.favorecidos = favorecidos;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }
}
