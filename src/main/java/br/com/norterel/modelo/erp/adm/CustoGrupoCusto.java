/*
 * Maps one item of a cost group in adm.custogrupo_custo, which links a CustoGrupo to a CustoR and
 * carries an optional code and a padrao flag. The group's list reaches the item, and the item's
 * custoGrupo field writes the foreign key. Envers audits each revision in adm_custogrupo_custo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;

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

@Audited
@Entity
@AuditTable(value = "adm_custogrupo_custo")
@SequenceGenerator(name = "id", sequenceName = "adm.custogrupo_custo_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custogrupo_custo", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custogrupo_custo_pkey", unique = true),
    @Index(columnList = "custoid", name = "custogrupo_custo_custo_fkey"),
    @Index(columnList = "custogrupoid", name = "custogrupo_custo_custogrupo_fkey")
})
public class CustoGrupoCusto extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2173203012221485210L;

	@Column
	private String codigo;

	// There is no default, so padrao must be set before validation or insert.
	@NotNull
	@Column(nullable = false)
	private Boolean padrao;

	// This is the back side of CustoGrupo.custoGrupoCustos, which uses the same reference name.
	// Jackson writes the group's list with its items but leaves this field out of each item, and
	// when reading JSON it sets the field to the enclosing group.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "custogrupo-custogrupogrupo")
	@JoinColumn(name = "custogrupoid", referencedColumnName = "id", nullable = false)
	private CustoGrupo custoGrupo;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "custoid", referencedColumnName = "id", nullable = false)
	private CustoR custo;

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public CustoGrupo getCustoGrupo() {
		return custoGrupo;
	}

	// This must point to the group whose list holds this item. The group's own list does not write
	// custogrupoid, so that column is set only from here.
	public void setCustoGrupo(CustoGrupo custoGrupo) {
		this.custoGrupo = custoGrupo;
	}

	public CustoR getCusto() {
		return this.custo;
	}

	public void setCusto(CustoR custo) {
		this.custo = custo;
	}

}
