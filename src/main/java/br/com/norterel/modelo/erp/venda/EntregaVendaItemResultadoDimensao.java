/*
 * JPA entity, audited by Envers, holding one ResultadoDimensao share of an EntregaVendaItem as a
 * valor and a percentual, plus two child lists of EntregaVendaItemResultadoDimensaoCentroResultado
 * and EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra rows. The children hold the
 * foreign key in their entregaVendaItemResultadoDimensao field, so a child is linked only when
 * that field points to this parent. Cascade ALL then persists, merges and removes the children
 * along with the parent. Both lists load eagerly, each in one extra subselect that covers every
 * parent fetched by the same query.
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

@Entity
@Table(
        name = "entregavendaitemresultadodimensao",
        schema = "vendas",
        indexes = {
                @Index(name = "entregavendaitemresultadodimensao_pkey", columnList = "id", unique = true),
                @Index(name = "entregavendaitemresultadodimensao_entregavendaitem_fkey", columnList = "entregavendaitemid"),
                @Index(name = "entregavendaitemresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid"),
        }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.entregavendaitemresultadodimensao_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable("vendas_entregavendaitemresultadodimensao")
public class EntregaVendaItemResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8585776974636498717L;

    @Column
    private String codigo;
    // Both amounts are required. Nothing here checks their range or that valor and percentual are
    // consistent with each other.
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

    // Owning side of the link to the item. Its join column is non-null and does not cascade, so
    // the item must be a managed entity when this row is flushed.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "entregavendaitemid", referencedColumnName = "id", nullable = false)
    private EntregaVendaItem entregaVendaItem;

    // @Valid runs Bean Validation on every child, and @Size(min = 1) rejects an empty list. The
    // list starts empty, so a new instance fails validation until at least one child is added.
    // SUBSELECT loads this list for all parents of the originating query in a single second
    // select.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entregavenda-item-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "entregaVendaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemResultadoDimensaoCentroResultado> entregaVendaItemResultadoDimensaoCentroResultados = new ArrayList<>();

    // Same rules as the list above. Both Lists are eager, and SUBSELECT lets Hibernate load each
    // one in its own query instead of join-fetching two bags at once, which Hibernate refuses.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entregavenda-item-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "entregaVendaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra> entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

    // No-argument constructor JPA uses when loading rows.
    public EntregaVendaItemResultadoDimensao(){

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

    public EntregaVendaItem getEntregaVendaItem() {
        return entregaVendaItem;
    }

    public void setEntregaVendaItem(EntregaVendaItem entregaVendaItem) {
        this.entregaVendaItem = entregaVendaItem;
    }

    public List<EntregaVendaItemResultadoDimensaoCentroResultado> getEntregaVendaItemResultadoDimensaoCentroResultados() {
        return entregaVendaItemResultadoDimensaoCentroResultados;
    }

    // Replaces the list object itself. Each element must also have its
    // entregaVendaItemResultadoDimensao set to this instance; otherwise the child has no foreign
    // key and fails its own @NotNull.
    public void setEntregaVendaItemResultadoDimensaoCentroResultados(List<EntregaVendaItemResultadoDimensaoCentroResultado> entregaVendaItemResultadoDimensaoCentroResultados) {
        this.entregaVendaItemResultadoDimensaoCentroResultados = entregaVendaItemResultadoDimensaoCentroResultados;
    }

    public List<EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra> getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras() {
        return entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras;
    }

    // Same contract as the setter above: every rule added here must point back to this instance.
    public void setEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras(List<EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra> entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras) {
        this.entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras = entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
