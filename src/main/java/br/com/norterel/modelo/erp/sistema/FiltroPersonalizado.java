/*
 * JPA entity for a saved custom filter with an optional code, a required name and an active flag.
 * It is stored in sistema.filtropersonalizado, with ids drawn one at a time from its sequence, and
 * audited into sistema_filtropersonalizado.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Filtro personalizado salvo pelo usuário, com controle por instalação (FiltroPersonalizadoCtrl).
 */
@Entity
@Table(name = "filtropersonalizado", schema = "sistema", indexes = {
        @Index(name = "filtropersonalizado_pkey", columnList = "id", unique = true)
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.filtropersonalizado_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_filtropersonalizado")
public class FiltroPersonalizado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3271930440529128745L;

    // codigo has no constraint here, so it may be null or repeated.
    @Column
    private String codigo;

    // Bean validation rejects a null, empty or whitespace-only name before the not-null column is
    // checked.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Active by default for new objects; a null set later is caught only by the column on flush.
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
