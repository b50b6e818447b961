/*
 * Maps the share of an EntregaVenda that is assigned to one ResultadoDimensao, held as a valor and
 * a percentual. Each instance owns two child lists, centro-resultado rows and distribution-rule
 * rows, which point back to it through entregaVendaResultadoDimensao. Hibernate cascades every
 * operation to both lists and loads them eagerly with subselects, and Jackson writes them as
 * nested arrays while leaving out the children's back references. Bean validation requires at
 * least one entry in each list and checks each entry.
 */
package br.com.norterel.modelo.erp.venda;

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
 * Row ids come one at a time from the named vendas sequence, and Envers writes each revision to
 * the vendas_entregavendaresultadodimensao audit table.
 */
@Entity
@Table(name = "entregavendaresultadodimensao", schema = "vendas", indexes = {
    @Index(name = "entregavendaresultadodimensao_pkey", columnList = "id", unique = true),
    @Index(name = "entregavendaresultadodimensao_entregavenda_fkey", columnList = "entregavendaid"),
    @Index(name = "entregavendaresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaresultadodimensao")
public class EntregaVendaResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 560146172908152205L;
    @Column
    private String codigo;
    // Both valor and percentual are required here and by the NOT NULL columns, so an insert with
    // either left null fails validation or the database constraint.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;
    // The dimension link is optional because the join column stays nullable; @MozaikoJoin is kept
    // as it stands.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;
    // Required owner: @NotNull and nullable = false mean a row cannot be saved without its
    // EntregaVenda.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;
    // The child rows own the foreign key through mappedBy, so adding a child here without also
    // calling its setEntregaVendaResultadoDimensao leaves its owner null and the insert fails. An
    // @OrderBy with no value sorts by primary key, and SUBSELECT loads the lists of every parent
    // from one query in a single extra query. Validation rejects an empty list with the message
    // below, where {min} becomes 1.
    @OrderBy
    @Valid
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entregavenda-resultado-dimensao-centro-resultado")
    @OneToMany(mappedBy = "entregaVendaResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaResultadoDimensaoCentroResultado> entregaVendaResultadoDimensaoCentroResultados = new ArrayList<>();

    // Same rules as the list above: cascade ALL, eager subselect loading, ordered by id, at least
    // one element, and each child must have its owner reference set before it is saved.
    @OrderBy
    @Valid
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entregavenda-resultado-dimensao-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "entregaVendaResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra> entregaVendaResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

    public EntregaVendaResultadoDimensao() {
    }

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

    public EntregaVenda getentregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }

    public List<EntregaVendaResultadoDimensaoCentroResultado> getEntregaVendaResultadoDimensaoCentroResultados() {
        return entregaVendaResultadoDimensaoCentroResultados;
    }

    // The given list replaces the field as is, so a null argument also skips the @Size check,
    // because that check ignores null values.
    public void setEntregaVendaResultadoDimensaoCentroResultados(List<EntregaVendaResultadoDimensaoCentroResultado> entregaVendaResultadoDimensaoCentroResultados) {
        this.entregaVendaResultadoDimensaoCentroResultados = entregaVendaResultadoDimensaoCentroResultados;
    }

    public List<EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra> getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegras() {
        return entregaVendaResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setEntregaVendaResultadoDimensaoResultadoDistribuicaoRegras(List<EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra> entregaVendaResultadoDimensaoResultadoDistribuicaoRegras) {
        this.entregaVendaResultadoDimensaoResultadoDistribuicaoRegras = entregaVendaResultadoDimensaoResultadoDistribuicaoRegras;
    }

}
