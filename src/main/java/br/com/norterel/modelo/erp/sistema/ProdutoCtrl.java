/*
 * Maps the control row for a Produto in sistema.produtoctrl, with Envers history in
 * sistema_produtoctrl. The class only fixes the names around the inherited EntidadeBaseCtrl
 * mapping.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Produto;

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
@Table(name = "produtoctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "produtoctrl_pkey"),
		@Index(columnList = "empresaid", name = "produtoctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "produtoctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "produtoctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "produtoctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "produtoid", name = "produtoctrl_produto_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.produtoctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// Points the inherited "entidade" association at produtoid. With nullable = false, the
		// insert is rejected unless a product is set.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "produtoid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_produtoctrl")
public class ProdutoCtrl extends EntidadeBaseCtrl<Produto> {

	private static final long serialVersionUID = -246186375470883007L;

	// Required by JPA, which builds the entity reflectively before filling its fields.
	public ProdutoCtrl(){
	}
}
