/*
 * Maps fiscal.tributoconfiguracaovalor, which holds a numeric valor for one TributoConfiguracaoTRB
 * paired with one TributoTributoAtributoTRB. Unlike its sibling entities, it carries no inicio or
 * conclusao range. As with the others, @Immutable keeps Hibernate from writing setter changes on a
 * loaded row back to the database.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

@Entity
@Table(name = "tributoconfiguracaovalor", schema = "fiscal", indexes = {
        @Index(name="tributoconfiguracaovalor_pkey", columnList="id", unique=true),
        @Index(name="tributoconfiguracaovalor_tributoconfiguracao_fkey", columnList="tributoconfiguracaoid"),
        @Index(name="tributoconfiguracaovalor_ttributo_fkey", columnList="tributotributoatributoid")
        })
@Immutable
public class TributoConfiguracaoValorTRB {

    // No generator is declared, so the id comes from the stored row or the caller.
    @Id
    private Long id;
    // The column rejects null, and the Java default of 0 lets a new instance pass that constraint
    // without a setter call.
    @Column(nullable = false)
    private Long status = 0l;
    // precision is only a schema-generation hint that JPA applies to decimal columns. The Java
    // value is a binary Double, so a figure such as 0.1 is not held exactly.
    @Column(precision=2)
    private Double valor;
    // Required both by Bean Validation and by the non-null join column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributoconfiguracaoid", referencedColumnName = "id", nullable = false)
    private TributoConfiguracaoTRB tributoConfiguracao;
    // With no mappedBy, this side holds the tributotributoatributoid key; it links the value to
    // exactly one TributoTributoAtributoTRB row.
    @NotNull
    @OneToOne
    @JoinColumn(name = "tributotributoatributoid", referencedColumnName = "id", nullable = false)
    private TributoTributoAtributoTRB tributoTributoAtributo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public TributoConfiguracaoTRB getTributoConfiguracao() {
        return tributoConfiguracao;
    }

    public void setTributoConfiguracao(TributoConfiguracaoTRB tributoConfiguracao) {
        this.tributoConfiguracao = tributoConfiguracao;
    }

    public TributoTributoAtributoTRB getTributoTributoAtributo() {
        return tributoTributoAtributo;
    }

    public void setTributoTributoAtributo(TributoTributoAtributoTRB tributoTributoAtributo) {
        this.tributoTributoAtributo = tributoTributoAtributo;
    }

}
