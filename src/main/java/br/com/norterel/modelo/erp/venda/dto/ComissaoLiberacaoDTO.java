/*
 * A flat Serializable row describing a commission release: id, code, movement timestamp, numeric
 * situacao, net value and user name. The two full constructors differ only in usuario, so rows
 * built with the five-argument one leave it null. The no-arg constructor leaves every field null
 * for setter-based filling. The date and precision annotations are metadata for code elsewhere;
 * this class only stores the values.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class ComissaoLiberacaoDTO implements Serializable {
    private static final long serialVersionUID = -184332767906135243L;

    private Long id;

    private String codigo;

    /**
     * The Calendar reference is stored as passed, so later changes to that object by the caller
     * show up here.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar movimento;

    /**
     * A raw Integer code; this class holds no mapping or check of its values.
     */
    private Integer situacao;

    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal valorLiquido;

    private String usuario;

    public ComissaoLiberacaoDTO() {
        super();
    }

    /**
     * Parameter order is id, codigo, movimento, situacao, valorLiquido; callers pass arguments by
     * position, so reordering these parameters silently breaks them.
     */
    public ComissaoLiberacaoDTO(Long id, String codigo, Calendar movimento, Integer situacao, BigDecimal valorLiquido) {
        this.id = id;
        this.codigo = codigo;
        this.movimento = movimento;
        this.situacao = situacao;
        this.valorLiquido = valorLiquido;
    }

    /**
     * codigo and usuario are both String, so swapping them at a call site still compiles and
     * stores the user in codigo.
     */
    public ComissaoLiberacaoDTO(Long id, String codigo, Calendar movimento, Integer situacao, BigDecimal valorLiquido, String usuario) {
        this.id = id;
        this.codigo = codigo;
        this.movimento = movimento;
        this.situacao = situacao;
        this.valorLiquido = valorLiquido;
        this.usuario = usuario;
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

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
