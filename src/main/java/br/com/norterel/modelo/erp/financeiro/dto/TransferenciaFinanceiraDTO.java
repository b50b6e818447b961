/*
 * Listing row for a financial transfer, filled in one go by its ten-argument constructor, with
 * setters for later changes. The establishment, person and both accounts arrive as display
 * strings, not ids, so the row carries names ready to show.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Financial transfer row: establishment, person and both accounts by name, with the net total.
 */
public class TransferenciaFinanceiraDTO extends ModeloDTO {

    private static final long serialVersionUID = -619320731846002915L;

    /**
     * Kept beside the id from ModeloDTO, so a transfer can be referred to by either.
     */
    private String uuid;
    private String codigo;
    private String estabelecimento;
    private String pessoa;
    /**
     * Origin and destination are adjacent String parameters; swapping them in a query still
     * compiles and reverses the transfer's direction on screen.
     */
    private String contaOrigem;
    private String contaDestino;
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar emissao;
    /**
     * The net total as a BigDecimal, kept exactly as passed in, with no rounding here.
     */
    private BigDecimal valorTotal;
    /**
     * The raw integer code of the transfer's state, stored without mapping to an enum.
     */
    private Integer situacao;

    public TransferenciaFinanceiraDTO() {
    }

    public TransferenciaFinanceiraDTO(Long id, String uuid, String codigo, String estabelecimento, String pessoa,
            String contaOrigem, String contaDestino, Calendar emissao, BigDecimal valorTotal, Integer situacao) {
        // Only the id is passed up, so the inherited name is left as that constructor sets it.
        super(id);
        this.uuid = uuid;
        this.codigo = codigo;
        this.estabelecimento = estabelecimento;
        this.pessoa = pessoa;
        this.contaOrigem = contaOrigem;
        this.contaDestino = contaDestino;
        this.emissao = emissao;
        this.valorTotal = valorTotal;
        this.situacao = situacao;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public String getPessoa() {
        return pessoa;
    }

    public void setPessoa(String pessoa) {
        this.pessoa = pessoa;
    }

    public String getContaOrigem() {
        return contaOrigem;
    }

    public void setContaOrigem(String contaOrigem) {
        this.contaOrigem = contaOrigem;
    }

    public String getContaDestino() {
        return contaDestino;
    }

    public void setContaDestino(String contaDestino) {
        this.contaDestino = contaDestino;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }
}
