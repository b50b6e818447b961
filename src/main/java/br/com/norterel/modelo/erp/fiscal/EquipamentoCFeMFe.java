/*
 * Persists one dated record for an EquipamentoCFe in fiscal.equipamentocfemfe, holding the strings
 * caminhoEntrada and caminhoSaida. The class is a plain JPA bean. The empty constructor lets the
 * persistence provider build instances, the full constructor fills every field declared here, and
 * the getters and setters only read and write fields. Hibernate Envers copies each change into
 * fiscal_equipamentocfemfe. Jackson skips the parent link when serializing, so the parent and
 * child do not recurse into each other.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Because allocationSize is 1, each insert takes one value from fiscal.equipamentocfemfe_id_seq
 * instead of reserving a block. The two Index entries describe the key column and the foreign key
 * column.
 */
@Entity
@Table(name = "equipamentocfemfe", schema = "fiscal", indexes = {
    @Index(name = "equipamentocfemfe_pkey", columnList = "id")
        ,
    @Index(name = "equipamentocfemfe_equipamentocfe_fkey", columnList = "equipamentocfeid")}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentocfemfe_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_equipamentocfemfe")
public class EquipamentoCFeMFe extends EntidadeBase<Long> {

    private static final long serialVersionUID = -2531900815764360899L;

    @Column
    private String caminhoEntrada;

    @Column
    private String caminhoSaida;

    // Owning side of the link: equipamentocfeid holds the parent's id. The link is declared
    // required both for bean validation and in the join column mapping.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "equipamentocfe-me")
    @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false)
    private EquipamentoCFe equipamentoCFe;

    // The start timestamp is non-null in the column mapping but has no @NotNull, so a missing
    // value is caught by the mapping rather than by bean validation. conclusao stays nullable,
    // which leaves the period open.
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public EquipamentoCFeMFe() {
    }

    // Takes every field except the inherited key and stores each argument as passed, with no null
    // checks; conclusao may be null.
    public EquipamentoCFeMFe(String caminhoEntrada, String caminhoSaida,
            EquipamentoCFe equipamentoCFe, Calendar inicio,
            Calendar conclusao) {
        this.caminhoEntrada = caminhoEntrada;
        this.caminhoSaida = caminhoSaida;
        this.equipamentoCFe = equipamentoCFe;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getCaminhoEntrada() {
        return caminhoEntrada;
    }

    public void setCaminhoEntrada(String caminhoEntrada) {
        this.caminhoEntrada = caminhoEntrada;
    }

    public String getCaminhoSaida() {
        return caminhoSaida;
    }

    public void setCaminhoSaida(String caminhoSaida) {
        this.caminhoSaida = caminhoSaida;
    }

    public EquipamentoCFe getEquipamentoCFe() {
        return equipamentoCFe;
    }

    public void setEquipamentoCFe(EquipamentoCFe equipamentoCFe) {
        this.equipamentoCFe = equipamentoCFe;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

}
