/*
 * Maps fiscal.tributocombinacaocst, where each row belongs to one TributoCombinacaoTRB and holds
 * one Csticms, one Cstipi, one CstPis and one CstCofins reference. The parent's
 * tributoCombinacaoCsts list cascades every operation to these rows, so they are persisted and
 * removed along with the parent. Each row must still have tributoCombinacao set, because that
 * field, not the parent's list, writes the foreign key. All five references are required both by
 * Bean Validation and by their columns.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

/**
 * Declares one index per foreign-key column, used only when the schema is generated, so lookups by
 * the parent or by any of the four references can use an index.
 */
@Entity
@Table(name = "tributocombinacaocst", schema = "fiscal", indexes = {
        @Index(name="tributocombinacaocst_pkey", columnList="id", unique=true),
        @Index(name="tributocombinacaocst_cstcofins_fkey", columnList="cstcofinsid"),
        @Index(name="tributocombinacaocst_csticms_fkey", columnList="csticmsid"),
        @Index(name="tributocombinacaocst_cstipi_fkey", columnList="cstipiid"),
        @Index(name="tributocombinacaocst_cstpis_fkey", columnList="cstpisid"),
        @Index(name="tributocombinacaocst_tributocombinacao_fkey", columnList="tributocombinacaoid")
        })
@Immutable
public class TributoCombinacaoCstTRB {

    // No generator is declared, so the id comes from the stored row or the caller.
    @Id
    private Long id;
    @Column
    private Long status;
    // updatable=false means inicio is written on insert and left out of every UPDATE statement, so
    // calling setInicio on a persisted row never changes the stored value.
    @NotNull
    @MozaikoData
    @Column(nullable = false, insertable = true, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    // Nullable, and unlike inicio it is not excluded from updates.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // No length is given, so the JPA default of 255 characters applies when the schema is
    // generated.
    @Column
    private String codigo;
    // This is the owning side of TributoCombinacaoTRB.tributoCombinacaoCsts. Setting this field is
    // what links the row to the parent when the parent's cascade persists it.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false)
    private TributoCombinacaoTRB tributoCombinacao;
    // The four reference fields are all required. A row with any one of them null fails Bean
    // Validation before it reaches the database, so a row cannot be saved with only some
    // references set.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "csticmsid", referencedColumnName = "id", nullable = false)
    private Csticms cstIcms;
    @NotNull
    @ManyToOne
    @JoinColumn(name = "cstipiid", referencedColumnName = "id", nullable = false)
    private Cstipi cstIpi;
    @NotNull
    @ManyToOne
    @JoinColumn(name = "cstpisid", referencedColumnName = "id", nullable = false)
    private CstPis cstPis;
    @NotNull
    @ManyToOne
    @JoinColumn(name = "cstcofinsid", referencedColumnName = "id", nullable = false)
    private CstCofins cstCofins;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public TributoCombinacaoTRB getTributoCombinacao() {
        return tributoCombinacao;
    }

    public void setTributoCombinacao(TributoCombinacaoTRB tributoCombinacao) {
        this.tributoCombinacao = tributoCombinacao;
    }

    public Csticms getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(Csticms cstIcms) {
        this.cstIcms = cstIcms;
    }

    public Cstipi getCstIpi() {
        return cstIpi;
    }

    public void setCstIpi(Cstipi cstIpi) {
        this.cstIpi = cstIpi;
    }

    public CstPis getCstPis() {
        return cstPis;
    }

    public void setCstPis(CstPis cstPis) {
        this.cstPis = cstPis;
    }

    public CstCofins getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(CstCofins cstCofins) {
        this.cstCofins = cstCofins;
    }
}
