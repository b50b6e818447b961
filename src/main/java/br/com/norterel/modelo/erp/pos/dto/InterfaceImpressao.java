/*
 * Carries one print request as a plain bean. It holds references to impressora, pedidoVenda,
 * vendedor and deposito, a list of Item lines, a localizador string and a list of RetornoEmbarcada
 * results. The constructors fill successively more of these fields, but none of them sets
 * impressao, which starts as an empty list. Getters return the stored references directly, except
 * getItens, which returns an empty list in place of null.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.modelo.comum.dto.ModeloApelidoDTO;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InterfaceImpressao {

    private ModeloDTO impressora;
    private ModeloApelidoDTO pedidoVenda;
    private ModeloDTO vendedor;
    private ModeloDTO deposito;
    private List<Item> itens;
    private String localizador;
    /**
     * Jackson omits this property from serialized JSON when the list is null or empty, so a
     * request with no results has no impressao key.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<RetornoEmbarcada> impressao = new ArrayList<>();

    public InterfaceImpressao() {

    }

    public InterfaceImpressao(ModeloDTO impressora, ModeloApelidoDTO pedidoVenda, ModeloDTO vendedor, ModeloDTO deposito) {
        this.impressora = impressora;
        this.pedidoVenda = pedidoVenda;
        this.vendedor = vendedor;
        this.deposito = deposito;
    }

    public InterfaceImpressao(ModeloDTO impressora, ModeloApelidoDTO pedidoVenda, ModeloDTO vendedor, ModeloDTO deposito,
            List<Item> itens) {
        this.impressora = impressora;
        this.pedidoVenda = pedidoVenda;
        this.vendedor = vendedor;
        this.deposito = deposito;
        this.itens = itens;
    }

    public InterfaceImpressao(ModeloDTO impressora, ModeloApelidoDTO pedidoVenda, ModeloDTO vendedor, ModeloDTO deposito,
            List<Item> itens, String localizador) {
        this.impressora = impressora;
        this.pedidoVenda = pedidoVenda;
        this.vendedor = vendedor;
        this.deposito = deposito;
        this.itens = itens;
        this.localizador = localizador;
    }

    public ModeloDTO getImpressora() {
        return impressora;
    }

    public void setImpressora(ModeloDTO impressora) {
        this.impressora = impressora;
    }

    /**
     * The declared return type is wider than the field and the setter parameter. This compiles
     * only because ModeloApelidoDTO is assignable to ModeloComCodigoEAtivoDTO, and callers need a
     * cast to get a ModeloApelidoDTO back.
     */
    public ModeloComCodigoEAtivoDTO getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(ModeloApelidoDTO pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

    public ModeloDTO getVendedor() {
        return vendedor;
    }

    public void setVendedor(ModeloDTO vendedor) {
        this.vendedor = vendedor;
    }

    public ModeloDTO getDeposito() {
        return deposito;
    }

    public void setDeposito(ModeloDTO deposito) {
        this.deposito = deposito;
    }

    public List<Item> getItens() {
        // When itens is null, this returns a new list that is not stored, so elements added to it
        // are lost; setItens is the way to attach a list.
        return Objects.isNull(itens) ? new ArrayList<>() : itens;
    }

    public void setItens(List<Item> itens) {
        this.itens = itens;
    }

    public String getLocalizador() {
        return localizador;
    }

    public void setLocalizador(String localizador) {
        this.localizador = localizador;
    }

    public List<RetornoEmbarcada> getImpressao() {
        return impressao;
    }

    public void setImpressao(List<RetornoEmbarcada> impressao) {
        this.impressao = impressao;
    }
}
