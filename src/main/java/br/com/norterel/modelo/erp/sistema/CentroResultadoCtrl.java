/*
 * Persists control rows for CentroResultado in sistema.centroresultadoctrl through the generic
 * EntidadeBaseCtrl, and Envers records revisions in sistema_centroresultadoctrl. The class
 * contributes mapping metadata only and declares no columns itself; each row belongs to exactly
 * one CentroResultado.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is remapped to the required centroresultadoid column, a foreign key to
 * CentroResultado's id. The generator named id draws from sistema.centroresultadoctrl_id_seq with
 * allocationSize 1, one value per insert. The indexed empresaid and estabelecimentoid columns come
 * from the inherited mapping.
 */
@Entity
@Table(
		name = "centroresultadoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "centroresultadoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "centroresultadoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "centroresultadoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "centroresultadoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "centroresultadoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "centroresultadoctrl_centroresultado_fkey", columnList = "centroresultadoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.centroresultadoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "centroresultadoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_centroresultadoctrl")
public class CentroResultadoCtrl extends EntidadeBaseCtrl<CentroResultado> {
	private static final long serialVersionUID = -7862159080967608821L;

}
