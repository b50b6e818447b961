/*
 * Maps one vendas.nfsaidaresultadodimensao_centroresultado row, which assigns part of a
 * NFSaidaResultadoDimensao to a CentroResultadoR as an amount and a percentage. It is the child
 * side of the parent's centro resultado list, and this row's nfsaidaresultadodimensaoid column is
 * the only stored link. Envers audits changes into
 * vendas_nfsaidaresultadodimensao_centroresultado.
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
@Table(name = "nfsaidaresultadodimensao_centroresultado", schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaresultadodimensao_centroresultado_nfsaidaresultadodim_fkey", columnList = "nfsaidaresultadodimensaoid"),
                @Index(name = "nfsaidaresultadodimensao_centroresultado_centroresult_fkey", columnList = "centroresultadoid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas" + ".nfsaidaresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaresultadodimensao_centroresultado")
public class NFSaidaResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 8521799918109579096L;

    // The amount and percentual are BigDecimal, matching the parent's fields, and both are
    // required.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Owning one-to-one whose centroresultadoid column may be null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // This side holds the required link that the parent's mappedBy list reads. @JsonBackReference
    // leaves it out of JSON output and Jackson restores it from the parent when reading, so the
    // name must equal the parent's managed reference.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "nfsaidaresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private NFSaidaResultadoDimensao nfSaidaResultadoDimensao;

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

    public NFSaidaResultadoDimensao getNfSaidaResultadoDimensao() {
        return nfSaidaResultadoDimensao;
    }

    // Set this before persisting; otherwise the NOT NULL foreign key fails, even if the row is
    // already in the parent's list.
    public void setNfSaidaResultadoDimensao(NFSaidaResultadoDimensao nfSaidaResultadoDimensao) {
        this.nfSaidaResultadoDimensao = nfSaidaResultadoDimensao;
    }
}
