/*
 * Maps the uniao.pais table as an audited entity keyed by a Long id from EntidadeBase. It holds
 * names, codes and currency fields as plain strings and links to one ContinenteR through
 * continenteid. Only nome is required; every other column accepts null. Envers records revisions
 * of Pais without requiring the linked ContinenteR to be audited.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.ContinenteR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Index pais_contiente_fkey covers continenteid so that joins from the continent side avoid a full
 * scan. allocationSize 1 makes each insert fetch exactly one value from uniao.pais_id_seq.
 */
@Entity
@Table(name = "pais", schema = "uniao",
    indexes = {@Index(
        name = "pais_pkey",
        unique = true, columnList = "id"),
        @Index(
            name = "pais_contiente_fkey",
            columnList = "continenteid")})
@SequenceGenerator(
    name = "id",
    schema = "uniao", sequenceName = "uniao.pais_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Pais extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6872044629681614004L;

    @Column
    private String codigo;

    // Checked twice: @NotBlank rejects null, empty and whitespace-only names during bean
    // validation, and nullable = false makes the generated column NOT NULL.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column
    private String capital;

    // Camel-case fields such as this one name their column explicitly in lower case; fields with a
    // plain @Column use the field name as the column.
    @Column(name = "nomeoficial")
    private String nomeOficial;

    @Column
    private String sigla;

    @Column
    private String gentilico;

    @Column
    private String moeda;

    @Column(name = "moedasubdivisao")
    private String moedaSubDivisao;

    @Column(name = "moedaiso")
    private String moedaIso;

    // No cascade is set, so saving a Pais never saves or changes its ContinenteR, and the
    // referenced row must already exist.
    @ManyToOne
    @JoinColumn(name = "continenteid",
        referencedColumnName = "id")
    private ContinenteR continente;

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

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getNomeOficial() {
        return nomeOficial;
    }

    public void setNomeOficial(String nomeOficial) {
        this.nomeOficial = nomeOficial;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public String getGentilico() {
        return gentilico;
    }

    public void setGentilico(String gentilico) {
        this.gentilico = gentilico;
    }

    public String getMoeda() {
        return moeda;
    }

    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }

    public String getMoedaSubDivisao() {
        return moedaSubDivisao;
    }

    public void setMoedaSubDivisao(String moedaSubDivisao) {
        this.moedaSubDivisao = moedaSubDivisao;
    }

    public String getMoedaIso() {
        return moedaIso;
    }

    public void setMoedaIso(String moedaIso) {
        this.moedaIso = moedaIso;
    }

    public ContinenteR getContinente() {
        return continente;
    }

    public void setContinente(ContinenteR continente) {
        this.continente = continente;
    }
}
