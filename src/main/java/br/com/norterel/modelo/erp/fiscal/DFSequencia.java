/*
 * Maps fiscal.dfsequencia, a numbering record per ModeloDFR with codigo, serie, a required numero,
 * an ambiente value and an inicio/conclusao period. ambiente starts at DFSequenciaEnum.PRODUCAO's
 * value, and every read or write of it goes through DFSequenciaEnum.fromValue. Envers audits
 * changes into fiscal_dfsequencia.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.enumerador.DFSequenciaEnum;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfsequencia", schema = "fiscal", indexes = {@Index(name = "dfsequencia_pkey", columnList = "id", unique = true)
        , @Index(name = "dfsequencia_modelodf_fkey", columnList = "modelodfid")
        , @Index(name = "dfsequencia_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfsequencia_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfsequencia")
public class DFSequencia extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 4870195120250377837L;

    @Column
    private String codigo;

    // A new object holds PRODUCAO's integer until setAmbiente is called, and @MozaikoFormatterEnum
    // ties the column to the same enum.
    @NotNull
    @Column(name = "ambiente", nullable = false)
    @MozaikoFormatterEnum(enumerador = DFSequenciaEnum.class)
    private Integer ambiente = DFSequenciaEnum.PRODUCAO.getValue();

    // Free text and optional, like codigo and observacao.
    @Column
    private String serie;

    @Column
    private String observacao;

    // Required both by bean validation and by the column.
    @NotNull
    @Column(name = "numero", nullable = false)
    private Integer numero;

    // Declared non-null on the column only; unlike numero, it has no @NotNull.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Required only through the join column. Many sequences may share one ModeloDFR.
    @ManyToOne
    @JoinColumn(name = "modelodfid", referencedColumnName = "id", nullable = false)
    private ModeloDFR modeloDF;


    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    // Returns the stored integer after a round trip through DFSequenciaEnum.fromValue rather than
    // the raw field. With the default, the caller gets the value that PRODUCAO reports.
    public Integer getAmbiente() {
        return DFSequenciaEnum.fromValue(ambiente).getValue();
    }

    public void setAmbiente(Integer ambiente) {
        // o valor passa pelo enumerador antes de ser guardado
        this.ambiente = DFSequenciaEnum.fromValue(ambiente).getValue();
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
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

    public ModeloDFR getModeloDF() {
        return modeloDF;
    }

    public void setModeloDF(ModeloDFR modeloDF) {
        this.modeloDF = modeloDF;
    }
}
