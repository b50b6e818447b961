/*
 * Bundles three lists: payable titles, receivable titles and financial movements. The getters and
 * setters pass the lists themselves. The no-arg constructor starts each list empty, but the
 * three-argument constructor and the setters store whatever reference they are given, null
 * included.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;

import java.util.ArrayList;
import java.util.List;

public class PagamentoRecebimento {

    /**
     * Starts as an empty ArrayList, so code can add to it through the getter without a null check;
     * because the getter returns this same list, such additions change this object.
     */
    private List<TituloPagar> tituloPagos = new ArrayList<>();
    private List<TituloReceber> tituloRecebidos = new ArrayList<>();
    private List<FinanceiroMovimento> financeiroMovimentos = new ArrayList<>();
    
    public PagamentoRecebimento() {
        
    }

    public PagamentoRecebimento(List<TituloPagar> tituloPagos, List<TituloReceber> tituloRecebidos, List<FinanceiroMovimento> financeiroMovimentos) {
        this.tituloPagos = tituloPagos;
        this.tituloRecebidos = tituloRecebidos;
        this.financeiroMovimentos = financeiroMovimentos;
    }
    
    public List<TituloPagar> getTituloPagos() {
        return tituloPagos;
    }

    public void setTituloPagos(List<TituloPagar> tituloPagos) {
        this.tituloPagos = tituloPagos;
    }

    public List<TituloReceber> getTituloRecebidos() {
        return tituloRecebidos;
    }

    public void setTituloRecebidos(List<TituloReceber> tituloRecebidos) {
        this.tituloRecebidos = tituloRecebidos;
    }

    public List<FinanceiroMovimento> getFinanceiroMovimentos() {
        return financeiroMovimentos;
    }

    public void setFinanceiroMovimentos(List<FinanceiroMovimento> financeiroMovimentos) {
        this.financeiroMovimentos = financeiroMovimentos;
    }
    
    
}
