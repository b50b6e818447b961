/*
 * Maps one row of compras.recebimentocompraresultadodimensao, which ties a RecebimentoCompra to an
 * optional ResultadoDimensao with an amount and a percentage. Each row owns two child collections:
 * result-center rows and distribution-rule rows. Every child holds the foreign key back to this
 * row in its own recebimentoCompraResultadoDimensao field, so both lists are the inverse side and
 * are persisted, merged and removed together with this row by cascade. Bean Validation requires
 * each list to hold at least one element and checks every child as well. Jackson writes the
 * children as nested arrays and drops their link back to this object.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes each change to this row into the audit table named here, and allocationSize 1
 * means the generator reads one sequence value for each new row.
 */
@Entity
@Table(name = "recebimentocompraresultadodimensao",
        schema = "compras",
        indexes = {
                @Index(name = "recebimentocompraresultadodimensao_pkey", columnList = "id", unique = true),
                @Index(name = "recebimentocompraresultadodimensao_recebimentocompra_fkey", columnList = "recebimentocompraid"),
                @Index(name = "recebimentocompraresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompraresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompraresultadodimensao")
public class RecebimentoCompraResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4204065411544887865L;

    @Column
    private String codigo;

    // Required along with percentual, so a null fails Bean Validation before the flush, and the
    // column itself is declared non-null.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional link, because the join column allows null and nothing validates it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // This side owns recebimentocompraid, so the column is filled by setting the parent here, and
    // a null fails validation.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompra recebimentoCompra;

    // Any child added to this list must also get setRecebimentoCompraResultadoDimensao(this), or
    // its required foreign key stays null and validation fails. An empty list fails @Size,
    // @OrderBy with no property sorts by primary key, and SUBSELECT loads the children of every
    // parent fetched by one query with a single extra query.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "recebimentocompra-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "recebimentoCompraResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraResultadoDimensaoCentroResultado> recebimentoCompraResultadoDimensaoCentroResultados = new ArrayList<>();

    // Follows the same rules as the result-center list, and its reference name must equal the one
    // on the child's back reference for Jackson to pair the two sides.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "recebimentocompra-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "recebimentoCompraResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra> recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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

    public ResultadoDimensao getResultadoDimensao() {
        return resultadoDimensao;
    }

    public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
        this.resultadoDimensao = resultadoDimensao;
    }

    public RecebimentoCompra getRecebimentoCompra() {
        return recebimentoCompra;
    }

    public void setRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
        this.recebimentoCompra = recebimentoCompra;
    }

    public List<RecebimentoCompraResultadoDimensaoCentroResultado> getRecebimentoCompraResultadoDimensaoCentroResultados() {
        return recebimentoCompraResultadoDimensaoCentroResultados;
    }

    // Replaces the list reference itself, so passing null leaves a null collection where the
    // initializer would otherwise give an empty one.
    public void setRecebimentoCompraResultadoDimensaoCentroResultados(List<RecebimentoCompraResultadoDimensaoCentroResultado> recebimentoCompraResultadoDimensaoCentroResultados) {
        this.recebimentoCompraResultadoDimensaoCentroResultados = recebimentoCompraResultadoDimensaoCentroResultados;
    }

    public List<RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra> getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras() {
        return recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras(List<RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra> recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras) {
        this.recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras = recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
