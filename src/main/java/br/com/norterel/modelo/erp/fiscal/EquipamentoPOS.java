/*
 * Persists a terminal record in fiscal.equipamentopos with free-text codigo, nome,
 * chaveRequisicao, codigoEstabelecimento and numeroSerie, an ativo flag, and a period from inicio
 * to conclusao. It extends EntidadeBaseCadastro and has indexes on id and entidadesequenciaid. Ids
 * come from fiscal.equipamentopos_id_seq one at a time, and Envers writes each change to
 * fiscal_equipamentopos.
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
 * POS terminal used for payment requests (VFP-e): serial number, the establishment code and the
 * request key it is registered with.
 */
@Entity
@Table(name = "equipamentopos", schema = "fiscal", indexes = { @Index(name = "equipamentopos_pkey", columnList = "id", unique = true),
        @Index(name = "equipamentopos_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentopos_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_equipamentopos")
public class EquipamentoPOS extends EntidadeBaseCadastro {

    // Fixed so that serialized instances stay readable after recompiling while the field layout
    // stays compatible.
    private static final long serialVersionUID = 3382117735041790213L;

    // Only the id index is unique, so the table does not stop two terminals from sharing a codigo.
    @Column
    private String codigo;

    @Column
    private String nome;

    // These three text columns have no length or format rule at the entity level; any limit comes
    // from the table definition.
    @Column(name = "chaverequisicao")
    private String chaveRequisicao;

    @Column(name = "codigoestabelecimento")
    private String codigoEstabelecimento;

    @Column(name = "numeroserie")
    private String numeroSerie;

    // New rows start active; a null ativo counts as active in the lookups.
    @Column
    private Boolean ativo = Boolean.TRUE;

    // Required: the column is non-nullable, so an insert without a start instant fails. TIMESTAMP
    // keeps both date and time of day.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // May be null. The entity does not compare it with inicio, so keeping the two in order is left
    // to the code that sets them.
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

    public String getChaveRequisicao() {
        return chaveRequisicao;
    }

    public void setChaveRequisicao(String chaveRequisicao) {
        this.chaveRequisicao = chaveRequisicao;
    }

    public String getCodigoEstabelecimento() {
        return codigoEstabelecimento;
    }

    public void setCodigoEstabelecimento(String codigoEstabelecimento) {
        this.codigoEstabelecimento = codigoEstabelecimento;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    // Accepts null, which replaces the TRUE set at construction.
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

    // Stores the caller's Calendar itself rather than a copy, so later changes to that object show
    // up here.
    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

}
