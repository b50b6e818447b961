/*
 * Persists one row tying a RecebimentoCompra to an optional ContaGerencialR, with a required valor
 * and percentual, in an audited table. The row owns two child lists that Hibernate saves, deletes
 * and loads together with it, and that Jackson nests under it in JSON. A third list is kept only
 * in memory. Each child's recebimentoCompraContaGerencial field, not the list, writes the foreign
 * key, so it must point to this row before saving.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes a revision to compras_recebimentocompracontagerencial for each insert, update and
 * delete. With allocationSize 1, each new row draws exactly one value from the sequence and no
 * block is reserved in memory.
 */
@Entity
@Table(name = "recebimentocompracontagerencial", schema = "compras", indexes = { @Index(name = "recebimentocompracontagerencial_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompracontagerencial_recebimentocompra_fkey", columnList = "recebimentocompraid"),
        @Index(name = "recebimentocompracontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompracontagerencial_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompracontagerencial")
public class RecebimentoCompraContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -8303795958680237675L;

    // Optional: unlike valor and percentual, it has no NotNull and its column accepts null.
    @Column
    private String codigo;

    // A null valor fails validation before flush, and the column is NOT NULL, so every row carries
    // an amount; zero is accepted.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    // Nothing here ties percentual to valor, so any agreement between them is kept by the code
    // that fills the row.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // The join column has no NOT NULL, so a row may be saved without an account.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Required by validation and by the NOT NULL column. This side has no Jackson back-reference
    // annotation, so the receipt is written out when the row is serialized.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompra recebimentoCompra;

    // Cascade ALL persists, merges and removes each element with this row; elements only taken out
    // of the list are not deleted, since orphanRemoval is off. SUBSELECT loads these lists for all
    // rows of one query in a single extra select, and the empty OrderBy sorts them by primary key.
    // Valid checks each element, so one child with a null field blocks the save.
    @Valid
    @OrderBy()
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimentocompra-conta-gerencial-recebimentocompra-centro-resultado")
    @OneToMany(mappedBy = "recebimentoCompraContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado> recebimentoCompraContaGerencialRecebimentoCompraCentroResultados = new ArrayList<>();

    // The same cascade, fetch and validation rules as the list above apply. The Jackson name must
    // match the child's back reference, or the link to this row is not restored on read.
    @Valid
    @OrderBy()
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimentocompra-conta-gerencial-recebimentocompra-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "recebimentoCompraContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra> recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras = new ArrayList<>();

    // Not mapped, so it is neither stored nor audited and starts empty after every load.
    @Transient
    private List<RecebimentoCompraResultadoDimensao> recebimentoCompraContaGerencialResultadoDimensao = new ArrayList<>();


    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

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

    public ContaGerencialR getContaGerencial() {
        return this.contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public RecebimentoCompra getRecebimentoCompra() {
        return recebimentoCompra;
    }

    public void setRecebimentoCompra(RecebimentoCompra RecebimentoCompra) {
        this.recebimentoCompra = RecebimentoCompra;
    }

    public List<RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado> getRecebimentoCompraContaGerencialRecebimentoCompraCentroResultados() {
        return recebimentoCompraContaGerencialRecebimentoCompraCentroResultados;
    }

    // Keeps the caller's list itself rather than a copy, so later changes to that list reach this
    // entity; passing null makes the getter return null.
    public void setRecebimentoCompraContaGerencialRecebimentoCompraCentroResultados(
            List<RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado> recebimentoCompraContaGerencialRecebimentoCompraCentroResultados) {
        this.recebimentoCompraContaGerencialRecebimentoCompraCentroResultados = recebimentoCompraContaGerencialRecebimentoCompraCentroResultados;
    }

    public List<RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra> getRecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras() {
        return recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras;
    }

    public void setRecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras(
            List<RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra> recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras) {
        this.recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras = recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras;
    }

    public List<RecebimentoCompraResultadoDimensao> getRecebimentoCompraContaGerencialResultadoDimensao() {
        return recebimentoCompraContaGerencialResultadoDimensao;
    }

    public void setRecebimentoCompraContaGerencialResultadoDimensao(List<RecebimentoCompraResultadoDimensao> recebimentoCompraContaGerencialResultadoDimensao) {
        this.recebimentoCompraContaGerencialResultadoDimensao = recebimentoCompraContaGerencialResultadoDimensao;
    }
}
