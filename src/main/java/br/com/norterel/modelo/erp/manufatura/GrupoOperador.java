/*
 * Defines an audited, persisted group that owns a list of membership rows, each linking the group
 * to one operator. The list is mapped by the row's grupoOperador field and cascades every
 * operation, so saving or removing a group carries its rows along. Each row must still have its
 * grupoOperador set for the foreign key to be written. The rows load eagerly, and a subselect
 * fetches the rows of all groups loaded by one query in a single extra query. The named managed
 * reference pairs with the back reference on the row, so JSON output nests the rows without
 * cycling back to the group.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "grupooperador", schema = "manufatura",
	indexes = {
		@Index(name = "grupooperador_pkey", columnList = "id", unique = true),
		@Index(name = "grupooperador_entidadesequencia_fkey", columnList = "entidadesequenciaid") 
})
@SequenceGenerator(name = "id", sequenceName = "manufatura.grupooperador_id_seq", schema = "manufatura", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_grupooperador")
public class GrupoOperador extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -8248910722251279871L;
	
	@Column
	private String codigo;
	
	@Column(nullable = false)
	@NotBlank
	private String nome;
	
	// New groups start active, and the column rejects null.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	// An @OrderBy with no value sorts the rows by primary key.
	@OrderBy
	@Valid
	@OneToMany(mappedBy = "grupoOperador", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "grupo-operador-operador")
	private List<GrupoOperadorOperador> grupoOperadorOperadores = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public List<GrupoOperadorOperador> getGrupoOperadorOperadores() {
		return grupoOperadorOperadores;
	}

	public void setGrupoOperadorOperadores(List<GrupoOperadorOperador> grupoOperadorOperadores) {
		this.grupoOperadorOperadores = grupoOperadorOperadores;
	}
	
}
