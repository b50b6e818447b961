/*
 * Maps a control row linking one NivelAmeaca to the inherited empresaid, empresagrupoid,
 * estabelecimentoid and estabelecimentogrupoid columns. All fields and behaviour come from
 * EntidadeBaseCtrl, and only the mapping is set here.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.NivelAmeaca;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade association is remapped to the non-null nivelameacaid column, so a row
 * always names a NivelAmeaca. Five named indexes back the key and foreign-key lookups, and Envers
 * audits changes into sistema_nivelameacactrl.
 */
@Entity
@Table(schema = "sistema", name = "nivelameacactrl", indexes = {
        @Index(name = "nivelameacactrl_pkey", columnList = "id", unique = true),
        @Index(name = "nivelameacactrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "nivelameacactrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "nivelameacactrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "nivelameacactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "nivelameacactrl_nivelameaca_fkey", columnList = "nivelameacaid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.nivelameacactrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "nivelameacaid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_nivelameacactrl")
public class NivelAmeacaCtrl extends EntidadeBaseCtrl<NivelAmeaca> {

    private static final long serialVersionUID = 2378988962585578932L;
}
