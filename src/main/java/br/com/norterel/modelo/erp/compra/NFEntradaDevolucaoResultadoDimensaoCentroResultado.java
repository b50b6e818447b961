/*
 * Child row of NFEntradaDevolucaoResultadoDimensao that assigns a valor and a percentual to one
 * CentroResultadoR. It owns the nfentradadevolucaoresultadodimensaoid foreign key, so its parent
 * field alone decides which dimension row it belongs to. It is saved and removed through the
 * parent's cascade, and Envers audits it in
 * compra_nfentradadevolucaoresultadodimensao_centroresultado.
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
@Table(name = "nfentradadevolucaoresultadodimensao_centroresultado", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradadevolucaoresultadodimensao_centroresultaj_edrc_fkey", columnList = "nfentradadevolucaoresultadodimensaoid"),
        @Index(name = "nfentradaresultadodimensao_centroresultado_centroresult_fkey", columnList = "centroresultadoid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoresultadodimensao_centroresultado")
public class NFEntradaDevolucaoResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -315153655175216590L;

    // Both amounts are BigDecimal and mandatory, checked by validation and by the non-null
    // columns.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // This optional link (no @NotNull, nullable join column) points to a CentroResultadoR that
    // must already be persistent. No cascade is declared, so saving this row never inserts or
    // changes the centre.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Jackson leaves this field out of JSON and sets it to the enclosing parent when the parent's
    // list is read under the same reference name. Rows built in code must set it by hand before
    // the parent is saved, or the @NotNull check fails.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "nfentradadevolucaoresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao;

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(final BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(final BigDecimal percentual) {
        this.percentual = percentual;
    }

    public CentroResultadoR getCentroResultado() {
        return centroResultado;
    }

    public void setCentroResultado(final CentroResultadoR centroResultado) {
        this.centroResultado = centroResultado;
    }

    public NFEntradaDevolucaoResultadoDimensao getNfEntradaDevolucaoResultadoDimensao() {
        return nfEntradaDevolucaoResultadoDimensao;
    }

    // This setter is the only place the relationship is stored: a row added to the parent's list
    // without it has no parent key to write.
    public void setNfEntradaDevolucaoResultadoDimensao(final NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao) {
        this.nfEntradaDevolucaoResultadoDimensao = nfEntradaDevolucaoResultadoDimensao;
    }
}
