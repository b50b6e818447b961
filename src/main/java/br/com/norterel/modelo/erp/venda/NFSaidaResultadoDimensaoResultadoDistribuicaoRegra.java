/*
 * Maps one vendas.nfsaidaresultadodimensao_resultadodistribuicaoregra row, which links a
 * NFSaidaResultadoDimensao to a ResultadoDistribuicaoRegra with an amount and a percentage. It
 * mirrors the centro resultado child: the parent lists it with mappedBy, and this side stores the
 * foreign key. Envers audits changes into
 * vendas_nfsaidaresultadodimensao_resultadodistribuicaoregra.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
@Table(name = "nfsaidaresultadodimensao_resultadodistribuicaoregra", schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaresultadodimensao_resultadodistribuicaoregra_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaresultadodimensao_resultadodistr_nfsaidaresultadodim_fkey", columnList = "nfsaidaresultadodimensaoid"),
                @Index(name = "nfsaidaresultadodimensao_resultadodistregra_resudistreg_fkey", columnList = "resultadodistribuicaoregraid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas" + ".nfsaidaresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaresultadodimensao_resultadodistribuicaoregra")
public class NFSaidaResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 1258370339013013462L;

    // Held as Double, unlike the BigDecimal amounts in the parent and in the centro resultado
    // rows, so code that combines them must convert between the two types. Both validation and the
    // column require it.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Owning one-to-one to the full ResultadoDistribuicaoRegra entity; the column may be null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // The required link is written from this side. Its back-reference name must stay equal to the
    // parent list's managed reference so that Jackson pairs the two.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "nfsaidaresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private NFSaidaResultadoDimensao nfSaidaResultadoDimensao;

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
        return resultadoDistribuicaoRegra;
    }

    public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
    }

    public NFSaidaResultadoDimensao getNfSaidaResultadoDimensao() {
        return nfSaidaResultadoDimensao;
    }

    // Call this with the owning parent before saving, because adding the row to the parent's list
    // does not fill the NOT NULL foreign key.
    public void setNfSaidaResultadoDimensao(NFSaidaResultadoDimensao nfSaidaResultadoDimensao) {
        this.nfSaidaResultadoDimensao = nfSaidaResultadoDimensao;
    }
}
