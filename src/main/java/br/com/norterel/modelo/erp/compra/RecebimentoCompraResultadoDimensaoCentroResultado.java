/*
 * Maps one row of compras.recebimentocompraresultadodimensao_centroresultado, which is an amount
 * and a percentage assigned to a CentroResultadoR under one RecebimentoCompraResultadoDimensao.
 * The parent reaches these rows through its inverse list, but this class holds the foreign key, so
 * a row is linked only when setRecebimentoCompraResultadoDimensao is called. Jackson leaves that
 * link out when writing JSON and fills it from the enclosing parent when reading.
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

/**
 * Envers records each change to this row in the audit table named here, and allocationSize 1 draws
 * one sequence value for each new row.
 */
@Entity
@Table(name = "recebimentocompraresultadodimensao_centroresultado",
        schema = "compras",
        indexes = {
                @Index(name = "recebimentocompraresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
                @Index(name = "recebimentocompraresultadodimensao_centroresult_recbcomres_fkey", columnList = "recebimentocompraresultadodimensaoid"),
                @Index(name = "recebimentocompraresultadodimensao_centroresult_centresult_fkey", columnList = "centroresultadoid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompraresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompraresultadodimensao_centroresultado")
public class RecebimentoCompraResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 7104552997592426882L;

    // Required along with percentual, so a null fails Bean Validation, which the parent's @Valid
    // list also runs for each child.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional, because the join column accepts null and nothing validates it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Holds recebimentocompraresultadodimensaoid and is required, and its reference name must
    // equal the managed reference on the parent's result-center list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recebimentocompra-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "recebimentocompraresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao;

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

    public RecebimentoCompraResultadoDimensao getRecebimentoCompraResultadoDimensao() {
        return recebimentoCompraResultadoDimensao;
    }

    public void setRecebimentoCompraResultadoDimensao(RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao) {
        this.recebimentoCompraResultadoDimensao = recebimentoCompraResultadoDimensao;
    }

}
