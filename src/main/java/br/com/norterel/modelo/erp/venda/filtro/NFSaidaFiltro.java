/*
 * Holds search criteria for outgoing invoices and stores them on top of the code and record kept
 * by the Filtro parent. The criteria are lists of payees, establishments, deposits and statuses,
 * emission and delivery dates, and a minimum and maximum total value. The class only stores and
 * returns these values and applies no criteria itself. Callers either start empty and fill fields
 * through setters, or pass everything at once to the full constructor.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.List;

public class NFSaidaFiltro extends Filtro {

    private static final long serialVersionUID = -5297854616285605231L;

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
     * data de emissao
     */
    private DataDTO emissao;
    
    /**
     * data de entrega
     */
    private DataDTO entrega;

    /**
     * valor total minimo da venda
     */
    private Double valorInicial = 0.0;

    /**
     * valor total maximo da venda
     */
    private Double valorFinal = 0.0;
    
    /**
     * Lista de situacoes para o filtro
     */
    private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
    
    /**
     * Leaves the four lists empty rather than null and both value bounds at 0.0, so a caller can
     * add items straight away.
     */
    public NFSaidaFiltro() {
        super();
    }
    
    /**
     * @param registro
     */
    public NFSaidaFiltro(Integer registro) {
        // Passes the record number to the Filtro constructor; every other field keeps the defaults
        // of the no-argument constructor.
        super(registro);
    }

    /**
     * @param codigo
     * @param favorecidos
     * @param estabelecimentos
     * @param depositos
     * @param emissao
     * @param entrega
     * @param valorInicial
     * @param valorFinal
     * @param registro
     * @param situacoes
     */
    public NFSaidaFiltro(String codigo, List<PessoaR> favorecidos,
            List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos,
            DataDTO emissao, DataDTO entrega, Double valorInicial,
            Double valorFinal, Integer registro, List<StatusDTO> situacoes) {
        // Calls the parent's no-argument constructor and then sets code and record through
        // setters, unlike the one-argument constructor, which passes the record to
        // super(registro).
        super();
        super.setCodigo(codigo);
        // Each list argument replaces the empty default by reference, so a null argument leaves a
        // null list and later changes to the caller's list show up in this filter.
        this.favorecidos = favorecidos;
        this.estabelecimentos = estabelecimentos;
        this.depositos = depositos;
        this.emissao = emissao;
        this.entrega = entrega;
        // The two Double bounds are adjacent, as are the two DataDTO dates, so swapped arguments
        // still compile; a null here replaces the 0.0 default.
        this.valorInicial = valorInicial;
        this.valorFinal = valorFinal;
        super.setRegistro(registro);
        this.situacoes = situacoes;
    }

    /**
     * Getters return the stored list itself, so adding to it changes this filter's criteria.
     */
    public List<PessoaR> getFavorecidos() {
        return favorecidos;
    }

    /**
     * Setters store the given reference unchanged, with no copy or null check.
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

    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public DataDTO getEntrega() {
        return entrega;
    }

    public void setEntrega(DataDTO entrega) {
        this.entrega = entrega;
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

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }

}
