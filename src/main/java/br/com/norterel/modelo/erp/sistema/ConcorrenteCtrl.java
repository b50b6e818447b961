/*
 * Maps table sistema.concorrentectrl, in which each row refers to one Concorrente via the entidade
 * association that EntidadeBaseCtrl declares. The class only fixes the table, the column names and
 * the auditing. Envers keeps a revision trail of these rows.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.Concorrente;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Because entidade is overridden to join on concorrenteid with nullable=false, every row names its
 * competitor. Inserts take their ids one by one from sistema.concorrentectrl_id_seq. That is the
 * effect of allocationSize=1, which keeps stored ids aligned with the database sequence. The
 * concorrenteid index makes lookups of the rows for one competitor faster. Revisions are written
 * to sistema_concorrentectrl.
 */
@Entity
@Table(name = "concorrentectrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "concorrentectrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "concorrentectrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "concorrentectrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "concorrentectrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "concorrentectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "concorrentectrl_concorrente_fkey", columnList = "concorrenteid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.concorrentectrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "concorrenteid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_concorrentectrl")
public class ConcorrenteCtrl extends 
		EntidadeBaseCtrl<Concorrente> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -8449407270178811128L;

}
