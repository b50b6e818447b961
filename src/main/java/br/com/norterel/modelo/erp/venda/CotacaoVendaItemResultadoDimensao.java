/*
 * Maps how a quotation item's amount is spread over one result dimension, keeping its value and
 * percentage. Each row owns two child lists, result-centre shares and distribution-rule shares,
 * which are saved, deleted and validated together with it, while the children hold the foreign key
 * back to this row. Loading a row loads both lists eagerly.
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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.springframework.lang.NonNull;

@Entity
@Table(indexes = {
        @Index(name = "cotacaoitemresultadodimensao_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitemresultadodimensao_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "cotacaoitemresultadodimensao_cotacaoitem_fkey", columnList = "cotacaoitemid"),
        @Index(name = "cotacaoitemresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")
}, schema = "vendas", name = "cotacaoitemresultadodimensao")
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoitemresultadodimensao_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable(value = "vendas_cotacaoitemresultadodimensao")
@Getter
@Setter
public class CotacaoVendaItemResultadoDimensao extends EntidadeBase<Long> {
    private static final long serialVersionUID = 6614509325455589857L;

    @Column
    private String codigo;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Bean Validation rejects a row without a dimension, although the join column allows null.
    @NotNull
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // Parent item; unlike the child lists below, this link carries no Jackson reference
    // annotation.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "cotacaoitemid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItem cotacaoVendaItem;

    // mappedBy puts the foreign key on the child, so each added child must also get this row set
    // as its cotacaoVendaItemResultadoDimensao, or the insert fails on the non-null column.
    // Cascade ALL saves and removes the children with this row, @OrderBy without a value sorts
    // them by primary key, and @Size rejects an empty list: zero children fails validation, one
    // passes.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "cotacaoVendaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @JsonManagedReference("cotacao-item-resultado-dimensao-centro-resultado")
    private List<CotacaoVendaItemResultadoDimensaoCentroResultado> cotacaoVendaItemResultadoDimensaoCentroResultados = new ArrayList<>();

    // Both lists use SUBSELECT rather than a join, so Hibernate loads each one in a separate query
    // covering all dimensions returned by the first query, instead of joining two eager bags at
    // once. The same ownership, cascade and minimum-size rules apply as for the list above.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "cotacaoVendaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @JsonManagedReference("cotacao-item-resultado-dimensao-resultado-distribuicao-regra")
    private List<CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra> cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();
}
