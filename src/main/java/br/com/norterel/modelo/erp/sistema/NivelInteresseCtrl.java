/*
 * Maps a control row linking one NivelInteresse to the company, company-group, establishment and
 * establishment-group columns. These columns are inherited from EntidadeBaseCtrl, since none are
 * declared here.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.NivelInteresse;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is redirected to the non-null nivelinteresseid column, so a row is refused without a
 * NivelInteresse. The index on that column and the four scope indexes speed joins, ids come singly
 * from sistema.nivelinteressectrl_id_seq, and Envers writes changes to sistema_nivelinteressectrl.
 */
@Entity
@Table(schema = "sistema", name = "nivelinteressectrl", indexes = {
        @Index(name = "nivelinteressectrl_pkey", columnList = "id", unique = true),
        @Index(name = "nivelinteressectrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "nivelinteressectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "nivelinteressectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "nivelinteressectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "nivelinteressectrl_niveinteresse_fkey", columnList = "nivelinteresseid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.nivelinteressectrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "nivelinteresseid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_nivelinteressectrl")
public class NivelInteresseCtrl extends EntidadeBaseCtrl<NivelInteresse> {
    private static final long serialVersionUID = 3641197073576650275L;
}
