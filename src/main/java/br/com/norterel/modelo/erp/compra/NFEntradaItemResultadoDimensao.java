/*
 * Maps one row of compras.nfentradaitemresultadodimensao: a ResultadoDimensao applied to an
 * NFEntradaItem, with an amount, a percentage and two required child lists, one of result-center
 * rows and one of distribution-rule rows. Both lists cascade every persistence operation and load
 * eagerly, and Hibernate fetches each list for all loaded parents in one extra subselect query.
 * Both lists are mapped by the children's nfEntradaItemResultadoDimensao field, so the child side
 * writes the foreign key. Envers records each revision in compras_nfentradaitemresultadodimensao.
 * JSON output nests the children inside this object, and the children leave out their link back to
 * it.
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
 * The generator draws from compras.nfentradaitemresultadodimensao_id_seq with allocationSize 1, so
 * each insert takes exactly one sequence value and no block of ids is cached.
 */
@Entity
@Table(name = "nfentradaitemresultadodimensao", indexes = {
        @Index(name = "nfentradaitemresultadodimensao_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradaitemresultadodimensao_nfentradaitem_fkey", columnList = "nfentradaitemid"),
        @Index(name = "nfentradaitemresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitemresultadodimensao_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitemresultadodimensao")
public class NFEntradaItemResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8164546300938129046L;

    // Optional text: unlike the other fields it has no validation, and its column accepts null.
    @Column
    private String codigo;

    // Bean Validation rejects a missing amount, and the NOT NULL column rejects it again if
    // validation is bypassed.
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

    // Owning side of the item link; nullable = false on the join column makes the database reject
    // a row with no item as well.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradaitemid", referencedColumnName = "id", nullable = false)
    private NFEntradaItem nfEntradaItem;

    // Because the relation is mappedBy, adding a child to this list is not enough: the child's
    // nfEntradaItemResultadoDimensao must point back here, or its required foreign key stays null
    // and the insert fails. @OrderBy with no value sorts by the child's primary key. @Size(min =
    // 1) rejects an empty list, and the message fills {min} with 1.
    @Valid
    @OrderBy
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "nfEntradaItemResultadoDimensao")
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfentrada-item-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    private List<NFEntradaItemResultadoDimensaoCentroResultado> nfEntradaItemResultadoDimensaoCentroResultados = new ArrayList<>();

    // Same rules as the result-center list: each child must reference this parent, items load in
    // primary-key order, an empty list fails validation, and @Valid runs each child's own checks,
    // such as its non-null valor and percentual.
    @Valid
    @OrderBy
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "nfEntradaItemResultadoDimensao")
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfentrada-item-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    private List<NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

    public String getCodigo() { return this.codigo; }

    public void setCodigo(String codigo) { this.codigo = codigo; }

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

    public ResultadoDimensao getResultadoDimensao() {
        return this.resultadoDimensao;
    }

    public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
        this.resultadoDimensao = resultadoDimensao;
    }

    public NFEntradaItem getNfEntradaItem() {
        return nfEntradaItem;
    }

    public void setNfEntradaItem(NFEntradaItem nfEntradaItem) {
        this.nfEntradaItem = nfEntradaItem;
    }

    public List<NFEntradaItemResultadoDimensaoCentroResultado> getNfEntradaItemResultadoDimensaoCentroResultados() {
        return this.nfEntradaItemResultadoDimensaoCentroResultados;
    }

    // Replaces the whole list reference instead of editing the loaded one; through cascade ALL the
    // new elements are saved with this entity, but each one still needs its back link set.
    public void setNfEntradaItemResultadoDimensaoCentroResultados(List<NFEntradaItemResultadoDimensaoCentroResultado> nfEntradaItemResultadoDimensaoCentroResultados) {
        this.nfEntradaItemResultadoDimensaoCentroResultados = nfEntradaItemResultadoDimensaoCentroResultados;
    }

    public List<NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra> getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras() {
        return this.nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras(List<NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras) {
        this.nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras = nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
