/*
 * Holds three Boolean flags, receitas, despesas and transferencias, each starting false and
 * changed only through its setter.
 */
package br.com.norterel.modelo.erp.financeiro.dto.relatorio;

public class MovimentacaoFinanceiraNaturezaDTO {

    /**
     * The flags are boxed Booleans. The false defaults keep a new instance free of nulls, but a
     * setter can still store null.
     */
    private Boolean receitas = false;

    private Boolean despesas = false;

    private Boolean transferencias = false;

    public MovimentacaoFinanceiraNaturezaDTO() {
    }

    public Boolean getReceitas() {
        return receitas;
    }

    public void setReceitas(Boolean receitas) {
        this.receitas = receitas;
    }

    public Boolean getDespesas() {
        return despesas;
    }

    public void setDespesas(Boolean despesas) {
        this.despesas = despesas;
    }

    public Boolean getTransferencias() {
        return transferencias;
    }

    public void setTransferencias(Boolean transferencias) {
        this.transferencias = transferencias;
    }

}
