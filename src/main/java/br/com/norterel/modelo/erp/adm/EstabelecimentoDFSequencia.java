/*
 * Records which DFSequencia an establishment uses during a validity window in
 * adm.estabelecimento_dfsequencia, with a flag marking the default entry. Both foreign keys are
 * required. The establishment reference owns the link and is left out of JSON output. Envers
 * writes each revision to adm_estabelecimento_dfsequencia.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

/**
 * One value is drawn from adm.estabelecimento_dfsequencia_id_seq per insert, because
 * allocationSize is 1.
 */
@Entity
@Audited
@AuditTable(value = "adm_estabelecimento_dfsequencia")
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimento_dfsequencia_id_seq", schema = "adm", allocationSize = 1)
@Table(name = "estabelecimento_dfsequencia", schema = "adm", indexes = {
        @Index(name = "estabelecimento_dfsequencia_pkey", columnList = "id", unique = true),
        @Index(name = "estabelecimento_dfsequencia_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "estabelecimento_dfsequencia_dfsequenciaid_fkey", columnList = "dfsequenciaid")
})
public class EstabelecimentoDFSequencia extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8520391351873817388L;

    @Column
    private String codigo;

    // Starts as FALSE, so an entry becomes the default only after setPadrao(TRUE). Validation and
    // the column both refuse null.
    @NotNull
    @Column(nullable = false)
    private Boolean padrao = Boolean.FALSE;

    // Required start of the window, kept with its time of day.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Optional end of the window; with no @Column it defaults to a nullable column named
    // conclusao.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Required owning reference to the establishment. JSON output omits it, so the parent
    // serializes its entries without looping back.
    @ManyToOne
    @JsonBackReference(value = "estabelecimento-df-sequencia")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private Estabelecimento estabelecimento;

    // Required reference to the DFSequencia; several establishments may reference the same one.
    @ManyToOne
    @JoinColumn(name = "dfsequenciaid", referencedColumnName = "id", nullable = false)
    private DFSequencia dfSequencia;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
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

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public DFSequencia getDfSequencia() {
        return dfSequencia;
    }

    public void setDfSequencia(DFSequencia dfSequencia) {
        this.dfSequencia = dfSequencia;
    }
}
