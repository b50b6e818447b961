/*
 * Maps, as a JPA entity audited by Hibernate Envers, a value and a percentage for one
 * ResultadoDimensao within a single NFEntradaDevolucaoItem. It owns two child lists:
 * NFEntradaDevolucaoItemResultadoDimensaoCentroResultado rows and
 * NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra rows. The children hold the
 * foreign key back to this row, so each child must point at this instance before it is saved.
 * Persist, merge and remove on this entity cascade to both lists. Validation descends into every
 * child, and Jackson writes the children while skipping their link back here.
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
import org.springframework.lang.NonNull;

/**
 * With allocationSize = 1, Hibernate takes a fresh sequence value for every insert instead of
 * reserving a block. The listed indexes are applied only when Hibernate generates the schema.
 */
@Entity
@Table(name = "nfentradadevolucaoitemresultadodimensao", schema = "compras"
        , indexes = {
        @Index(name = "nfentradadevolucaoitemresultadodimensao_pkey", columnList = "id", unique = true)
        , @Index(name = "nfentradadevolucaoitemresultadodimensao_nfentradadevite_fkey", columnList = "nfentradadevolucaoitemid")
        , @Index(name = "nfentradadevolucaoitemresultadodimensao_resultadodimeso_fkey", columnList = "resultadodimensaoid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoitemresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoitemresultadodimensao")
public class NFEntradaDevolucaoItemResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3986114379542165117L;

    // No constraints, so codigo may be null.
    @Column
    private String codigo;

    // A null value is rejected by Bean Validation and by the NOT NULL column; nothing in this
    // class relates valor to percentual.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Bean Validation rejects a row without a dimension, although the join column allows null.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // Owning side of the link to the parent item, required by validation and by the column. It has
    // no cascade, so the item must already be managed or saved when this row is flushed.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoitemid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoItem nfEntradaDevolucaoItem;

    // Inverse side of the child's nfEntradaDevolucaoItemResultadoDimensao field, which holds the
    // join column. @Size(min = 1) together with @Valid fails validation on an empty list and
    // checks each child. Eager loading with SUBSELECT loads the lists of all parents fetched
    // together in one extra query. @OrderBy without a value sorts children by primary key. When
    // JSON is read, Jackson sets each child's back reference of the same name to this row.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-item-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "nfEntradaDevolucaoItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoItemResultadoDimensaoCentroResultado> nfEntradaDevolucaoItemResultadoDimensaoCentroResultados = new ArrayList<>();

    // Follows the same rules as the list above, paired by name with the back reference in
    // NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra. An empty list fails
    // validation with the distribution message.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-item-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "nfEntradaDevolucaoItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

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

    public NFEntradaDevolucaoItem getNfEntradaDevolucaoItem() {
        return nfEntradaDevolucaoItem;
    }

    public void setNfEntradaDevolucaoItem(NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {
        this.nfEntradaDevolucaoItem = nfEntradaDevolucaoItem;
    }

    public List<NFEntradaDevolucaoItemResultadoDimensaoCentroResultado> getNfEntradaDevolucaoItemResultadoDimensaoCentroResultados() {
        return nfEntradaDevolucaoItemResultadoDimensaoCentroResultados;
    }

    // Stores the given list itself, not a copy, so later changes to the caller's list show up
    // here. A null list passes the @Size check, since Bean Validation treats null as valid for
    // @Size.
    public void setNfEntradaDevolucaoItemResultadoDimensaoCentroResultados(List<NFEntradaDevolucaoItemResultadoDimensaoCentroResultado> nfEntradaDevolucaoItemResultadoDimensaoCentroResultados) {
        this.nfEntradaDevolucaoItemResultadoDimensaoCentroResultados = nfEntradaDevolucaoItemResultadoDimensaoCentroResultados;
    }

    public List<NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra> getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras() {
        return nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras(List<NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras) {
        this.nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras = nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
