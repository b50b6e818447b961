/*
 * Maps one duplicata of a fiscal document Df as an audited row in fiscal.dfduplicata, holding its
 * number, due date and amount. Many rows can point to the same Df through the required dfid
 * foreign key.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;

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
@javax.persistence.Table(name = "dfduplicata", schema = "fiscal", indexes = {
		@Index(name = "dfduplicata_pkey", columnList = "id", unique = true),
		@Index(name = "dfduplicata_df_fkey", columnList = "dfid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfduplicata_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfduplicata")
public class DfDuplicata extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7929605674587660491L;

	// The column name comes from the field name because @Column gives none.
	@NotNull
	@Column
	private String numero;

	@NotNull
	@Column
	private Calendar vencimento;

	// BigDecimal keeps money amounts exact, with no binary floating-point rounding.
	@NotNull
	@Column(name = "valor")
	private BigDecimal valor;

	// Many-to-one, so one Df can carry several duplicatas. The "df-duplicata" back reference is
	// left out of JSON and filled from the Df side when reading.
	@ManyToOne
	@JsonBackReference(value = "df-duplicata")
	@JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
	@NotNull
	private Df df;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String aNumero) {
		numero = aNumero;
	}

	public Calendar getVencimento() {
		return vencimento;
	}

	public void setVencimento(Calendar aVencimento) {
		vencimento = aVencimento;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal aValor) {
		valor = aValor;
	}

	public Df getDf() {
		return df;
	}

	public void setDf(Df aDf) {
		df = aDf;
	}

}
