/*
 * Links an Operacao to a TributacaoGrupo, together with its IPI legal framing and tribute
 * combination, over a validity window. It also owns the list of CFOP entries that apply to that
 * link. The CFOP children are cascaded on every entity operation and loaded eagerly, and @Valid
 * makes bean validation descend into them, so saving this entity saves and validates its CFOP
 * list. The table name constant feeds both the table and each index name, which keeps them in
 * step.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.fiscal.enumerador.LivroFiscalEnum;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name=OperacaoTributacaoGrupo.TABLE_NAME, schema="fiscal", indexes = {
	@Index(name = OperacaoTributacaoGrupo.TABLE_NAME+"_pkey", columnList="id", unique = true),
	@Index(name = OperacaoTributacaoGrupo.TABLE_NAME+"_enquadramentolegalipi_fkey", columnList="enquadramentolegalipiid"),
	@Index(name = OperacaoTributacaoGrupo.TABLE_NAME+"_operacao_fkey", columnList="operacaoid"),
	@Index(name = OperacaoTributacaoGrupo.TABLE_NAME+"_tributacaogrupo_fkey", columnList="tributacaogrupoid"),
	@Index(name = OperacaoTributacaoGrupo.TABLE_NAME+"_tributocombinacao_fkey", columnList="tributocombinacaoid"),
})
@SequenceGenerator(name = "id", sequenceName = "fiscal.operacao_tributacaogrupo_id_seq", schema = "fiscal", allocationSize = 1)
@Audited
@AuditTable(value="fiscal_operacao_tributacaogrupo")
public class OperacaoTributacaoGrupo extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6730761788959925868L;
	
	// @Table and every index name are built from this constant; for example, the index on
	// operacaoid is named operacao_tributacaogrupo_operacao_fkey. Changing the constant renames
	// all of them at once.
	protected static final String TABLE_NAME = "operacao_tributacaogrupo";
	
	// New instances default to true, but the column itself allows null, so an explicitly set null
	// is persisted as null.
	@Getter
	@Setter
	@Column(name="incidenabase")
	private Boolean incideNaBase = Boolean.TRUE;
	
	// The field is stored as the enum's integer value rather than as the enum, and it defaults to
	// the value of TRIBUTADO. The formatter annotation ties it to LivroFiscalEnum for report
	// formatting.
	@Getter
	@Setter
	@NotNull
	@MozaikoFormatterEnum(enumerador = LivroFiscalEnum.class)
	@Column(name="livrofiscal", nullable = false)
	private Integer livroFiscal = LivroFiscalEnum.TRIBUTADO.getValue();
	
	@Getter
	@Setter
	@NotNull
	@Column(nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar inicio;
	
	@Getter
	@Setter
	@Temporal(value = TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;
	
	// Unlike the other links, this one has no @NotNull, so a missing Operacao is caught only by
	// the NOT NULL column at flush, not by bean validation.
	@ManyToOne
	@JsonBackReference(value = "operacao-tributacao")
	@JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private Operacao operacao;
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tributacaogrupoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private TributacaoGrupo tributacaoGrupo;
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "enquadramentolegalipiid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private EnquadramentoLegalIpi enquadramentoLegalIpi;
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private TributoCombinacao tributoCombinacao;
	
	// Each child points back through its operacaoTributacaoGrupo field, which holds the foreign
	// key. Adding an entry here without setting that field leaves the child's required parent
	// null.
	@Getter
	@Setter
	@Valid
	@OneToMany(mappedBy = "operacaoTributacaoGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JsonManagedReference(value = "operacao-tributacao-grupo-cfop")
	private List<OperacaoTributacaoGrupoCFOP> operacaoTributacaoGrupoCFOPs = new ArrayList<>();
	
}
