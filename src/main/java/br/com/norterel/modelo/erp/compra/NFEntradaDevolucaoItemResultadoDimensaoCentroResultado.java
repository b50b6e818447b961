/*
 * Maps, as a JPA entity audited by Envers, a required value and percentage of a
 * NFEntradaDevolucaoItemResultadoDimensao, optionally tied to a CentroResultadoR. It is the child
 * side of that parent's cascaded list: this row holds the foreign key. Jackson skips the parent
 * link when writing JSON, and the parent's managed reference restores it when JSON is read.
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
@Table(name = "nfentradadevolucaoitemresultadodimensao_centroresultado", schema = "compras"
        , indexes = {
        @Index(name = "nfentradadevolucaoitemresultadodimensao_cr_pkey", columnList = "id", unique = true)
        , @Index(name = "nfentradadevolucaoitemresultadodimensao_cr_nfeditemrlt_fkey", columnList = "nfentradadevolucaoitemresultadodimensaoid")
        , @Index(name = "nfentradadevolucaoitemresultadodimensao_cr_centroresul_fkey", columnList = "centroresultadoid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoitemresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoitemresultadodimensao_centroresultado")
public class NFEntradaDevolucaoItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -8096779585048496969L;

    // Required by validation and by the column; no code here relates it to percentual or to the
    // parent's valor.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional: there is no @NotNull and the join column is nullable, so a row may exist without a
    // CentroResultadoR.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Owning side of the parent's list. It must be set before saving, since the column is NOT
    // NULL; adding the row to the parent's list alone does not fill it in.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-item-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "nfentradadevolucaoitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao;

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

    public NFEntradaDevolucaoItemResultadoDimensao getNfEntradaDevolucaoItemResultadoDimensao() {
        return nfEntradaDevolucaoItemResultadoDimensao;
    }

    // Assigns only this side; the row is not added to the parent's list, so both sides must be
    // kept in step in memory.
    public void setNfEntradaDevolucaoItemResultadoDimensao(NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao) {
        this.nfEntradaDevolucaoItemResultadoDimensao = nfEntradaDevolucaoItemResultadoDimensao;
    }
}
