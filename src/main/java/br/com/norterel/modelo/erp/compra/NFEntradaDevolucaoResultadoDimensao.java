/*
 * Stores one row in the compras schema that links an NFEntradaDevolucao to a ResultadoDimensao
 * with a valor and a percentual. It also owns two child lists: centro-de-resultado rows and
 * distribution-rule rows. The foreign key sits in each child, so a child is linked only once its
 * nfEntradaDevolucaoResultadoDimensao points to this instance. Saving, merging or removing this
 * entity cascades to both lists, and loading it loads both lists eagerly. Envers records revisions
 * of all three entities in their own audit tables.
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
 * Ids come from compras.nfentradadevolucaoresultadodimensao_id_seq with allocationSize 1, so each
 * insert draws exactly one sequence value and none are reserved in memory. Envers writes every
 * revision of this row to compra_nfentradadevolucaoresultadodimensao.
 */
@Entity
@Table(name = "nfentradadevolucaoresultadodimensao", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoresultadodimensao_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradadevolucaoresultadodimensao_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid"),
        @Index(name = "nfentradadevolucaoresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoresultadodimensao")
public class NFEntradaDevolucaoResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1767396176667803019L;

    @Column
    private String codigo;

    // valor and percentual are each required twice: by Bean Validation and by the non-null column
    // mapping.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // The resultadodimensaoid column lives in this table. No cascade is declared, so the assigned
    // ResultadoDimensao must already be persistent when this row is flushed. Neither @NotNull nor
    // nullable=false is set, so the link may stay null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // This is the required owning link to the document, checked by validation and mapped to a
    // non-nullable join column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucao nfEntradaDevolucao;

    // Validation rejects an empty list with "Você deve inserir pelo menos 1 centro(s) de
    // resultado(s)", where {min} becomes 1, and @Valid checks each element's own constraints. The
    // empty @OrderBy sorts the list by the children's primary key. SUBSELECT loads the lists of
    // all parents fetched by one query in a single extra query. Jackson writes the list and skips
    // each child's back reference, then restores it to this object when reading.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "nfEntradaDevolucaoResultadoDimensao")
    private List<NFEntradaDevolucaoResultadoDimensaoCentroResultado> nfEntradaDevolucaoResultadoDimensaoCentroResultados = new ArrayList<>();

    // Follows the same rules as the centro-de-resultado list. It needs at least one element,
    // validates each one, sorts by id, cascades and fetches eagerly. Jackson pairs it with each
    // rule's back reference under its own name.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "nfEntradaDevolucaoResultadoDimensao")
    private List<NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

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

    public ResultadoDimensao getResultadoDimensao() {
        return resultadoDimensao;
    }

    public void setResultadoDimensao(final ResultadoDimensao resultadoDimensao) {
        this.resultadoDimensao = resultadoDimensao;
    }

    public NFEntradaDevolucao getNfEntradaDevolucao() {
        return nfEntradaDevolucao;
    }

    public void setNfEntradaDevolucao(final NFEntradaDevolucao nfEntradaDevolucao) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
    }

    // Returns the live managed list. An element added here with its back reference set is inserted
    // by the cascade. Removing an element does not delete its row, because orphan removal is not
    // enabled.
    public List<NFEntradaDevolucaoResultadoDimensaoCentroResultado> getNfEntradaDevolucaoResultadoDimensaoCentroResultados() {
        return nfEntradaDevolucaoResultadoDimensaoCentroResultados;
    }

    public void setNfEntradaDevolucaoResultadoDimensaoCentroResultados(final List<NFEntradaDevolucaoResultadoDimensaoCentroResultado> nfEntradaDevolucaoResultadoDimensaoCentroResultados) {
        this.nfEntradaDevolucaoResultadoDimensaoCentroResultados = nfEntradaDevolucaoResultadoDimensaoCentroResultados;
    }

    public List<NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra> getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras() {
        return nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras(final List<NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras) {
        this.nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras = nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
