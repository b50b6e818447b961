/*
 * JPA entity for a sales campaign in vendas.campanha: optional codigo, required nome, an inicio to
 * conclusao window and an ativo flag. Ids are drawn from vendas.campanha_id_seq one at a time
 * (allocationSize 1), and Envers writes each revision to vendas_campanha. The index annotations
 * declare the primary key and the entidadesequenciaid column for schema generation, while the
 * remaining base columns come from EntidadeBaseCadastro.
 */
package br.com.norterel.modelo.erp.venda;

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
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Sales campaign with its start and end dates. It is read through CampanhaCtrl rows and audited
 * into vendas_campanha.
 */
@Entity
@Table(name = "campanha", schema = "vendas", indexes = {
        @Index(name = "campanha_pkey", columnList = "id", unique = true),
        @Index(name = "campanha_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.campanha_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_campanha")
public class Campanha extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -3164095321427604457L;

    @Column
    private String codigo;

    // @NotBlank rejects null, empty and whitespace-only names during bean validation; a name of
    // three spaces would satisfy the NOT NULL column but fails here.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Both dates are stored as full timestamps and may be null; nothing in this entity checks that
    // inicio comes before conclusao.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Calendar conclusao;

    // Starts as TRUE so a new campaign is active unless changed; setting null conflicts with the
    // NOT NULL column when the row is flushed.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
