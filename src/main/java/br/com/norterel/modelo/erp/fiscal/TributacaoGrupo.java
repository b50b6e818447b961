/*
 * Persists a named, coded tax group in fiscal.tributacaogrupo with an ativo flag and a period from
 * inicio to conclusao. It extends EntidadeBaseCadastro and has indexes on id and
 * entidadesequenciaid. Ids come from fiscal.tributacaogrupo_id_seq one at a time, and Envers
 * writes each change to fiscal_tributacaogrupo.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Group of tax rules: operations and products point at a group to pick their taxation. Control
 * rows (TributacaoGrupoCtrl) tie it to an installation.
 */
@Entity
@Table(name = "tributacaogrupo", schema = "fiscal", indexes = { @Index(name = "tributacaogrupo_pkey", columnList = "id", unique = true),
        @Index(name = "tributacaogrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributacaogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_tributacaogrupo")
public class TributacaoGrupo extends EntidadeBaseCadastro {

    // Fixed so that serialized instances stay readable after recompiling while the field layout
    // stays compatible.
    private static final long serialVersionUID = -5331571990240839074L;

    // Only the id index is unique, so the table does not stop two groups from sharing a codigo.
    @Column
    private String codigo;

    @Column
    private String nome;

    // New rows start active; a null ativo counts as active in the lookups.
    @Column
    private Boolean ativo = Boolean.TRUE;

    // Required: the non-nullable column makes an insert without a start instant fail.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Nullable, and never checked against inicio here.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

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

    // Accepts null, which replaces the TRUE default.
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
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

}
