/*
 * Maps an audited JPA entity whose rows in sistema.encerramentomotivoctrl each reference one
 * EncerramentoMotivo through the non-null encerramentomotivoid column. The AssociationOverride
 * redirects the entidade association inherited from EntidadeBaseCtrl to that column, and the
 * superclass supplies every other mapped attribute. Indexes are declared on id,
 * encerramentomotivoid and the empresaid, empresagrupoid, estabelecimentoid and
 * estabelecimentogrupoid columns. With allocationSize 1, each insert takes one value from
 * sistema.encerramentomotivoctrl_id_seq, and Envers writes revisions to
 * sistema_encerramentomotivoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.EncerramentoMotivo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>EncerramentoMotivo</code>.
 *
 * @see EntidadeBaseCtrl
 * @see EncerramentoMotivo
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.encerramentomotivoctrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "encerramentomotivoctrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "encerramentomotivoctrl_pkey"),
				@Index(columnList = "empresaid",                             name = "encerramentomotivoctrl_empresa_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "encerramentomotivoctrl_empresagrupo_fkey"),
				@Index(columnList = "estabelecimentoid",                     name = "encerramentomotivoctrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "encerramentomotivoctrl_estabelecimentogrupo_fkey"),
				@Index(columnList = "encerramentomotivoid",                  name = "encerramentomotivoctrl_encerramentomotivo_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "encerramentomotivoid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_encerramentomotivoctrl")
public class EncerramentoMotivoCtrl extends EntidadeBaseCtrl<EncerramentoMotivo> {

    // Fixed so that previously serialized instances still deserialize; changing it raises
    // InvalidClassException when they are read.
    private static final long serialVersionUID = -7665503451556226813L;


}
