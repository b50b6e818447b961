/*
 * An Envers-audited JPA entity for sistema.etapamontagemctrl. It adds no fields beyond what
 * EntidadeBaseCtrl maps. It binds the inherited "entidade" association to an EtapaMontagem through
 * the required column etapamontagemid.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.EtapaMontagem;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The table also declares indexes on empresaid, empresagrupoid, estabelecimentoid and
 * estabelecimentogrupoid. Ids come one at a time from sistema.etapamontagemctrl_id_seq because the
 * allocationSize is 1.
 */
@Entity
@Table(
        name = "etapamontagemctrl",
        schema = "sistema",
        indexes = {
                @Index(name = "etapamontagemctrl_pkey", columnList = "id", unique = true),
                @Index(name = "etapamontagemctrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "etapamontagemctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "etapamontagemctrl_etapamontagem_fkey", columnList = "etapamontagemid"),
                @Index(name = "etapamontagemctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "etapamontagemctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.etapamontagemctrl_id_seq", schema = "sistema", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "etapamontagemid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_etapamontagemctrl")
public class EtapaMontagemCtrl
        extends EntidadeBaseCtrl<EtapaMontagem> {

    private static final long serialVersionUID = -5401727248194914374L;
}
