/*
 * Maps table sistema.certificadodigitalctrl, where each row carries, through the entidade
 * association inherited from EntidadeBaseCtrl, a link to one CertificadoDigital. The class defines
 * no behaviour of its own. Envers auditing records every insert, update and delete of these rows.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is remapped to certificadodigitalid, which is a non-null column, so no row can exist
 * without its certificate. The generator is registered under the name "id" and takes one value per
 * insert from sistema.certificadodigitalctrl_id_seq, because allocationSize=1 disables batching.
 * Envers writes revisions to sistema_certificadodigitalctrl, and each row's history can be read
 * back from there.
 */
@Entity
@Table(name = "certificadodigitalctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "certificadodigitalctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "certificadodigitalctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "certificadodigitalctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "certificadodigitalctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "certificadodigitalctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "certificadodigitalctrl_certificadodigital_fkey", columnList = "certificadodigitalid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.certificadodigitalctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "certificadodigitalid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_certificadodigitalctrl")
public class CertificadoDigitalCtrl extends 
		       EntidadeBaseCtrl<CertificadoDigital> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 2381052584910595116L;

	
}
