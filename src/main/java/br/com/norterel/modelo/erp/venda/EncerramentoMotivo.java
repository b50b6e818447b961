/*
 * Maps one row of vendas.encerramentomotivo to a JPA entity that Hibernate Envers audits, so every
 * insert, update or delete also writes a revision to the audit table. The class only holds values.
 * The id and entidadesequenciaid columns named in the indexes are not declared here, so they are
 * mapped by EntidadeBaseCadastro. New ids are drawn from vendas.encerramentomotivo_id_seq through
 * the generator named "id", one value per insert because allocationSize is 1.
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
 * Reason for closing an opportunity. tipo holds an EncerramentoMotivoTipoEnum code; it is read through
 * EncerramentoMotivoCtrl rows and audited into vendas_encerramentomotivo.
 */
@Entity
@Table(name = "encerramentomotivo", schema = "vendas", indexes = {
        @Index(name = "encerramentomotivo_pkey", columnList = "id", unique = true),
        @Index(name = "encerramentomotivo_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.encerramentomotivo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_encerramentomotivo")
public class EncerramentoMotivo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -2390912866011526415L;

    @Column
    private String codigo;

    // Checked at two levels: @NotBlank rejects null, empty or whitespace-only names during bean
    // validation, and the column itself refuses null.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column
    private Integer ordem;

    // Required only by the mapping: with no @NotNull, a null tipo passes bean validation and is
    // refused only when the row is written.
    @Column(nullable = false)
    private Integer tipo;

    // New instances start active; a row loaded from the table overwrites this default with its
    // stored value.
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

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
