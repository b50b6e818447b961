/*
 * Maps the Catalogo variant of EntidadeBaseCtrl to sistema.catalogoctrl, with its revision trail
 * in sistema_catalogoctrl. All fields and accessors are inherited, so this class only decides
 * where rows live and how they join to Catalogo.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Catalogo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The non-null catalogoid column stores the inherited entidade link to Catalogo's id.
 * sistema.catalogoctrl_id_seq supplies keys with allocationSize 1, one call per insert. The
 * indexes apply to the base's company and establishment columns and to catalogoid.
 */
@Entity
@Table(
		name = "catalogoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "catalogoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "catalogoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "catalogoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "catalogoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "catalogoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "catalogoctrl_catalogo_fkey", columnList = "catalogoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.catalogoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "catalogoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_catalogoctrl")
public class CatalogoCtrl extends EntidadeBaseCtrl<Catalogo> {
	private static final long serialVersionUID = 8810571153996012792L;

}
