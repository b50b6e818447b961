/*
 * Persists one print-layout configuration as an audited JPA entity with a Long id from
 * EntidadeBase. It holds a required name, an optional code and an active flag. Three integer
 * settings sit in motor, formula and formato, and eight decimal measures give page height and
 * width, header and footer heights, and the four margins. Rows of this table are the targets of
 * ModeloImpressaoConfiguracaoCtrl through its modeloimpressaoconfiguracaoid column.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes each committed change to sistema_modeloimpressaoconfiguracao. With allocationSize
 * 1, each insert draws exactly one value from sistema.modeloimpressaoconfiguracao_id_seq, so ids
 * follow the sequence with no reserved blocks.
 */
@Entity
@Table(schema = "sistema", name = "modeloimpressaoconfiguracao", indexes = {
        @Index(name = "modeloimpressaoconfiguracao_pkey", columnList = "id", unique = true)
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.modeloimpressaoconfiguracao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_modeloimpressaoconfiguracao")
public class ModeloImpressaoConfiguracao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1315504629108296052L;

    // This is the only field without @NotNull, so a configuration may be saved with no code.
    @Column
    private String codigo;
    // @NotNull is enforced by Bean Validation, but a plain @Column leaves the generated column
    // nullable, so the database itself does not forbid a null name.
    @NotNull
    @Column
    private String nome;

    // Each new instance starts as TRUE, so a configuration is active until set otherwise. This is
    // the one field that also declares a non-null column, and setAtivo(null) fails validation.
    @Column(nullable = false)
    @NotNull
    private Boolean ativo = Boolean.TRUE;

    // motor, formula and formato are stored as bare integers with no enum mapping here, so any int
    // value passes and only null is rejected.
    @Column
    @NotNull
    private Integer motor;
    @Column
    @NotNull
    private Integer formula;
    @Column
    @NotNull
    private Integer formato;
    // The measures are boxed Doubles that stay null on a new instance until set, which @NotNull
    // refuses. No range or sign check is made here.
    @NotNull
    @Column
    private Double altura;
    @NotNull
    @Column
    private Double largura;
    @NotNull
    @Column(name = "alturacabecalho")
    private Double alturaCabecalho;
    @NotNull
    @Column(name = "alturarodape")
    private Double alturaRodape;
    @NotNull
    @Column(name = "margemsuperior")
    private Double margemSuperior;
    @NotNull
    @Column(name = "margeminferior")
    private Double margemInferior;
    @NotNull
    @Column(name = "margemesquerda")
    private Double margemEsquerda;
    @NotNull
    @Column(name = "margemdireita")
    private Double margemDireita;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getMotor() {
        return motor;
    }

    public void setMotor(Integer motor) {
        this.motor = motor;
    }

    public Integer getFormula() {
        return formula;
    }

    public void setFormula(Integer formula) {
        this.formula = formula;
    }

    public Integer getFormato() {
        return formato;
    }

    public void setFormato(Integer formato) {
        this.formato = formato;
    }

    public Double getAltura() {
        return altura;
    }

    public void setAltura(Double altura) {
        this.altura = altura;
    }

    public Double getLargura() {
        return largura;
    }

    public void setLargura(Double largura) {
        this.largura = largura;
    }

    public Double getAlturaCabecalho() {
        return alturaCabecalho;
    }

    public void setAlturaCabecalho(Double alturaCabecalho) {
        this.alturaCabecalho = alturaCabecalho;
    }

    public Double getAlturaRodape() {
        return alturaRodape;
    }

    public void setAlturaRodape(Double alturaRodape) {
        this.alturaRodape = alturaRodape;
    }

    public Double getMargemSuperior() {
        return margemSuperior;
    }

    public void setMargemSuperior(Double margemSuperior) {
        this.margemSuperior = margemSuperior;
    }

    public Double getMargemInferior() {
        return margemInferior;
    }

    public void setMargemInferior(Double margemInferior) {
        this.margemInferior = margemInferior;
    }

    public Double getMargemEsquerda() {
        return margemEsquerda;
    }

    public void setMargemEsquerda(Double margemEsquerda) {
        this.margemEsquerda = margemEsquerda;
    }

    public Double getMargemDireita() {
        return margemDireita;
    }

    public void setMargemDireita(Double margemDireita) {
        this.margemDireita = margemDireita;
    }
}
