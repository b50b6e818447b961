/*
 * Maps an audited JPA entity storing control rows in sistema.depositoctrl, each of which
 * references one Deposito via the non-null depositoid column. The AssociationOverride points the
 * inherited entidade association at that column, and every other mapped attribute comes from
 * EntidadeBaseCtrl. Because allocationSize is 1, each insert takes a single value from
 * sistema.depositoctrl_id_seq with no cached block. Hibernate Envers copies every change into the
 * sistema_depositoctrl audit table.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Deposito;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>Deposito</code>.
 *
 * @see EntidadeBaseCtrl
 * @see Deposito
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.depositoctrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "depositoctrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "depositoctrl_pkey"),
				@Index(columnList = "empresaid",                             name = "depositoctrl_empresa_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "depositoctrl_empresagrupo_fkey"),
				@Index(columnList = "estabelecimentoid",                     name = "depositoctrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "depositoctrl_estabelecimentogrupo_fkey"),
				@Index(columnList = "depositoid",                            name = "depositoctrl_deposito_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_depositoctrl")
public class DepositoCtrl extends EntidadeBaseCtrl<Deposito> {

    // Must stay unchanged for previously serialized instances to deserialize; a new value triggers
    // InvalidClassException.
    private static final long serialVersionUID = 8751156387062605285L;


}
