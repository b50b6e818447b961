/*
 * Maps adm.operacao with a name as its only field of its own, on top of EntidadeBase<Long>. The
 * other operation mappings build instead on EntidadeBaseR. The table declaration lists the primary
 * key index, a unique uuid index and two foreign-key indexes. Ids come from adm.operacao_id_seq
 * with allocation size 1, so every insert draws one sequence value. Envers records changes in
 * adm_operacao.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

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
 * - @apiDefine OperacaoModelo Operacao Modelo de entidade responsável por
 * representar a entidade {@link String operacao}
 */
@Entity
@Table(indexes = {@Index(name = "operacao_pkey", columnList = "id", unique = true),
        @Index(name = "operacao_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "operacao_operacaoinversa_fkey", columnList = "operacaoinversaid"),
        @Index(name = "operacao_entidadesequencia_fkey", columnList = "entidadesequenciaid")}, schema = "adm", name = "operacao")
@SequenceGenerator(name = "id", sequenceName = "adm.operacao_id_seq", schema = "adm", allocationSize = 1)

@Audited
@AuditTable(value = "adm_operacao")

public class OperacaoModeloR extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7672216730789698500L;

    // Bean Validation rejects null, empty and whitespace-only names before persisting. The
    // not-null column rejects only null, so a blank name written outside validation would still be
    // stored.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
