/*
 * Maps a control row that ties one ModeloImpressaoConfiguracao to the empresaid, empresagrupoid,
 * estabelecimentoid and estabelecimentogrupoid columns. These columns are not declared here, so
 * they come from the EntidadeBaseCtrl mapping. The class adds no state of its own, only table,
 * sequence, index and join-column settings.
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
 * The inherited association named entidade is remapped onto the non-null
 * modeloimpressaoconfiguracaoid column, so a row cannot be saved without a configuration. Envers
 * records every change in sistema_modeloimpressaoconfiguracaoctrl, and ids come one at a time from
 * the ctrl sequence.
 */
@Entity
@Table(schema = "sistema", name = "modeloimpressaoconfiguracaoctrl", indexes = {
        @Index(name = "modeloimpressaoconfiguracaoctrl_pkey", columnList = "id", unique = true),
        @Index(name = "modeloimpressaoconfiguracaoctrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "modeloimpressaoconfiguracaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "modeloimpressaoconfiguracaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "modeloimpressaoconfiguracaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "modeloimpressaoconfiguracaoctrl_modeloimpressaoconfiguracao_fkey", columnList = "modeloimpressaoconfiguracaoid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.modeloimpressaoconfiguracaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "modeloimpressaoconfiguracaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_modeloimpressaoconfiguracaoctrl")
public class ModeloImpressaoConfiguracaoCtrl extends EntidadeBaseCtrl<ModeloImpressaoConfiguracao> {

    private static final long serialVersionUID = -2387744795232522133L;
}
