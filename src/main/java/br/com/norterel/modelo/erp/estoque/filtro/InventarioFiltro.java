/*
 * Holds the criteria for an inventory search: establishments, deposits, four dates for emission,
 * counting, reconciliation and closing, and a list of statuses. It also uses the code and registro
 * kept by Filtro. The lists start empty and the dates start null, and the constructors decide
 * which of them are replaced.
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

public class InventarioFiltro extends Filtro implements Serializable {

    private static final long serialVersionUID = 6322185454769388429L;
    /**
     * The three lists start as empty ArrayLists, so adding to them needs no null check. The four
     * DataDTO fields start null.
     */
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private List<DepositoR> depositos = new ArrayList<>();
    private DataDTO emissao;
    private DataDTO contagem;
    private DataDTO conciliacao;
    private DataDTO encerramento;
    private List<StatusDTO> situacoes = new ArrayList<>();

    public InventarioFiltro() {
        super();
    }

    /**
     * Sends only registro to Filtro and keeps the empty list defaults.
     */
    public InventarioFiltro(Integer registro) {
        super(registro);
    }

    /**
     * Filtro's no-arg constructor runs implicitly first, then code and registro are set through
     * its setters. encerramento is not a parameter, so it stays null until setEncerramento is
     * called. Every list argument replaces its empty default, null included.
     */
    public InventarioFiltro(String codigo, List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos, DataDTO emissao, DataDTO contagem, DataDTO conciliacao, Integer registro, List<StatusDTO> situacoes) {
        super.setCodigo(codigo);
        this.estabelecimentos = estabelecimentos;
        this.depositos = depositos;
        this.emissao = emissao;
        this.contagem = contagem;
        this.conciliacao = conciliacao;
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

    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public DataDTO getContagem() {
        return contagem;
    }

    public void setContagem(DataDTO contagem) {
        this.contagem = contagem;
    }

    public DataDTO getConciliacao() {
        return conciliacao;
    }

    public void setConciliacao(DataDTO conciliacao) {
        this.conciliacao = conciliacao;
    }

    public DataDTO getEncerramento() {
        return encerramento;
    }

    /**
     * The only date that no constructor sets.
     */
    public void setEncerramento(DataDTO encerramento) {
        this.encerramento = encerramento;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }
}
