/*
 * Persists one item of an IntegradorVinculacao in sistema.integradorvinculacaoitem, pairing an
 * internal identifier with an external one and carrying its own code and active flag. Envers keeps
 * every change in sistema_integradorvinculacaoitem. Each item belongs to exactly one binding. Its
 * back reference is left out of JSON output, so serializing the parent's list does not loop back
 * to the parent.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "integradorvinculacaoitem", schema = "sistema",
        indexes = {@Index(name = "integradorvinculacaoitem_pkey", columnList = "id", unique = true),
                @Index(name = "integradorvinculacaoitem_integradorvinculacao_fkey", columnList = "integradorvinculacaoid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.integradorvinculacaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_integradorvinculacaoitem")
public class IntegradorVinculacaoItem extends EntidadeBase<Long> {
    private static final long serialVersionUID = 7887398551763261873L;

    @Column
    private String codigo;

    // New objects start true, and the column is declared not null.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column(name = "identificadorinterno")
    private String identificadorInterno;

    @Column(name = "identificadorexterno")
    private String identificadorExterno;

    // This field is what fills integradorvinculacaoid, because the parent's list is mapped by it.
    // An item added to that list without this field set fails the @NotNull check and has no parent
    // key to save.
    @NotNull
    @ManyToOne
    @JsonBackReference("integrador-integrador-vinculacao-item")
    @JoinColumn(name = "integradorvinculacaoid", referencedColumnName = "id", nullable = false)
    private IntegradorVinculacao integradorVinculacao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public String getIdentificadorInterno() {
        return identificadorInterno;
    }

    public void setIdentificadorInterno(String identificadorInterno) {
        this.identificadorInterno = identificadorInterno;
    }

    public String getIdentificadorExterno() {
        return identificadorExterno;
    }

    public void setIdentificadorExterno(String identificadorExterno) {
        this.identificadorExterno = identificadorExterno;
    }

    public IntegradorVinculacao getIntegradorVinculacao() {
        return integradorVinculacao;
    }

    public void setIntegradorVinculacao(IntegradorVinculacao integradorVinculacao) {
        this.integradorVinculacao = integradorVinculacao;
    }
}
