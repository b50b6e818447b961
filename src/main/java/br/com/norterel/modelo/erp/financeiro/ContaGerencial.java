/*
 * Maps one management account of an account plan to the financeiro.contagerencial table, and
 * Hibernate Envers records each revision in the financeiro_contagerencial audit table. Every
 * account must belong to a PlanoContaGerencial through the planocontagerencialid column. Its code,
 * name, flags and level are plain columns, read and written through the accessors. Only nivelPai
 * is kept outside the database.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence generator declared here draws from financeiro.contagerencial_id_seq with
 * allocationSize 1, so each new value costs one sequence call and no ids are reserved in blocks.
 */
@Entity
@Table(name = "contagerencial", schema = "financeiro", indexes = {@Index(name = "contagerencial_pkey", columnList = "id", unique = true), @Index(name = "contagerencial_planocontagerencial_fkey", columnList = "planocontagerencialid")})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.contagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_contagerencial")
public class ContaGerencial extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4437282499856722807L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column
    private Boolean contacaixa;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    private Boolean analitico;

    @NotBlank
    @Column(nullable = false)
    private String nivel;

    // Transient means it is never stored or audited, so it holds a value only after the full
    // constructor or setNivelPai, and reads back null once the entity is loaded from the database.
    @Transient
    private String nivelPai;

    // Jackson leaves this back reference out when serializing and fills it from the plan's
    // matching managed reference when reading, which breaks the plan-account-plan cycle. Bean
    // validation and the non-null join column both demand a plan.
    @NotNull
    @ManyToOne
    @JsonBackReference("plano-conta-gerencial")
    @JoinColumn(name = "planocontagerencialid", referencedColumnName = "id", nullable = false)
    private PlanoContaGerencial planoContaGerencial;

    // Sets only the id and name, leaving nivel and planoContaGerencial null, so the object does
    // not pass bean validation until those are set.
    public ContaGerencial(Long id, String nome) {
	setId(id);

	this.nome = nome;
    }

    public ContaGerencial(String codigo, String nome, Boolean contacaixa, Boolean ativo, Boolean analitico, String nivel, String nivelPai, PlanoContaGerencial planoContaGerencial) {

	this.codigo = codigo;
	this.nome = nome;
	this.contacaixa = contacaixa;
	this.ativo = ativo;
	this.analitico = analitico;
	this.nivel = nivel;
	this.nivelPai = nivelPai;
	this.planoContaGerencial = planoContaGerencial;

    }

    // JPA needs this no-argument constructor to create instances when rows are loaded.
    public ContaGerencial() {
    }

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

    public Boolean getContacaixa() {
	return contacaixa;
    }

    public void setContacaixa(Boolean contacaixa) {
	this.contacaixa = contacaixa;
    }

    public Boolean getAtivo() {
	return ativo;
    }

    public void setAtivo(Boolean ativo) {
	this.ativo = ativo;
    }

    public Boolean getAnalitico() {
	return analitico;
    }

    public void setAnalitico(Boolean analitico) {
	this.analitico = analitico;
    }

    public String getNivel() {
	return nivel;
    }

    public void setNivel(String nivel) {
	this.nivel = nivel;
    }

    public String getNivelPai() {
	return nivelPai;
    }

    public void setNivelPai(String nivelPai) {
	this.nivelPai = nivelPai;
    }

    public PlanoContaGerencial getPlanoContaGerencial() {
	return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
	this.planoContaGerencial = planoContaGerencial;
    }

}
