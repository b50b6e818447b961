/*
 * Plain serializable holder for five values, id, codigo, identificador, identificadorPagamento and
 * mensagemRetorno, with no persistence mapping. It can be filled all at once through the full
 * constructor or field by field through setters.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

/**
 * Grid row of a VFP-e payment request.
 */
public class DFePagamentoSolicitacaoVFPeDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after recompiling while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 5780148907718872804L;

    private Long id;

    private String codigo;

    private String identificador;

    private String identificadorPagamento;

    private String mensagemRetorno;

    /**
     * Leaves every field null. Frameworks such as Jackson need it because they create the object
     * first and then set its properties.
     */
    public DFePagamentoSolicitacaoVFPeDTO() {
    }

    /**
     * The arguments follow the field order. The two identifiers are both Strings, so swapping them
     * still compiles and silently stores each value in the other field.
     */
    public DFePagamentoSolicitacaoVFPeDTO(Long id, String codigo, String identificador, String identificadorPagamento, String mensagemRetorno) {
        this.id = id;
        this.codigo = codigo;
        this.identificador = identificador;
        this.identificadorPagamento = identificadorPagamento;
        this.mensagemRetorno = mensagemRetorno;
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

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getIdentificadorPagamento() {
        return identificadorPagamento;
    }

    public void setIdentificadorPagamento(String identificadorPagamento) {
        this.identificadorPagamento = identificadorPagamento;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

}
