/*
 * JPA entity, audited by Envers, storing how much of one EntregaVendaItemResultadoDimensao goes to
 * one CentroResultadoR, as a valor and a percentual. It is the element type of that parent's
 * eager, cascading list and carries the foreign key back to the parent. Validation and persistence
 * from the parent reach these rows only through that list. Each row's back field must point at the
 * same parent.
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

/**
 * allocationSize 1 makes each insert draw the next value from the named sequence.
 */
@Entity
@Table(
        name = "entregavendaitemresultadodimensao_centroresultado",
        schema = "vendas",
        indexes = {
                @Index(name = "entregavendaitemresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
                @Index(name = "entregavendaitemresultadodimensao_centroresultado_cenresul_fkey", columnList = "centroresultadoid"),
                @Index(name = "entregavendaitemresultadodimensao_centroresult_envditemrlt_fkey", columnList = "entregavendaitemresultadodimensaoid")
        }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.entregavendaitemresultadodimensao_centroresultado_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable("vendas_entregavendaitemresultadodimensao_centroresultado")
public class EntregaVendaItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -3953358846357810357L;

    // Both amounts are required and kept as BigDecimal, like the parent's amounts.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional link: there is no @NotNull and the join column is nullable, so a row may be saved
    // with no CentroResultadoR.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Carries the foreign key to the parent. The back-reference name matches the managed reference
    // on the parent's list, so Jackson omits this field when serializing the parent and restores
    // it when deserializing the list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entregavenda-item-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "entregavendaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao;

    public EntregaVendaItemResultadoDimensaoCentroResultado(){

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

    public EntregaVendaItemResultadoDimensao getEntregaVendaItemResultadoDimensao() {
        return entregaVendaItemResultadoDimensao;
    }

    // Must be called with the owning parent for each element placed in its list. A null here fails
    // @NotNull.
    public void setEntregaVendaItemResultadoDimensao(EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao) {
        this.entregaVendaItemResultadoDimensao = entregaVendaItemResultadoDimensao;
    }
}
