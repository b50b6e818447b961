/*
 * Maps the control record of a CentroResultadoGrupo to sistema.centroresultadogrupoctrl as a typed
 * EntidadeBaseCtrl, and Envers keeps its history in sistema_centroresultadogrupoctrl. The class
 * has no mapped fields of its own, so the table, sequence, indexes and join column below define
 * everything specific to it.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoGrupo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override writes the inherited entidade association into centroresultadogrupoid, marked
 * non-null and pointing at CentroResultadoGrupo's id. allocationSize 1 gives each insert a fresh
 * value from sistema.centroresultadogrupoctrl_id_seq. Indexes cover that key and the inherited
 * company and establishment columns.
 */
@Entity
@Table(
		name = "centroresultadogrupoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "centroresultadogrupoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "centroresultadogrupoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "centroresultadogrupoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "centroresultadogrupoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "centroresultadogrupoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "centroresultadogrupoctrl_centroresultadogrupo_fkey", columnList = "centroresultadogrupoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.centroresultadogrupoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "centroresultadogrupoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_centroresultadogrupoctrl")
public class CentroResultadoGrupoCtrl extends EntidadeBaseCtrl<CentroResultadoGrupo> {
	private static final long serialVersionUID = 2859560712428573125L;

}
