/*
 * Maps a record with code, name, numeroCaixa, autorizacaoUso, numeroSerie, a required start time
 * and an optional end time, together with its EcfLacre seals. Hibernate Envers audits both this
 * entity and its seals. Persist, merge and remove cascade from an Ecf to every seal in ecfLacres.
 * The seals load eagerly together with their Ecf.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes each revision of this entity to the audit table fiscal_ecf.
 */
@Entity
@Table(name = "ecf", schema = "fiscal",
        indexes = {
                @Index(name = "ecf_pkey", columnList = "id"),
                @Index(name = "ecf_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        })
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.ecf_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_ecf")
public class Ecf extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -5003388677529530002L;

    @Getter
    @Setter
    @Column
    private String codigo;

    @Getter
    @Setter
    @Column
    private String nome;

    @Getter
    @Setter
    @Column(name = "numerocaixa")
    private String numeroCaixa;

    @Getter
    @Setter
    @Column(name = "autorizacaouso")
    private String autorizacaoUso;

    @Getter
    @Setter
    @Column(name = "numeroSerie")
    private String numeroSerie;

    // inicio is required; conclusao has no @Column, so it is nullable and its column name defaults
    // to conclusao.
    @MozaikoData
	@Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @Getter
    @Setter
    private Calendar inicio;

    @MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
    @Getter
    @Setter
    private Calendar conclusao;

    // mappedBy means the ecfid foreign key is written from EcfLacre.ecf, not from this list. A
    // seal added here must also have setEcf pointing at this Ecf, or its insert fails on the NOT
    // NULL ecfid column. SUBSELECT loads the seals of all Ecf rows from one query with a single
    // extra query. @Valid makes validating an Ecf also validate each seal.
    @Valid
    @JsonManagedReference("ecf-lacre")
    @OneToMany(mappedBy = "ecf", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    @Getter
    @Setter
	private List<EcfLacre> ecfLacres = new ArrayList<>();

    // Assigns every scalar field but leaves ecfLacres empty. numeroSerie is the last parameter
    // even though its field is declared before inicio.
    public Ecf(String codigo, String nome, String numeroCaixa, String autorizacaoUso, Calendar inicio, Calendar conclusao, String numeroSerie) {
        this.codigo = codigo;
        this.nome = nome;
        this.numeroCaixa = numeroCaixa;
        this.autorizacaoUso = autorizacaoUso;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.numeroSerie = numeroSerie;
    }

    // Required by JPA, because declaring the other constructor removes the implicit no-argument
    // one.
    public Ecf() {}
}
