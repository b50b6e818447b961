/*
 * Maps a row of fiscal.operacao_tributacaogrupo that binds an Operacao to a TributacaoGrupoTRB, an
 * EnquadramentoLegalIpi and a TributoCombinacaoTRB, with a status and a start and optional end
 * timestamp. Its CFOP rows hang off it in an eager list, whose link is held on each
 * OperacaoTributacaoGrupoCFOPTRB. It is an @Immutable entity, so Hibernate does not persist
 * updates, and the setters change only the object in memory.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

/**
 * The declared indexes make id unique and cover each of the four foreign-key columns.
 */
@Entity
@Table(schema = "fiscal", name = "operacao_tributacaogrupo", indexes = {
        @Index(name = "operacao_tributacaogrupo_pkey", columnList = "id", unique = true),
        @Index(name = "operacao_tributacaogrupo_enquadramentolegalipi_fkey", columnList = "enquadramentolegalipiid"),
        @Index(name = "operacao_tributacaogrupo_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "operacao_tributacaogrupo_tributacaogrupo_fkey", columnList = "tributacaogrupoid"),
        @Index(name = "operacao_tributacaogrupo_tributocombinacao_fkey", columnList = "tributocombinacaoid")})
@Immutable
public class OperacaoTributacaoGrupoTRB {

    // Carries no @GeneratedValue, so the id comes from a read or must be assigned before the
    // entity is persisted.
    @Id
    private Long id;

    @Column
    private Long status;

    @NotNull
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    // Unlike the other three references it lacks @NotNull, so only the database constraint on
    // operacaoid rejects a missing operation.
    @ManyToOne
    @JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false)
    private Operacao operacao;

    // This reference and the next two are required twice: by @NotNull before writing, and by the
    // non-null join column in the database.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributacaogrupoid", referencedColumnName = "id", nullable = false)
    private TributacaoGrupoTRB tributacaoGrupo;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "enquadramentolegalipiid", referencedColumnName = "id", nullable = false)
    private EnquadramentoLegalIpi enquadramentoLegalIpi;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false)
    private TributoCombinacaoTRB tributoCombinacao;

    // mappedBy points at the child's operacaoTributacaoGrupo field, so adding a row here without
    // setting that field leaves the foreign key unset. CascadeType.ALL passes persist, merge and
    // remove on to the rows, and EAGER loads them with every group.
    @OneToMany(mappedBy = "operacaoTributacaoGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OperacaoTributacaoGrupoCFOPTRB> operacaoTributacaoGrupoCFOPs = new ArrayList<>();

    public OperacaoTributacaoGrupoTRB() {
    }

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

    public Operacao getOperacao() {
        return operacao;
    }

    public void setOperacao(Operacao operacao) {
        this.operacao = operacao;
    }

    public TributacaoGrupoTRB getTributacaoGrupo() {
        return tributacaoGrupo;
    }

    public void setTributacaoGrupo(TributacaoGrupoTRB tributacaoGrupo) {
        this.tributacaoGrupo = tributacaoGrupo;
    }

    public EnquadramentoLegalIpi getEnquadramentoLegalIpi() {
        return enquadramentoLegalIpi;
    }

    public void setEnquadramentoLegalIpi(EnquadramentoLegalIpi enquadramentoLegalIpi) {
        this.enquadramentoLegalIpi = enquadramentoLegalIpi;
    }

    public TributoCombinacaoTRB getTributoCombinacao() {
        return tributoCombinacao;
    }

    public void setTributoCombinacao(TributoCombinacaoTRB tributoCombinacao) {
        this.tributoCombinacao = tributoCombinacao;
    }

    public List<OperacaoTributacaoGrupoCFOPTRB> getOperacaoTributacaoGrupoCFOPs() {
        return operacaoTributacaoGrupoCFOPs;
    }

    // Replaces the list reference held, not its contents, so the caller's list becomes the mapped
    // collection.
    public void setOperacaoTributacaoGrupoCFOPs(List<OperacaoTributacaoGrupoCFOPTRB> operacaoTributacaoGrupoCFOPs) {
        this.operacaoTributacaoGrupoCFOPs = operacaoTributacaoGrupoCFOPs;
    }
}
