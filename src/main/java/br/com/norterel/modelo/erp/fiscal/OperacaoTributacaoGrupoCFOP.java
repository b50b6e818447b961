/*
 * Maps one CFOP entry under an OperacaoTributacaoGrupo, with an optional code, a default flag and
 * a validity window. The parent holds the cascaded collection of these rows, while this side holds
 * the foreign key that Hibernate writes. Envers audits each change into its own table.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.Cfop;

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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "operacaotributacaogrupocfop",
	schema = "fiscal",
	indexes = {
		@Index(name = "operacaotributacaogrupocfop_pkey", columnList = "id", unique = true),
		@Index(name = "operacaotributacaogrupocfop_cfop_fkey", columnList = "cfopid"),
		@Index(name = "operacaotributacaogrupocfop_operacaotributacaogrupo_fkey", columnList = "operacaotributacaogrupoid")
	}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.operacaotributacaogrupocfop_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_operacaotributacaogrupocfop")
public class OperacaoTributacaoGrupoCFOP extends EntidadeBase<Long> {
	
	private static final long serialVersionUID = 8597307351419666208L;

	@Getter
	@Setter
	private String codigo;
	
	// The flag defaults to false and the column is NOT NULL. There is no @NotNull, though, so an
	// explicitly set null passes validation and fails only on insert.
	@Getter
	@Setter
	@Column(nullable = false)
	private Boolean padrao = Boolean.FALSE;
	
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
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "cfopid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private Cfop cfop;
	
	// This is the owning side of the parent's mappedBy list. Jackson skips it on output and
	// restores it only when the parent's list is deserialized, so code that builds entries
	// directly must set it itself.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "operacao-tributacao-grupo-cfop")
	@JoinColumn(name = "operacaotributacaogrupoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private OperacaoTributacaoGrupo operacaoTributacaoGrupo;
	
}
