/*
 * Represents one membership of an operator in a GrupoOperador, carrying its own code and active
 * flag. This side owns both foreign keys, grupooperadorid and operadorid. Each is declared
 * non-null in the column mapping and @NotNull for bean validation, so a row cannot be saved
 * without a group and an operator. Rows are audited into their own table alongside the group.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.reduzido.OperadorR;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
@Table(
	name = "grupooperador_operador", schema = "manufatura",
	indexes = {
		@Index(name = "grupooperador_operador_pkey", columnList = "id", unique = true),
		@Index(name = "grupooperador_operador_grupooperador_fkey", columnList = "grupooperadorid"),
		@Index(name = "grupooperador_operador_operador_fkey", columnList = "operadorid")
})
@SequenceGenerator(name = "id", sequenceName = "manufatura.grupooperador_operador_id_seq", schema = "manufatura", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_grupooperador_operador")
public class GrupoOperadorOperador extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7678339650822798692L;
	
	@Column
	private String codigo;
	
	// Defaults to active, the same default the group uses for its own flag.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	// Jackson skips this field when writing JSON, which breaks the group-row-group cycle. When
	// reading, Jackson fills it from the enclosing group's managed list that carries the same
	// reference name.
	@JsonBackReference(value = "grupo-operador-operador")
	@ManyToOne
	@JoinColumn(name = "grupooperadorid", referencedColumnName = "id", nullable = false)
	@NotNull
	private GrupoOperador grupoOperador;
	
	@ManyToOne
	@JoinColumn(name = "operadorid", referencedColumnName = "id", nullable = false)
	@NotNull
	private OperadorR operador;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public GrupoOperador getGrupoOperador() {
		return grupoOperador;
	}

	public void setGrupoOperador(GrupoOperador grupoOperador) {
		this.grupoOperador = grupoOperador;
	}

	public OperadorR getOperador() {
		return operador;
	}

	public void setOperador(OperadorR operador) {
		this.operador = operador;
	}
	
}
