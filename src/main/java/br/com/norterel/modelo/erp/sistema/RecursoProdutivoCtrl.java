/*
 * Maps one RecursoProdutivo to a control row in sistema.recursoprodutivoctrl, with every change
 * recorded by Envers in sistema_recursoprodutivoctrl. All fields are inherited from
 * EntidadeBaseCtrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.RecursoProdutivo;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 keeps Hibernate in step with a sequence that increments by one. For example,
 * if the sequence stands at 10, the next insert gets 11 and the one after gets 12.
 */
@Entity
@Table(name = "recursoprodutivoctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "recursoprodutivoctrl_pkey"),
		@Index(columnList = "empresaid", name = "recursoprodutivoctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "recursoprodutivoctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "recursoprodutivoctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "recursoprodutivoctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "recursoprodutivoid", name = "recursoprodutivoctrl_recursoprodutivo_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.recursoprodutivoctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// Remaps the inherited "entidade" association onto recursoprodutivoid. Because it is
		// non-null, a row cannot exist without a productive resource.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "recursoprodutivoid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_recursoprodutivoctrl")
public class RecursoProdutivoCtrl extends EntidadeBaseCtrl<RecursoProdutivo> {

	// Changing this breaks reading previously serialized instances.
	private static final long serialVersionUID = -7072910410316200641L;

	public RecursoProdutivoCtrl(){
	}
}
