/*
 * Maps one row of vendas.nivelinteresse to a JPA entity with a code, a name, an ordering number
 * and an active flag, audited by Hibernate Envers. Ids are taken one per insert from
 * vendas.nivelinteresse_id_seq through the generator named "id". The id and entidadesequenciaid
 * columns are mapped by EntidadeBaseCadastro.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Interest level of an opportunity, read through NivelInteresseCtrl rows and audited into
 * vendas_nivelinteresse.
 */
@Entity
@Table(name = "nivelinteresse", schema = "vendas", indexes = {
        @Index(name = "nivelinteresse_pkey", columnList = "id", unique = true),
        @Index(name = "nivelinteresse_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nivelinteresse_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nivelinteresse")
public class NivelInteresse extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -6736398751372580934L;

    @Column
    private String codigo;

    // Rejected when null, empty or whitespace-only.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Optional position number. Nothing here makes the values unique or contiguous, so code that
    // sorts by it must handle nulls and ties.
    @Column
    private Integer ordem;

    // Defaults to TRUE for levels built in Java.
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

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
