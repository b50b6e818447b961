/*
 * Stores four required decimal values per Produto and Uf over a validity window: federal imported,
 * federal national, state and municipal. Each row also carries required versao and fonte strings.
 * Several rows can reference the same product, each scoped to one Uf, and Envers audits every
 * change.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.uniao.Uf;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "produtoconfigfiscallei12741",
	schema = "fiscal",
	indexes = {
		@Index(name = "produtoconfigfiscallei12741_pkey", columnList = "id", unique = true),
		@Index(name = "produtoconfigfiscallei12741_uuid_u", columnList = "uuid", unique = true),
		@Index(name = "produtoconfigfiscallei12741_produto_fkey", columnList = "produtoid"),
		@Index(name = "produtoconfigfiscallei12741_uf_fkey", columnList = "ufid")
	}	
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.produtoconfigfiscallei12741_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_produtoconfigfiscallei12741")
public class ProdutoConfigFiscalLei12741 extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6040787339066975182L;

	@Column
	@Getter
	@Setter
	private String codigo;
	
	// New rows start active, and a null value is refused only by the NOT NULL column.
	@Column(nullable = false)
	@Getter
	@Setter
	private Boolean ativo = Boolean.TRUE;
	
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Getter
	@Setter
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;
	
	@MozaikoData
	@Getter
	@Setter
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;
	
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "produto-configuracao-fiscal-lei12741")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private Produto produto;
	
	// The Uf is required. Together with produto it scopes a row, but neither index is unique, so
	// nothing at the table level prevents two rows for the same pair.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "ufid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private Uf uf;
	
	// @NotNull is checked by bean validation only. The column annotation leaves nullable at its
	// default, so the database itself accepts null for this value and the three that follow.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "federalimportado", precision = 2)
	@Getter
	@Setter
	private BigDecimal federalImportado;
	
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "federalnacional", precision = 2)
	@Getter
	@Setter
	private BigDecimal federalNacional;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "estadual", precision = 2)
	@Getter
	@Setter
	private BigDecimal estadual;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "municipal", precision = 2)
	@Getter
	@Setter
	private BigDecimal municipal;
	
	// versao and fonte are required by bean validation but mapped with default columns, so their
	// column names follow the field names and the columns allow null.
	@NotNull
	@Getter
	@Setter
	private String versao;
	
	@NotNull
	@Getter
	@Setter
	private String fonte;
	
}
