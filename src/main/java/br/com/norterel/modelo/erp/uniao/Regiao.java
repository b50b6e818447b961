/*
 * Maps uniao.regiao as an audited entity with a required nome, an optional sigla and a many-to-one
 * link to PaisR through paisid. Envers audits Regiao itself but not the PaisR it references.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.PaisR;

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

@Entity
@Table(name = "regiao", schema = "uniao",
    indexes = {
        @Index(
            name = "regiao_pkey",
            unique = true, columnList = "id"),
        @Index(
            name = "regiao_pais_fkey",
            unique = true, columnList = "paisid")})
@SequenceGenerator(
    name = "id", schema = "uniao",
    sequenceName = "uniao.regiao_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Regiao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3983594649327430364L;

    // @NotBlank rejects null, empty and whitespace-only names before flush, and nullable = false
    // adds the same rule as a NOT NULL column.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column
    private String sigla;

    // With no cascade option, the PaisR must already be persisted. Setting it to null leaves
    // paisid empty, because the join column allows null.
    @ManyToOne
    @JoinColumn(name = "paisid",
        referencedColumnName = "id")
    private PaisR pais;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public PaisR getPais() {
        return pais;
    }

    public void setPais(PaisR pais) {
        this.pais = pais;
    }

}
