/*
 * Maps a row of fiscal.operacaotributacaogrupocfop that links a Cfop to an
 * OperacaoTributacaoGrupoTRB, with a code, a status, a default flag and a start and optional end
 * timestamp. It is marked @Immutable, so Hibernate does not write changes back, and the setters
 * only change the loaded object. The parent group lists these rows in its eager
 * operacaoTributacaoGrupoCFOPs collection, which is mapped by the field here.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.uniao.Cfop;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

@Entity
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.operacaotributacaogrupocfop_id_seq", allocationSize = 1)
@Table(schema = "fiscal", name = "operacaotributacaogrupocfop", indexes = {
        @Index(name = "operacaotributacaogrupocfop_pkey", columnList = "id", unique = true),
        @Index(name = "operacaotributacaogrupocfop_cfop_fkey", columnList = "cfopid"),
        @Index(name = "operacaotributacaogrupocfop_operacaotributacaogrupo_fkey", columnList = "operacaotributacaogrupoid")})
@Immutable
public class OperacaoTributacaoGrupoCFOPTRB {

    @Id
    private Long id;

    @Column
    private Long status;

    private String codigo;

    // Starts at FALSE, and the column is non-null, so a null set here is rejected by the database
    // on any insert.
    @Column(nullable = false)
    private Boolean padrao = Boolean.FALSE;

    // Checked twice, by Bean Validation through @NotNull and by the non-null column, and stored
    // with both date and time of day.
    @NotNull
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    // May be null, and is stored as a full timestamp like inicio.
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    // cfopid is nullable, so a row may carry no Cfop at all.
    @ManyToOne
    @JoinColumn(name = "cfopid", referencedColumnName = "id")
    private Cfop cfop;

    // Owning side of the parent link: this field's join column is the foreign key that the
    // parent's list is mapped by. Jackson leaves it out when writing JSON, so a serialized row
    // does not point back into its group.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "operacao-tributacao-grupo-cfop")
    @JoinColumn(name = "operacaotributacaogrupoid", referencedColumnName = "id", nullable = false)
    private OperacaoTributacaoGrupoTRB operacaoTributacaoGrupo;

    public OperacaoTributacaoGrupoCFOPTRB() {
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

    public Cfop getCfop() {
        return cfop;
    }

    public void setCfop(Cfop cfop) {
        this.cfop = cfop;
    }

    public OperacaoTributacaoGrupoTRB getOperacaoTributacaoGrupo() {
        return operacaoTributacaoGrupo;
    }

    public void setOperacaoTributacaoGrupo(OperacaoTributacaoGrupoTRB operacaoTributacaoGrupo) {
        this.operacaoTributacaoGrupo = operacaoTributacaoGrupo;
    }
}
