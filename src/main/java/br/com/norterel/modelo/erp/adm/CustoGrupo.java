/*
 * Maps a cost group in adm.custogrupo, with an optional code, a required name, an active flag and
 * a list of CustoGrupoCusto items. The group owns its items: saving, merging or removing the group
 * carries through to them, and loading a group also loads its items.
 */
package br.com.norterel.modelo.erp.adm;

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
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The entidadesequenciaid index names a column that is not among this class's own fields. Ids come
 * one per insert from adm.custogrupo_id_seq.
 */
@Entity
@Audited
@AuditTable(value = "adm_custogrupo")
@SequenceGenerator(name = "id", sequenceName = "adm.custogrupo_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custogrupo", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custogrupo_pkey", unique = true),
    @Index(columnList = "entidadesequenciaid", name = "custogrupo_entidadesequencia_fkey")
})
public class CustoGrupo extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -3723741995202912818L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false)
	private String nome;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Because mappedBy is custoGrupo, the foreign key is written from each item's custoGrupo
	// field. An item added to this list must therefore also get setCustoGrupo(this), or its
	// non-null custogrupoid fails. With SUBSELECT, the items for all groups loaded by one query
	// arrive in one extra query. An empty @OrderBy sorts items by their primary key. @Valid runs
	// validation on every item whenever the group is validated.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "custogrupo-custogrupogrupo")
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "custoGrupo")
	private List<CustoGrupoCusto> custoGrupoCustos = new ArrayList<>();

	public String getCodigo() {
		return this.codigo;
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

	public List<CustoGrupoCusto> getCustoGrupoCustos() {
		return custoGrupoCustos;
	}

	// The list is replaced, not copied. Each item in the new list still needs its custoGrupo set
	// to this group.
	public void setCustoGrupoCustos(List<CustoGrupoCusto> custoGrupoCustos) {
		this.custoGrupoCustos = custoGrupoCustos;
	}

}
