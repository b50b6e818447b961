/*
 * Maps the invoice summary of one Df as an audited row in fiscal.dffatura: an optional number plus
 * original, discount and net amounts. It is linked one-to-one to its Df through the required dfid
 * column and written as a child of that Df in JSON.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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

@Entity
@javax.persistence.Table(name = "dffatura", schema = "fiscal", indexes = {
		@Index(name = "dffatura_pkey", columnList = "id", unique = true),
		@Index(name = "dffatura_df_fkey", columnList = "dfid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dffatura_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dffatura")
public class DfFatura extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4192456935660757154L;

	// The only field without @NotNull, so a fatura can be saved with no number.
	@Column
	private String numero;

	@NotNull
	@Column(name = "valororiginal")
	private BigDecimal valorOriginal;

	@NotNull
	@Column(name = "valordesconto")
	private BigDecimal valorDesconto;

	// Stored as given, not derived. With an original of 100.00 and a discount of 10.00, nothing
	// here sets 90.00, so the caller must supply the net value.
	@NotNull
	@Column(name = "valorliquido")
	private BigDecimal valorLiquido;

	// One-to-one back reference "df-fatura": Jackson skips it when writing and fills it from the
	// Df side when reading.
	@OneToOne
	@JsonBackReference(value = "df-fatura")
	@JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
	@NotNull
	private Df df;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String aNumero) {
		numero = aNumero;
	}

	public BigDecimal getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(BigDecimal aValorOriginal) {
		valorOriginal = aValorOriginal;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal aValorDesconto) {
		valorDesconto = aValorDesconto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal aValorLiquido) {
		valorLiquido = aValorLiquido;
	}

	public Df getDf() {
		return df;
	}

	public void setDf(Df aDf) {
		df = aDf;
	}

}
