/*
 * Maps one row of vendas.nivelameaca to a JPA entity holding a code, a name and an active flag,
 * with each change recorded by Hibernate Envers in the audit table. Ids are drawn one per insert
 * from vendas.nivelameaca_id_seq through the generator named "id". The id and entidadesequenciaid
 * columns named in the indexes are mapped by EntidadeBaseCadastro.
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
 * Threat level of a competitor, read through NivelAmeacaCtrl rows and audited into
 * vendas_nivelameaca.
 */
@Entity
@Table(name = "nivelameaca", schema = "vendas", indexes = {
        @Index(name = "nivelameaca_pkey", columnList = "id", unique = true),
        @Index(name = "nivelameaca_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nivelameaca_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nivelameaca")
public class NivelAmeaca extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 5501846693018287241L;

    @Column
    private String codigo;

    // Blank names fail bean validation before the insert reaches the database.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Starts as TRUE, so a new level is active unless set otherwise.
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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
