/*
 * Cash-flow planning entry that extends ModeloDTO with a level string, a date and a Double value,
 * offered through four constructors that differ in which parent fields they set.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

public class PlanejamentoOrcamentarioFluxoCaixaDTO extends ModeloDTO {

    private static final long serialVersionUID = -7075657246949103992L;

    private String nivel;

    private Calendar data;

    private Double valor;

    public PlanejamentoOrcamentarioFluxoCaixaDTO() {
    }

    public PlanejamentoOrcamentarioFluxoCaixaDTO(String nivel, Calendar data, Double valor) {
        this.nivel = nivel;
        this.data = data;
        this.valor = valor;
    }

    public PlanejamentoOrcamentarioFluxoCaixaDTO(Long id, String nivel, Calendar data, Double valor) {
        super(id);
        this.nivel = nivel;
        this.data = data;
        this.valor = valor;
    }

    /**
     * Argument order differs from the other overloads (value before date), and nome is set through
     * the inherited setter rather than a parent constructor, so id stays unset.
     */
    public PlanejamentoOrcamentarioFluxoCaixaDTO(String nivel, String nome, Double valor, Calendar data) {
        this.nivel = nivel;
        this.setNome(nome);
        this.valor = valor;
        this.data = data;
    }

    /**
     * Takes nome before nivel, while the four-argument overload that has an id takes no name;
     * passing the two strings in the wrong order silently swaps them.
     */
    public PlanejamentoOrcamentarioFluxoCaixaDTO(Long id, String nome, String nivel, Calendar data, Double valor) {
        super(id, nome);
        this.nivel = nivel;
        this.data = data;
        this.valor = valor;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
