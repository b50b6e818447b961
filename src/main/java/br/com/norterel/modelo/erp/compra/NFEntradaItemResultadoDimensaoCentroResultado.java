/*
 * Maps one result-center share of a NFEntradaItemResultadoDimensao, stored in
 * compras.nfentradaitemresultadodimensao_centroresultado and audited by Envers into the matching
 * compras_ table. It is the child, and owning, side of the parent's
 * nfEntradaItemResultadoDimensaoCentroResultados list: its join column holds the foreign key,
 * while the parent validates it and cascades persistence to it.
 */
package br.com.norterel.modelo.erp.compra;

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
@Table(name = "nfentradaitemresultadodimensao_centroresultado", indexes = {
        @Index(name = "nfentradaitemresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradaitemresultadodimensao_centroresultado_nfeditemrlt_fkey", columnList = "nfentradaitemresultadodimensaoid"),
        @Index(name = "nfentradaitemresultadodimensao_centroresultado_centroresul_fkey", columnList = "centroresultadoid")}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitemresultadodimensao_centroresultado_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitemresultadodimensao_centroresultado")
public class NFEntradaItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -1668224530993135427L;

    // Both valor and percentual are required; the parent's @Valid applies these checks to each
    // list element whenever the parent is validated.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional link: it has neither @NotNull nor nullable = false, so a row may be saved without a
    // CentroResultadoR.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Must be set to the parent whose list holds this row; because the parent uses mappedBy, this
    // field, not the list, decides the stored nfentradaitemresultadodimensaoid. As a JSON back
    // reference it is left out of output, which avoids a parent-child loop, and Jackson fills it
    // in when it reads the parent with this row in its list.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    @JsonBackReference(value = "nfentrada-item-resultado-dimensao-centro-resultado")
    private NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao;

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return this.percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public CentroResultadoR getCentroResultado() {
        return this.centroResultado;
    }

    public void setCentroResultado(CentroResultadoR centroResultado) {
        this.centroResultado = centroResultado;
    }

    public NFEntradaItemResultadoDimensao getNfEntradaItemResultadoDimensao() {
        return this.nfEntradaItemResultadoDimensao;
    }

    public void setNfEntradaItemResultadoDimensao(NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao) {
        this.nfEntradaItemResultadoDimensao = nfEntradaItemResultadoDimensao;
    }
}
