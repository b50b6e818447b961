/*
 * Maps a control record for one ListaProduto in sistema.listaprodutoctrl, reusing every field of
 * EntidadeBaseCtrl. The inherited entidade association is re-pointed to a required listaprodutoid
 * column, and that column is indexed alongside id and the four empresa and estabelecimento
 * columns. Ids come from sistema.listaprodutoctrl_id_seq one value per insert, and Envers records
 * each revision in sistema_listaprodutoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.compra.ListaProduto;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The class body adds nothing, so any new column has to be added to EntidadeBaseCtrl or declared
 * here with a matching schema change.
 */
@Entity
@Table(name = "listaprodutoctrl", schema = "sistema",
        indexes = { @Index(name = "listaprodutoctrl_pkey", columnList = "id", unique = true),
                @Index(name = "listaprodutoctrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "listaprodutoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "listaprodutoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "listaprodutoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                @Index(name = "listaprodutoctrl_listaproduto_fkey", columnList = "listaprodutoid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "sistema.listaprodutoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = {@JoinColumn(name = "listaprodutoid", referencedColumnName = "id", nullable = false)})
@Audited
@AuditTable("sistema_listaprodutoctrl")
public class ListaProdutoCtrl extends EntidadeBaseCtrl<ListaProduto> {
    private static final long serialVersionUID = -4862623470110804953L;
}
