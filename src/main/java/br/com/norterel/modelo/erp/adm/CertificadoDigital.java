/*
 * Maps one certificate row in adm.certificadodigital: code, name, active flag and four dates, plus
 * the file itself held only in memory. The dates are TIMESTAMP columns, so the time of day is
 * kept. emissao and inicio are required, while conclusao and validade may be null. Envers writes
 * each revision to adm_certificadodigital, and ids come from adm.certificadodigital_id_seq one
 * value per insert.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Digital certificate (.pfx) with its dates, kept per installation through
 * CertificadoDigitalCtrl. The file travels in the transient arquivo.
 */
@Entity
@Table(name = "certificadodigital", schema = "adm", indexes = {
        @Index(name = "certificadodigital_pkey", columnList = "id", unique = true),
        @Index(name = "certificadodigital_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.certificadodigital_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_certificadodigital")
public class CertificadoDigital extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -3412273843180587916L;

    // Optional and not declared unique, so codes may repeat or be absent.
    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New instances start active. A null value fails both validation and the NOT NULL column.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Date the certificate was issued.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Required start date, enforced by @NotNull and by the NOT NULL column.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Optional. This class does not compare it with inicio or validade.
    @MozaikoData
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Optional expiry date, so a row may record none. Nothing here compares it with the current
    // date.
    @MozaikoData
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar validade;

    // The .pfx file itself. Not persisted: CertificadoDigitalServico stores and reads it through
    // Gerenciador.
    @Transient
    private Arquivo arquivo;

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

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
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

    public Calendar getValidade() {
        return validade;
    }

    public void setValidade(Calendar validade) {
        this.validade = validade;
    }

    // The field is @Transient, so it is never saved. An entity loaded from the database returns
    // null here until something sets it, and Envers revisions do not include it either.
    public Arquivo getArquivo() {
        return arquivo;
    }

    public void setArquivo(Arquivo arquivo) {
        this.arquivo = arquivo;
    }
}
