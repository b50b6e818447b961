/*
 * Maps financeiro.planocontagerencial, a named plan that owns a list of ContaGerencial, with
 * changes audited by Envers into financeiro_planocontagerencial. The plan is the inverse side of
 * that list: each ContaGerencial writes the foreign key from its own planoContaGerencial field.
 * Saving the plan cascades every operation to the accounts, and validating it also validates each
 * account.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
        schema = "financeiro", name = "planocontagerencial",
        indexes = {
                @Index(name = "planocontagerencial_pkey", columnList = "id", unique = true),
                @Index(name = "planocontagerencial_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.planocontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_planocontagerencial")
public class PlanoContaGerencial extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 3677405756107868760L;

    @Column
    private String codigo;

    // nome must be non-null with at least one non-whitespace character, while codigo is optional.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // EAGER with SUBSELECT loads the accounts of all plans fetched together in one extra query,
    // ordered by primary key. The accounts' back references are skipped in JSON, so
    // plan-to-account serialization does not loop.
    @Valid
    @OrderBy
    @JsonManagedReference("plano-conta-gerencial")
    @OneToMany(mappedBy = "planoContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<ContaGerencial> contaGerenciais = new ArrayList<>();

    public PlanoContaGerencial() {
    }

    // Stores the given list itself and whatever ativo is passed, so a null ativo replaces the TRUE
    // default and fails the NOT NULL column. The accounts' planoContaGerencial field is not set
    // here and must point to this plan before saving.
    public PlanoContaGerencial(String codigo, String nome, Boolean ativo, List<ContaGerencial> contaGerenciais) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.contaGerenciais = contaGerenciais;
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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public List<ContaGerencial> getContaGerenciais() {
        return contaGerenciais;
    }

    public void setContaGerenciais(List<ContaGerencial> contaGerenciais) {
        this.contaGerenciais = contaGerenciais;
    }
}
