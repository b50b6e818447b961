/*
 * Carries the criteria for a cash flow query: a date range, a real due date range, a competence
 * date, and an establishment, a payment form and an account. Unlike the other filters, it does not
 * extend Filtro; it implements Serializable directly and uses full DTOs rather than reduced types.
 * Every field starts null, and the constructors set only data and, optionally, estabelecimento.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.serialize.FormatDateTimeZoneSerialize;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ContaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.Calendar;

public class FluxoCaixaFiltro implements Serializable {

    private static final long serialVersionUID = -1822243449627716639L;

    private DataDTO data;

    private DataDTO vencimentoReal;

    /**
     * Jackson writes this Calendar through FormatDateTimeZoneSerialize instead of its default
     * Calendar handling, while the other fields use default serialization.
     */
    @JsonSerialize(using = FormatDateTimeZoneSerialize.class)
    private Calendar competencia;

    private EstabelecimentoDTO estabelecimento;

    private FormaPagamentoDTO formaPagamento;

    private ContaDTO conta;

    public FluxoCaixaFiltro() {
    }

    public FluxoCaixaFiltro(DataDTO data) {
        this.data = data;
    }

    /**
     * Leaves vencimentoReal, competencia, formaPagamento and conta null, so a query that needs
     * them must set them afterwards through the setters.
     */
    public FluxoCaixaFiltro(DataDTO data, EstabelecimentoDTO estabelecimento) {
        this.data = data;
        this.estabelecimento = estabelecimento;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public DataDTO getVencimentoReal() {
        return vencimentoReal;
    }

    public void setVencimentoReal(DataDTO vencimentoReal) {
        this.vencimentoReal = vencimentoReal;
    }

    public Calendar getCompetencia() {
        return competencia;
    }

    public void setCompetencia(Calendar competencia) {
        this.competencia = competencia;
    }

    public EstabelecimentoDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public FormaPagamentoDTO getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public ContaDTO getConta() {
        return conta;
    }

    public void setConta(ContaDTO conta) {
        this.conta = conta;
    }
}
