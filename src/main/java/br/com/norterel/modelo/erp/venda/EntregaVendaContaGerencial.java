/*
 * Maps one management-account line of a sale delivery to vendas.entregavendacontagerencial,
 * holding a code, an amount and a percentage for the account it points at. Two child collections,
 * one of cost-center shares and one of distribution-rule shares, belong to this row. They are
 * saved, deleted, loaded and validated together with it. A third list, of result dimensions, lives
 * only in memory. Hibernate Envers records each change in vendas_entregavendacontagerencial.
 */
package br.com.norterel.modelo.erp.venda;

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
 * The indexes are used when the schema is generated from these mappings. With allocationSize 1,
 * each id taken from the sequence is one database call, and no block of ids is cached in memory.
 */
@Entity
@Table(
    name = "entregavendacontagerencial",
    schema = "vendas",
    indexes = {
        @Index(name = "entregavendacontagerencial_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendacontagerencial_entregavenda_fkey", columnList = "entregavendaid"),
        @Index(name = "entregavendacontagerencial_contagerencial_fkey", columnList = "contagerencialid"),
    }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendacontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_entregavendacontagerencial")
public class EntregaVendaContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -5238824503686756510L;

    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Bean validation rejects the row while no account is set; the account's key is stored in the
    // contagerencialid column.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // This is the owning side of the delivery link, so the entregavendaid column is written from
    // this field and may not be null.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;

    // The child's entregaVendaContaGerencial field owns this list (mappedBy), so adding a child
    // here links it in the database only if that field also points to this row; otherwise the
    // child's @NotNull fails validation. Cascade ALL saves and deletes children with this row.
    // EAGER with SUBSELECT loads the children of every parent from one query in a single extra
    // query. The bare @OrderBy sorts them by primary key.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("entregavenda-conta-gerencial-entregavenda-centro-resultado")
    @OneToMany(mappedBy = "entregaVendaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaContaGerencialEntregaVendaCentroResultado> entregaVendaContaGerencialEntregaVendaCentroResultados = new ArrayList<>();

    // This list follows the same ownership, cascade, fetch and ordering rules as the cost-center
    // list. The managed-reference name must match the back reference in the child class, or
    // Jackson cannot pair the two sides when reading JSON.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("entregavenda-conta-gerencial-entregavenda-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "entregaVendaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra> entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras = new ArrayList<>();

    // This list is neither persisted nor audited. It starts empty and holds only what callers add
    // for the life of this object.
    @Transient
    private List<EntregaVendaResultadoDimensao> entregaVendaContaGerencialResultadoDimensoes = new ArrayList<>();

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

    public ContaGerencialR getContaGerencial() {
        return contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }

    public List<EntregaVendaContaGerencialEntregaVendaCentroResultado> getEntregaVendaContaGerencialEntregaVendaCentroResultados() {
        return entregaVendaContaGerencialEntregaVendaCentroResultados;
    }

    public void setEntregaVendaContaGerencialEntregaVendaCentroResultados(List<EntregaVendaContaGerencialEntregaVendaCentroResultado> entregaVendaContaGerencialEntregaVendaCentroResultados) {
        this.entregaVendaContaGerencialEntregaVendaCentroResultados = entregaVendaContaGerencialEntregaVendaCentroResultados;
    }

    public List<EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra> getEntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras() {
        return entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras;
    }

    public void setEntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras(List<EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra> entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras) {
        this.entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras = entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras;
    }

    public List<EntregaVendaResultadoDimensao> getEntregaVendaContaGerencialResultadoDimensoes() {
        return entregaVendaContaGerencialResultadoDimensoes;
    }

    public void setEntregaVendaContaGerencialResultadoDimensoes(List<EntregaVendaResultadoDimensao> entregaVendaContaGerencialResultadoDimensoes) {
        this.entregaVendaContaGerencialResultadoDimensoes = entregaVendaContaGerencialResultadoDimensoes;
    }
}
