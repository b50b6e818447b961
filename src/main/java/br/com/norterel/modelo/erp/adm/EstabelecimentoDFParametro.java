/*
 * Links an establishment to a DFParametro record over a validity window in
 * adm.estabelecimento_dfparametro, with a flag marking the default link. Both foreign keys are
 * required. The establishment side owns the link and is left out of JSON output. Envers audits
 * each change in adm_estabelecimento_dfparametro.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.DFParametro;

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
 * Ids come from adm.estabelecimento_dfparametro_id_seq one at a time, since allocationSize is 1.
 */
@Entity
@Audited
@AuditTable(value = "adm_estabelecimento_dfparametro")
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimento_dfparametro_id_seq", schema = "adm", allocationSize = 1)
@Table(name = "estabelecimento_dfparametro", schema = "adm", indexes = {
        @Index(name = "estabelecimento_dfparametro_pkey", columnList = "id", unique = true),
        @Index(name = "estabelecimento_dfparametro_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "estabelecimento_dfparametro_dfparametro_fkey", columnList = "dfparametroid")
})
public class EstabelecimentoDFParametro extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8581521004950163216L;

    @Column
    private String codigo;

    // Starts as FALSE on new instances, so a link becomes the default only when set explicitly.
    // Bean validation and the column both reject null.
    @NotNull
    @Column(nullable = false)
    private Boolean padrao = Boolean.FALSE;

    // Required start of the validity window, stored with date and time.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // End of the window; with no @Column it maps by default to a nullable column named conclusao.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Required owning link to the establishment. JSON output skips it, so serializing the
    // establishment with its links does not recurse.
    @ManyToOne
    @JsonBackReference(value = "estabelecimento-df-parametro")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private Estabelecimento estabelecimento;

    // Required link to the DFParametro; links of several establishments may share the same
    // parameter.
    @ManyToOne
    @JoinColumn(name = "dfparametroid", referencedColumnName = "id", nullable = false)
    private DFParametro dfParametro;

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

    public DFParametro getDfParametro() {
        return dfParametro;
    }

    public void setDfParametro(DFParametro dfParametro) {
        this.dfParametro = dfParametro;
    }
}
