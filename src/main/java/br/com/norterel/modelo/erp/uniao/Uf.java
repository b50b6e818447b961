/*
 * Maps uniao.uf as an audited entity with a required IBGE code, name and sigla, plus optional
 * many-to-one links to PaisR through paisid and to RegiaoR through regiaoid.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.PaisR;
import br.com.norterel.modelo.erp.uniao.reduzido.RegiaoR;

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

/**
 * Indexes uf_pais_fkey and uf_regiao_fkey are not unique, so many Uf rows may share a pais or a
 * regiao.
 */
@Entity
@Table(name = "uf", schema = "uniao",
    indexes = {@Index(
        name = "uf_pkey",
        unique = true, columnList = "id"),
        @Index(
            name = "uf_pais_fkey",
            columnList = "paisid"),
        @Index(
            name = "uf_regiao_fkey",
            columnList = "regiaoid")})
@SequenceGenerator(
    name = "id",
    schema = "uniao", sequenceName = "uniao.uf_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Uf extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5254804759172834533L;

    // All three string fields use @NotBlank, which rejects null, empty and whitespace-only values,
    // and nullable = false, which makes the columns NOT NULL.
    @NotBlank
    @Column(name = "codigoibge", nullable = false)
    private String codigoIBGE;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    @NotBlank
    @Column(nullable = false)
    private String sigla;

    // Both links have no cascade and nullable join columns. A Uf may be saved without a pais or
    // regiao, and each referenced row must already exist. Nothing in this class ties the regiao to
    // the same pais.
    @ManyToOne
    @JoinColumn(name = "paisid",
        referencedColumnName = "id")
    private PaisR pais;

    @ManyToOne
    @JoinColumn(name = "regiaoid",
        referencedColumnName = "id")
    private RegiaoR regiao;

    public String getCodigoIBGE() {
        return codigoIBGE;
    }

    public void setCodigoIBGE(String codigoIBGE) {
        this.codigoIBGE = codigoIBGE;
    }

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

    public RegiaoR getRegiao() {
        return regiao;
    }

    public void setRegiao(RegiaoR regiao) {
        this.regiao = regiao;
    }
}
