/*
 * Maps financeiro.centroresultadogrupo as an audited JPA entity that carries nome, codigo and the
 * list of CentroResultadoRR children that point back to it. Loading a group also loads its
 * children, and persist, merge and remove operations flow from the group down to them.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "centroresultadogrupo", schema = "financeiro")
@Audited
@AuditTable("financeiro_centroresultadogrupo")
public class CentroResultadoGrupoRR extends EntidadeBaseR {

	private static final long serialVersionUID = -3238603557493892982L;

	private String nome;

	private String codigo;

	/**
	 * Inverse side: the foreign key is held by each child's centroResultadoGrupo field, so a child
	 * added only to this list is not linked in the database until that field is set too. Jackson
	 * serializes this list and pairs it with a back reference of the same name on the child.
	 */
	@JsonManagedReference("centro-resultado-grupo-r")
	@OneToMany(mappedBy = "centroResultadoGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CentroResultadoRR> centroResultados = new ArrayList<>();

	public CentroResultadoGrupoRR() {
	}

	/**
	 * Keeps the given list itself rather than a copy; passing null replaces the empty default
	 * list.
	 */
	public CentroResultadoGrupoRR(Long id, String uuid, String nome, String codigo, List<CentroResultadoRR> centroResultados) {
		this.setId(id);
		this.setUuid(uuid);
		this.nome = nome;
		this.codigo = codigo;
		this.centroResultados = centroResultados;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public List<CentroResultadoRR> getCentroResultados() {
		return centroResultados;
	}

	public void setCentroResultados(List<CentroResultadoRR> centroResultados) {
		this.centroResultados = centroResultados;
	}

}
