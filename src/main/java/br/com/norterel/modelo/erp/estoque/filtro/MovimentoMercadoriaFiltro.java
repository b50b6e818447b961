/*
 * Holds the criteria for a goods movement search: lists of establishments, deposits and statuses
 * and an emission date, along with the code and registro handled by Filtro. The lists start empty
 * and the date starts null, and each constructor decides which of them it overwrites.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovimentoMercadoriaFiltro extends Filtro implements Serializable {

    private static final long serialVersionUID = -851097889174411646L;

    /**
     * Returns the serialization version constant through a public static getter. It takes no part
     * in the filter criteria.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * The three lists start as empty ArrayLists, and emissao starts null.
     */
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private List<DepositoR> depositos = new ArrayList<>();
    private List<StatusDTO> situacoes = new ArrayList<>();
    private DataDTO emissao;

    public MovimentoMercadoriaFiltro() {
        super();
    }

    /**
     * Sends only registro to Filtro and keeps the empty list defaults.
     */
    public MovimentoMercadoriaFiltro(Integer registro) {
        super(registro);
    }

    /**
     * Filtro's no-arg constructor runs implicitly, then code and registro are set through the base
     * setters. Each list argument is stored by reference, and a null one overrides its empty
     * default.
     */
    public MovimentoMercadoriaFiltro(String codigo, List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos,
                                     DataDTO emissao, Integer registro, List<StatusDTO> situacoes) {
        super.setCodigo(codigo);
        this.estabelecimentos = estabelecimentos;
        this.depositos = depositos;
        this.emissao = emissao;
        super.setRegistro(registro);
        this.situacoes = situacoes;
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

    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

}
