/*
 * Records caminhoDLL for one EquipamentoCFe, together with the period in which the setting
 * applies, in fiscal.equipamentocfesat. Rows reference their parent through equipamentocfeid and
 * take ids one at a time from fiscal.equipamentocfesat_id_seq. Envers audits them into
 * fiscal_equipamentocfesat. The getters and setters only read and write fields, so no check on the
 * string or the dates happens in this class.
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

@Entity
@Table(name = "equipamentocfesat", schema = "fiscal", indexes = {
    @Index(name = "equipamentocfesat_pkey", columnList = "id")
        ,
    @Index(name = "equipamentocfesat_equipamentocfe_fkey", columnList = "equipamentocfeid")}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentocfesat_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_equipamentocfesat")
public class EquipamentoCFeSAT extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8755224891469395260L;

    // Mapped to column caminhodll. The value is kept as a plain string, and this class never opens
    // or checks it.
    @Column(name = "caminhodll")
    private String caminhoDLL;

    // Required owning side of the link to the parent. Jackson's back reference leaves it out of
    // JSON output.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "equipamentocfe-sat")
    @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false)
    private EquipamentoCFe equipamentoCFe;

    // inicio is non-null in the column mapping but has no @NotNull. conclusao may be null, leaving
    // the period open.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // JPA needs this no-argument constructor to create instances when it reads rows.
    public EquipamentoCFeSAT() {
    }

    public EquipamentoCFeSAT(String caminhoDLL,
            EquipamentoCFe equipamentoCFe, Calendar inicio,
            Calendar conclusao) {
        this.caminhoDLL = caminhoDLL;
        this.equipamentoCFe = equipamentoCFe;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getCaminhoDLL() {
        return caminhoDLL;
    }

    public void setCaminhoDLL(String caminhoDLL) {
        this.caminhoDLL = caminhoDLL;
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
