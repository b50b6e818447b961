package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One period column of a budget plan account: the item id, its label (such as "Jan_2024"), the
 * date and the value.
 */
public class Periodo extends ModeloDTO {

    private static final long serialVersionUID = -1978436261528331270L;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar data;

    private Double valor;

    public Periodo() {
    }

    public Periodo(Long id, String nome, Calendar data, Double valor) {
        super(id, nome);
        this.data = data;
        this.valor = valor;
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
