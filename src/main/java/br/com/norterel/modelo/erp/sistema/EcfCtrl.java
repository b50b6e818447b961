/*
 * Maps an audited JPA entity whose rows in sistema.ecfctrl each reference one Ecf via the non-null
 * ecfid column. The AssociationOverride places that column on the entidade association inherited
 * from EntidadeBaseCtrl. Declared indexes cover id, ecfid and the empresa, empresagrupo,
 * estabelecimento and estabelecimentogrupo id columns. Each insert draws one id from
 * sistema.ecfctrl_id_seq, and Envers stores revisions in sistema_ecfctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.Ecf;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>Ecf</code>.
 *
 * @see EntidadeBaseCtrl
 * @see Ecf
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.ecfctrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "ecfctrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "ecfctrl_pkey"),
				@Index(columnList = "empresaid",                             name = "ecfctrl_empresa_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "ecfctrl_empresagrupo_fkey"),
				@Index(columnList = "estabelecimentoid",                     name = "ecfctrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "ecfctrl_estabelecimentogrupo_fkey"),
				@Index(columnList = "ecfid",                                 name = "ecfctrl_ecf_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "ecfid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_ecfctrl")
public class EcfCtrl extends EntidadeBaseCtrl<Ecf> {

    // Kept constant so earlier serialized instances can still be read back; a different value
    // causes InvalidClassException on deserialization.
    private static final long serialVersionUID = 6095964443469254282L;
 

}
