/*
 * Maps an audited JPA entity whose rows in sistema.dispositivoctrl each reference one Dispositivo
 * through the non-null dispositivoid column. The AssociationOverride assigns that column to the
 * entidade association inherited from EntidadeBaseCtrl, and that superclass supplies every other
 * mapped attribute. Ids are taken one per insert from sistema.dispositivoctrl_id_seq because
 * allocationSize is 1. Hibernate Envers writes each insert, update and delete as a revision row in
 * sistema_dispositivoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>Dispositivo</code>.
 *
 * @see EntidadeBaseCtrl
 * @see Dispositivo
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.dispositivoctrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "dispositivoctrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "dispositivoctrl_pkey"),
				@Index(columnList = "dispositivoid",                         name = "dispositivoctrl_dispositivoid_fkey"),
                @Index(columnList = "empresaid",                             name = "dispositivoctrl_dispositivoid_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "dispositivoctrl_empresagrupo_fkey"),
                @Index(columnList = "estabelecimentoid",                     name = "dispositivoctrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "dispositivoctrl_estabelecimentogrupo_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "dispositivoid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_dispositivoctrl")
public class DispositivoCtrl extends EntidadeBaseCtrl<Dispositivo> {

    // Changing this value makes instances serialized under the current one fail to deserialize
    // with InvalidClassException.
    private static final long serialVersionUID = 91585345893302106L;

}
