package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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

/**
 * Classe que representa o modelo de dado dos componentes de uma nota fiscal eletrônica do tipo CTE.
 *
 */
@Entity
@Table(name = "dfctecomponentes", schema = "fiscal", indexes = {
        @Index(name = "dfctecomponentes_pkey", columnList = "id", unique = true),
        @Index(name = "dfctecomponentes_dfcte_fkey", columnList = "dfcteid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfctecomponentes_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfctecomponentes")
public class DfCteComponentes extends EntidadeBase<Long> {

    // Changing this value makes previously serialized instances unreadable.
    private static final long serialVersionUID = -6251736430577539487L;

    @NotNull
    @Column(name = "nomecomponente")
    private String nomeComponente;
    
    // No name is given, so the column is "valor".
    @NotNull
    @Column
    private BigDecimal valor;
    
    // Owning side of DfCte.dfCteComponentes: this column is what links the row, so it must be set
    // before saving. It is left out of JSON output and restored by Jackson only when read inside
    // the enclosing DfCte.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfcte-componentes")//Parent.
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCte dfCte;

    /**
     * @return the nomeComponente
     */
    public String getNomeComponente() {
        return nomeComponente;
    }

    /**
     * @param nomeComponente the nomeComponente to set
     */
    public void setNomeComponente(String nomeComponente) {
        this.nomeComponente = nomeComponente;
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * @return the dfCte
     */
    public DfCte getDfCte() {
        return dfCte;
    }

    /**
     * @param dfCte the dfCte to set
     */
    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }
    
}
