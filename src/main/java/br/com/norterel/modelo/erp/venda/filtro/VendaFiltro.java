/*
 * Holds search criteria for sales and stores them on top of the code and record kept by the Filtro
 * parent. The criteria are emission and expected-delivery dates, a minimum and maximum total
 * value, and a nature-of-operation number. They also include lists of payees, establishments,
 * deposits and selected statuses. The class only stores values; whatever runs the search reads
 * them through the getters. It is either built empty and filled by setters, or built all at once
 * through the full constructor.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares Serializable itself, so instances can be written with Java serialization as long as the
 * field types allow it.
 */
public class VendaFiltro extends Filtro implements Serializable {

    /**
     * Fixes the stream version; changing it makes instances serialized under the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -1303647445645423738L;
    
    /**
     * Data de emissao no modelo DataDTO
     */
    private DataDTO emissao;
    
    /**
     * data de previsao de entrega
     */
    private DataDTO previsao;
    
    /**
     * valor total minimo da venda
     */
    private Double valorInicial = 0.0;

    /**
     * valor total maximo da venda
     */
    private Double valorFinal = 0.0;

    /**
     * Identificação da natureza da operação
     */
    private Integer natureza;
    
    /**
     * lista de favorecidos
     */
    private List<PessoaR> favorecidos = new ArrayList<PessoaR>();

    /**
     * lista de estabelecimentos
     */
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();

    /**
     * lista de depositos
     */
    private List<DepositoR> depositos = new ArrayList<DepositoR>();
    
    /**
     * lista de situacoes selecionadas
     */
    private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
    
    /**
     * Starts with empty lists, 0.0 value bounds, and null dates and natureza.
     */
    public VendaFiltro() {
        super();
    }
    
    /**
     * @param registro
     */
    public VendaFiltro(Integer registro) {
        // Passes the record to Filtro; all other fields keep the no-argument defaults.
        super(registro);
    }

    /**
     * @param codigo
     * @param favorecidos
     * @param estabelecimentos
     * @param depositos
     * @param emissao
     * @param previsao
     * @param valorInicial
     * @param valorFinal
     * @param natureza
     * @param registro
     * @param situacoes
     */
    public VendaFiltro(String codigo, List<PessoaR> favorecidos,
            List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos,
            DataDTO emissao, DataDTO previsao, Double valorInicial, Double valorFinal,
            Integer natureza, Integer registro, List<StatusDTO> situacoes) {
        // Calls the parent's no-argument constructor and sets code and record afterwards through
        // setters, unlike the one-argument constructor.
        super();
        super.setCodigo(codigo);
        // List arguments replace the empty defaults by reference; no copy is made, and a null
        // argument leaves a null list.
        this.favorecidos = favorecidos;
        this.estabelecimentos = estabelecimentos;
        this.depositos = depositos;
        this.emissao = emissao;
        this.previsao = previsao;
        // Argument order matters: valorInicial and valorFinal are both Double, and natureza and
        // registro are both Integer, so swapping either pair still compiles.
        this.valorInicial = valorInicial;
        this.valorFinal = valorFinal;
        // When built by the other constructors this stays null until setNatureza is called.
        this.natureza = natureza;
        super.setRegistro(registro);
        this.situacoes = situacoes;
    }
    
    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public DataDTO getPrevisao() {
        return previsao;
    }

    public void setPrevisao(DataDTO previsao) {
        this.previsao = previsao;
    }

    public Double getValorInicial() {
        return valorInicial;
    }

    public void setValorInicial(Double valorInicial) {
        this.valorInicial = valorInicial;
    }

    public Double getValorFinal() {
        return valorFinal;
    }

    public void setValorFinal(Double valorFinal) {
        this.valorFinal = valorFinal;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    /**
     * Returns the live list, so adding to it changes the filter.
     */
    public List<PessoaR> getFavorecidos() {
        return favorecidos;
    }

    /**
     * Stores the reference as given, with no copy or null check.
     */
    public void setFavorecidos(List<PessoaR> favorecidos) {
        this.favorecidos = favorecidos;
    }

    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public List<DepositoR> getDepositos() {
        return depositos;
    }

    public void setDepositos(List<DepositoR> depositos) {
        this.depositos = depositos;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }

}
