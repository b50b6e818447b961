package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * empresa, estabelecimento and operacao are plain strings, not nested objects as in InventarioDTO.
 */
public class MovimentoMercadoriaDTO implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5189577789158021494L;

    private Long id;
    private String codigo;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar emissao;
    private Integer situacao;

    /**
     * Has no default, so it is null whenever a constructor receives null.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeTotal;

    private String empresa;
    private String estabelecimento;
    private String operacao;

    public MovimentoMercadoriaDTO() {
        super();
    }

    /**
     * Leaves operacao null. Use the eight-argument form when operacao must be filled.
     */
    public MovimentoMercadoriaDTO(Long id, String codigo, Calendar emissao, Integer situacao, BigDecimal quantidadeTotal, String empresa, String estabelecimento) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.emissao = emissao;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
    }

    /**
     * Argument order matches the seven-argument constructor with operacao appended, so both
     * overloads line up position by position.
     */
    public MovimentoMercadoriaDTO(Long id, String codigo, Calendar emissao, Integer situacao, BigDecimal quantidadeTotal, String empresa, String estabelecimento, String operacao) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.emissao = emissao;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.operacao = operacao;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialVersionUID() {
        // Because this method is static, Jackson and JavaBeans introspection do not treat it as a
        // property. It only exposes the constant above.
        return serialVersionUID;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the emissao
     */
    public Calendar getEmissao() {
        return emissao;
    }

    /**
     * @param emissao the emissao to set
     */
    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    /**
     * @return the situacao
     */
    public Integer getSituacao() {
        return situacao;
    }

    /**
     * @param situacao the situacao to set
     */
    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    /**
     * @return the quantidadeTotal
     */
    public BigDecimal getQuantidadeTotal() {
        return quantidadeTotal;
    }

    /**
     * @param quantidadeTotal the quantidadeTotal to set
     */
    public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    /**
     * @return the empresa
     */
    public String getEmpresa() {
        return empresa;
    }

    /**
     * @param empresa the empresa to set
     */
    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    /**
     * @return the estabelecimento
     */
    public String getEstabelecimento() {
        return estabelecimento;
    }

    /**
     * @param estabelecimento the estabelecimento to set
     */
    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    /**
     * @return the operacao
     */
    public String getOperacao() {
        return operacao;
    }

    /**
     * @param operacao the operacao to set
     */
    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

}
