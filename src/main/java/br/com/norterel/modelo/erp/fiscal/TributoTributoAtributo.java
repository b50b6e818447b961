/*
 * Maps a dated link between a Tributo and a TributoAtributoR in the fiscal schema, audited by
 * Hibernate Envers. Unlike the two join entities beside it, it extends EntidadeBase<Long> and
 * declares its own inicio and conclusao timestamps. The table requires inicio, while conclusao may
 * stay null.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoAtributoR;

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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "tributo_tributoatributo",
	schema = "fiscal",
	indexes = {
		@Index(name = "tributo_tributoatributo_pkey", columnList = "id", unique = true),
		@Index(name = "tributo_tributoatributo_tributo_fkey", columnList = "tributoid"),
		@Index(name = "tributo_tributoatributo_ttributo_fkey", columnList = "tributoatributoid"),
	}
)
@SequenceGenerator(name="id", schema="fiscal", sequenceName="fiscal.tributo_tributoatributo_id_seq", allocationSize=1)
@Audited 
@AuditTable("fiscal_tributo_tributoatributo")
@MozaikoAtributoPrincipal("tributoAtributo.nome")
public class TributoTributoAtributo extends EntidadeBase<Long> {
 
	private static final long serialVersionUID = 4295454705560382151L;

    // Stored with date and time (TIMESTAMP). The column is NOT NULL, so saving with inicio unset
    // fails at the database.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Nullable, so a link with no conclusao is stored without an end time.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // There is no @NotNull here, so a null tributo passes Bean Validation. The NOT NULL column
    // rejects it only when the row is written.
    @ManyToOne
	@JsonBackReference(value = "tributo-tributo-atributo")
	@JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
	private Tributo tributo;

    // Same rule as tributo: the database, not validation, rejects a missing attribute. This side
    // is serialized normally because it carries no back reference.
    @ManyToOne
    @JoinColumn(name = "tributoatributoid", referencedColumnName = "id", nullable = false)
    private TributoAtributoR tributoAtributo;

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
	
	public Tributo getTributo() {
		return tributo;
	}
	
	public void setTributo(Tributo tributo) {
		this.tributo = tributo;
	}
	
	public TributoAtributoR getTributoAtributo() {
		return tributoAtributo;
	}
	
	public void setTributoAtributo(TributoAtributoR tributoAtributo) {
		this.tributoAtributo = tributoAtributo;
	}
	
}
