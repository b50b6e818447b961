/*
 * Applies the same control mapping to Pessoa. Rows go to sistema.pessoactrl, ids come from
 * sistema.pessoactrl_id_seq, and Envers writes revisions to sistema_pessoactrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Pessoa;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoactrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "pessoactrl_pkey"),
		@Index(columnList = "empresaid", name = "pessoactrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "pessoactrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "pessoactrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "pessoactrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "pessoaid", name = "pessoactrl_pessoa_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.pessoactrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "pessoaid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_pessoactrl")
public class PessoaCtrl extends EntidadeBaseCtrl<Pessoa> {

	// Keep this value fixed so serialized copies stay readable.
	private static final long serialVersionUID = -5797396945320259085L;

	public PessoaCtrl(){
	}
}
