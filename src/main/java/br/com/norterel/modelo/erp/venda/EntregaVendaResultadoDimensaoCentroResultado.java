/*
 * Maps one allocation line under an EntregaVendaResultadoDimensao that gives a CentroResultadoR a
 * valor and a percentual. The parent's centro-resultado list creates, saves and loads these rows
 * through cascade and mappedBy, while this class holds the foreign key in
 * entregavendaresultadodimensaoid. Envers audits each change, and Jackson leaves out the back
 * reference when writing the row inside its parent.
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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "entregavendaresultadodimensao_centroresultado", schema = "vendas", indexes = {
        @Index(name = "entregavendaresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendaresultadodimensao_centroresultado_entvendres_fkey", columnList = "entregavendaresultadodimensaoid"),
        @Index(name = "entregavendaresultadodimensao_centroresultado_centroresu_fkey", columnList = "centroresultadoid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaresultadodimensao_centroresultado")
public class EntregaVendaResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -1812067018591888634L;
    // Valor and percentual are required both by @NotNull and by the NOT NULL columns.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;
    // Optional link to the center, because its join column is nullable by default.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;
    // This side owns the relationship: its value is what Hibernate writes to the foreign key, and
    // that column is NOT NULL, so a child added only to the parent's list cannot be inserted.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entregavenda-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "entregavendaresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private EntregaVendaResultadoDimensao entregaVendaResultadoDimensao;

    public EntregaVendaResultadoDimensaoCentroResultado() {
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public CentroResultadoR getCentroResultado() {
        return centroResultado;
    }

    public void setCentroResultado(CentroResultadoR centroResultado) {
        this.centroResultado = centroResultado;
    }

    public EntregaVendaResultadoDimensao getEntregaVendaResultadoDimensao() {
        return entregaVendaResultadoDimensao;
    }

    // Call this with the parent before saving; the parent's cascade then writes the child with the
    // correct key.
    public void setEntregaVendaResultadoDimensao(EntregaVendaResultadoDimensao entregaVendaResultadoDimensao) {
        this.entregaVendaResultadoDimensao = entregaVendaResultadoDimensao;
    }

}
