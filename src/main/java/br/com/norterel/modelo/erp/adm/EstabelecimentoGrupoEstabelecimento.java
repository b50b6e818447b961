/*
 * Maps one row that links an Estabelecimento to an EstabelecimentoGrupo, stored in
 * adm.estabelecimentogrupo_estabelecimento. Both references are required by Bean Validation and by
 * non-null join columns. The pair is declared unique, so an establishment can appear at most once
 * in a given group. Hibernate Envers records each change in the named audit table.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 makes the provider take one sequence value for each inserted row instead of
 * reserving a block, so ids follow the sequence one for one.
 */
@Entity
@Table(
		name = "estabelecimentogrupo_estabelecimento",
		schema = "adm",
		indexes = {		
				@Index(name = "estabelecimentogrupo_estabelecimento_pkey", columnList = "id", unique = true),
				@Index(name = "estabelecimentogrupo_estabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid"),
				@Index(name = "estabelecimentogrupo_estabelecimento_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
			},
		uniqueConstraints = {
                @UniqueConstraint(columnNames = { "estabelecimentogrupoid", "estabelecimentoid" }) 
            })
@SequenceGenerator(
	    name = "id", 
	    schema = "adm", 
	    sequenceName = "adm.estabelecimentogrupo_estabelecimento_id_seq", 
	    allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimentogrupo_estabelecimento")
public class EstabelecimentoGrupoEstabelecimento extends EntidadeBase<Long> {
	
	private static final long serialVersionUID = -5776900757012281103L;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;
	
	// Jackson leaves this field out when writing JSON because it is the back side of the
	// "estabelecimento-grupo-estabelecimento" pair. This keeps a group and its links from
	// serializing each other in a loop, and on reading Jackson fills the field from the managing
	// side.
	@NotNull
	@ManyToOne
	@JsonBackReference("estabelecimento-grupo-estabelecimento")
	@JoinColumn(name = "estabelecimentogrupoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoGrupo estabelecimentoGrupo;

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public EstabelecimentoGrupo getEstabelecimentoGrupo() {
		return estabelecimentoGrupo;
	}

	public void setEstabelecimentoGrupo(EstabelecimentoGrupo estabelecimentoGrupo) {
		this.estabelecimentoGrupo = estabelecimentoGrupo;
	}
	

}
