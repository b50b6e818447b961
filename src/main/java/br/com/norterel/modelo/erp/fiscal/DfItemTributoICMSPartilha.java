/*
 * Maps one ICMS partilha record of a fiscal document item to fiscal.dfitemtributoicmspartilha: a
 * required Double valorBCOperacao and a required String ufST, tied to one DfItem through the
 * non-null dfitemid column and audited by Envers in fiscal_dfitemtributoicmspartilha.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Takes one sequence value per insert. The dfitemid index is not unique.
 */
@Entity
@Table(name = "dfitemtributoicmspartilha", schema = "fiscal",
        indexes = {
            @Index(name = "dfitemtributoicmspartilha_pkey",
                    columnList = "id", unique = true),
            @Index(name = "dfitemtributoicmspartilha_dfitem_fkey",
                    columnList = "dfitemid")
        })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfitemtributoicmspartilha_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributoicmspartilha")
public class DfItemTributoICMSPartilha extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7110771804273404879L;

    // The back-reference name dfitem-tributoicmspartilha must equal the managed reference on
    // DfItem for Jackson to pair them.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-tributoicmspartilha")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorbcoperacao")
    private Double valorBCOperacao;

    // No length or format is declared, so any non-null string is accepted, including an empty one.
    @NotNull
    @Column(name = "ufst")
    private String ufST;

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    public Double getValorBCOperacao() {
        return valorBCOperacao;
    }

    public void setValorBCOperacao(Double valorBCOperacao) {
        this.valorBCOperacao = valorBCOperacao;
    }

    public String getUfST() {
        return ufST;
    }

    public void setUfST(String ufST) {
        this.ufST = ufST;
    }
}
