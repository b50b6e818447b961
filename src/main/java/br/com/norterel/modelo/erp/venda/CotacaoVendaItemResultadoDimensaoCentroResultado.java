/*
 * Maps one result-centre share of a quotation item's result dimension, with its value and
 * percentage. Each row is a child in the centre list of CotacaoVendaItemResultadoDimensao, which
 * cascades saves and deletes to it and validates it through @Valid.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = {
        @Index(name = "cotacaoitemresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitemresultadodimensao_centroresultado_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "cotacaoitemresultadodimensao_centroresultado_centroresul_fkey", columnList = "centroresultadoid"),
        @Index(name = "cotacaoitemresultadodimensao_centroresultado_ctsditemrlt_fkey", columnList = "cotacaoitemresultadodimensaoid")
}, schema = "vendas", name = "cotacaoitemresultadodimensao_centroresultado")
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoitemresultadodimensao_centroresultado_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable(value = "vendas_cotacaoitemresultadodimensao_centroresultado")
@Getter
@Setter
public class CotacaoVendaItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {
    private static final long serialVersionUID = 9204839430178809297L;

    // Required by Bean Validation and by the NOT NULL column; the percentage below follows the
    // same rule.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // The centre itself is optional: there is no @NotNull and the join column allows null.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Owning side of the parent list's mappedBy, so this field alone sets the foreign key. Adding
    // the row to the parent list without setting it leaves the column null, and the insert is
    // rejected. Jackson omits this field when writing JSON.
    @NotNull
    @ManyToOne
    @JsonBackReference("cotacao-item-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "cotacaoitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao;
}
