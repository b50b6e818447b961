/*
 * Budget plan transfer object extending ModeloDTO. It holds audit timestamps, two status values, a
 * code, a period type, start and end dates, notes, references to an establishment and a management
 * chart of accounts, and the list of plan items. A new instance starts as a draft with an annual
 * period and an empty item list. Only the no-arg constructor keeps those defaults, because the
 * full constructor overwrites every field with its arguments, nulls included. Getters and setters
 * pass the list and Calendar references through directly.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoIdDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TipoPeriodoEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class PlanoOrcamentarioDTO extends ModeloDTO {

    private static final long serialVersionUID = -4599946223607042874L;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inclusao;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar edicao;

    /**
     * status (Long) and statusMovimento (Integer) are independent fields, and nothing here keeps
     * them consistent.
     */
    private Long status;

    /**
     * Starts at the value of SituacaoEnum.RASCUNHO; the full constructor replaces it, so passing
     * null there leaves it null instead of falling back to this default.
     */
    private Integer statusMovimento = SituacaoEnum.RASCUNHO.getValue();

    private String codigo;

    /**
     * Starts at the value of TipoPeriodoEnum.ANUAL and, like statusMovimento, is overwritten by
     * the full constructor.
     */
    private Integer tipoPeriodo = TipoPeriodoEnum.ANUAL.getValue();

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    private String observacao;

    private EstabelecimentoIdDTO estabelecimento;

    private PlanoContaGerencialIdDTO planoContaGerencial;

    /**
     * Empty by default so items can be added through the getter; the full constructor and the
     * setter store the caller's list itself.
     */
    private List<PlanoOrcamentarioItemDTO> planoOrcamentarioItem = new ArrayList<>();

    public PlanoOrcamentarioDTO() {
    }

    /**
     * Takes nome in the middle of the argument list but hands id and nome to the parent
     * constructor first; every other argument is copied as given, without checks.
     */
    public PlanoOrcamentarioDTO(Long id, Calendar inclusao, Calendar edicao, Long status, Integer statusMovimento, String codigo, String nome, Integer tipoPeriodo, Calendar inicio,
            Calendar conclusao, String observacao, EstabelecimentoIdDTO estabelecimento, PlanoContaGerencialIdDTO planoContaGerencial, List<PlanoOrcamentarioItemDTO> planoOrcamentarioItem) {
        super(id, nome);
        this.inclusao = inclusao;
        this.edicao = edicao;
        this.status = status;
        this.statusMovimento = statusMovimento;
        this.codigo = codigo;
        this.tipoPeriodo = tipoPeriodo;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.observacao = observacao;
        this.estabelecimento = estabelecimento;
        this.planoContaGerencial = planoContaGerencial;
        this.planoOrcamentarioItem = planoOrcamentarioItem;
    }

    public Calendar getInclusao() {
        return inclusao;
    }

    public void setInclusao(Calendar inclusao) {
        this.inclusao = inclusao;
    }

    public Calendar getEdicao() {
        return edicao;
    }

    public void setEdicao(Calendar edicao) {
        this.edicao = edicao;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Integer getStatusMovimento() {
        return statusMovimento;
    }

    public void setStatusMovimento(Integer statusMovimento) {
        this.statusMovimento = statusMovimento;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(Integer tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public EstabelecimentoIdDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoIdDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public PlanoContaGerencialIdDTO getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencialIdDTO planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    /**
     * Returns the live list, so changes callers make to it alter this plan's items.
     */
    public List<PlanoOrcamentarioItemDTO> getPlanoOrcamentarioItem() {
        return planoOrcamentarioItem;
    }

    public void setPlanoOrcamentarioItem(List<PlanoOrcamentarioItemDTO> planoOrcamentarioItem) {
        this.planoOrcamentarioItem = planoOrcamentarioItem;
    }

}
