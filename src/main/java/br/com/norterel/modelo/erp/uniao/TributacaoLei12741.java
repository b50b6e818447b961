/*
 * Maps uniao.tributacaolei12741 as an audited entity holding one row of tax figures: federal rates
 * for imported and domestic goods, state and municipal rates, and the version and source they came
 * from. Besides the inherited fields, a row may carry a UF code and an EX TIPI code, and tipo
 * stores the numeric value of a TributacaoLei12741Enum constant. Before persisting, callers must
 * set the four rates, versao and fonte, because bean validation and NOT NULL columns reject them
 * when null.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.erp.uniao.enumerador.TributacaoLei12741Enum;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "tributacaolei12741", schema = "uniao",
    indexes = @Index(
        name = "tributacaolei12741_pkey",
        unique = true, columnList = "id"))
@SequenceGenerator(name = "id", schema = "uniao",
    sequenceName = "uniao.tributacaolei12741_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class TributacaoLei12741 extends ModeloUniao {

    private static final long serialVersionUID = 1130451686260839096L;

    @Column(name = "ufcodigo")
    private String codigoUF;

    @Column(name = "extipicodigo")
    private String codigoEXTIPI;

    /**
     * Stored as the enum's integer value rather than the constant, with
     * NOMENCLATURA_COMUM_MERCOSUL's value as the default. MozaikoFormatterEnum names
     * TributacaoLei12741Enum as the enum for this number.
     */
    @NotNull
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = TributacaoLei12741Enum.class)
    private Integer tipo = TributacaoLei12741Enum.NOMENCLATURA_COMUM_MERCOSUL.getValue();

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "federalimportado", precision = 2, nullable = false)
    private BigDecimal federalImportado;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "federalnacional", precision = 2, nullable = false)
    private BigDecimal federalNacional;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "estadual", precision = 2, nullable = false)
    private BigDecimal estadual;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "municipal", precision = 2, nullable = false)
    private BigDecimal municipal;

    @NotNull
    @Column(nullable = false)
    private String versao;

    @NotNull
    @Column(nullable = false)
    private String fonte;

    /**
     * Defaults to TRUE for new instances. The column allows null, so a row loaded with null
     * returns null here rather than false.
     */
    @Column
    private Boolean ativo = Boolean.TRUE;

    public String getCodigoUF() {
        return codigoUF;
    }

    public void setCodigoUF(String codigoUF) {
        this.codigoUF = codigoUF;
    }

    public String getCodigoEXTIPI() {
        return codigoEXTIPI;
    }

    public void setCodigoEXTIPI(String codigoEXTIPI) {
        this.codigoEXTIPI = codigoEXTIPI;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public BigDecimal getFederalImportado() {
        return federalImportado;
    }

    public void setFederalImportado(BigDecimal federalImportado) {
        this.federalImportado = federalImportado;
    }

    public BigDecimal getFederalNacional() {
        return federalNacional;
    }

    public void setFederalNacional(BigDecimal federalNacional) {
        this.federalNacional = federalNacional;
    }

    public BigDecimal getEstadual() {
        return estadual;
    }

    public void setEstadual(BigDecimal estadual) {
        this.estadual = estadual;
    }

    public BigDecimal getMunicipal() {
        return municipal;
    }

    public void setMunicipal(BigDecimal municipal) {
        this.municipal = municipal;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getFonte() {
        return fonte;
    }

    public void setFonte(String fonte) {
        this.fonte = fonte;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
