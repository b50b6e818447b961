/*
 * Holds one stock movement line: an id, a code, entry, exit and stock quantities, the movement
 * date, and the deposit and establishment it belongs to. Jackson's @JsonIgnore sits on the id, the
 * code and the three quantities. The JSON form of this object therefore shows only the date, the
 * deposit and the establishment, while the numbers stay available to Java callers through the
 * getters. ProdutoExtratoDTO keeps a list of these as its detalhe.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Calendar;

public class DetalheDTO implements Serializable {

    private static final long serialVersionUID = -739220146822592989L;

    @JsonIgnore
    private Long id;
    @JsonIgnore
    private String codigo;
    @JsonIgnore
    private Double entrada;
    @JsonIgnore
    private Double saida;
    @JsonIgnore
    private Double estoque;
    @MozaikoData
    private Calendar movimento;
    private DepositoDTO deposito;
    private EstabelecimentoDTO estabelecimento;

    /**
     * Arguments are stored in declaration order with no checks, so any of them may be null; the
     * boxed Double quantities throw a NullPointerException if unboxed while null.
     */
    public DetalheDTO(Long id, String codigo, Double entrada, Double saida, Double estoque, Calendar movimento, DepositoDTO deposito, EstabelecimentoDTO estabelecimento) {
        this.id = id;
        this.codigo = codigo;
        this.entrada = entrada;
        this.saida = saida;
        this.estoque = estoque;
        this.movimento = movimento;
        this.deposito = deposito;
        this.estabelecimento = estabelecimento;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public DetalheDTO() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Double getEntrada() {
        return entrada;
    }

    public void setEntrada(Double entrada) {
        this.entrada = entrada;
    }

    public Double getSaida() {
        return saida;
    }

    public void setSaida(Double saida) {
        this.saida = saida;
    }

    public Double getEstoque() {
        return estoque;
    }

    public void setEstoque(Double estoque) {
        this.estoque = estoque;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public DepositoDTO getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoDTO deposito) {
        this.deposito = deposito;
    }

    public EstabelecimentoDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
}
