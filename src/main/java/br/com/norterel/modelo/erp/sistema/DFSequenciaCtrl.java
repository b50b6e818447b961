/*
 * Maps an audited JPA entity whose rows in sistema.dfsequenciactrl each point to one DFSequencia
 * through the non-null dfsequenciaid column. The AssociationOverride only renames the join column
 * of the entidade association inherited from EntidadeBaseCtrl, and that superclass supplies every
 * other mapped attribute. Ids are drawn one per insert from sistema.dfsequenciactrl_id_seq because
 * allocationSize is 1, and Hibernate Envers writes each change as a revision to
 * sistema_dfsequenciactrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>DFSequencia</code>.
 *
 * @see EntidadeBaseCtrl
 * @see br.com.norterel.modelo.erp.fiscal.DFSequencia
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.dfsequenciactrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "dfsequenciactrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "dfsequenciactrl_pkey"),
				@Index(columnList = "empresaid",                             name = "dfsequenciactrl_empresa_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "dfsequenciactrl_empresagrupo_fkey"),
				@Index(columnList = "estabelecimentoid",                     name = "dfsequenciactrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "dfsequenciactrl_estabelecimentogrupo_fkey"),
				@Index(columnList = "dfsequenciaid",                         name = "dfsequenciactrl_dfsequencia_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "dfsequenciaid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_dfsequenciactrl")
public class DFSequenciaCtrl extends EntidadeBaseCtrl<DFSequencia> {

    // Kept fixed so serialized instances stay readable; changing it makes deserialization of
    // earlier serialized forms fail with InvalidClassException.
    private static final long serialVersionUID = -5840037284326747741L;


}
