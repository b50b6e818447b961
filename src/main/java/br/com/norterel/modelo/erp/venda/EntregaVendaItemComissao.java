/*
 * Maps one commission row for an EntregaVendaItem as a JPA entity audited by Hibernate Envers.
 * Each row holds a percentage and an amount. It keeps foreign keys to a commission distribution
 * structure item, a commission rule, a person and the parent item in its own table. It is the
 * inverse side of a one-to-one with EntregaVendaItemComissaoPessoa, whose table holds the key back
 * to this row, and it cascades every persistence operation to that child.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaItemR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes each change into vendas_entregavendaitemcomissao. With allocationSize 1, each new
 * id is one sequence call, so saving three rows makes three calls and no block of ids is cached.
 */
@Entity
@Table(name = "entregavendaitemcomissao", schema = "vendas", indexes = {
    @Index(name = "entregavendaitemcomissao_pkey", columnList = "id", unique = true),
    @Index(name = "entregavendaitemcomissao_comissaodistribuicaoestruturaitem_fkey", columnList = "comissaodistribuicaoestruturaitemid"),
    @Index(name = "entregavendaitemcomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
    @Index(name = "entregavendaitemcomissao_entregavendaitem_fkey", columnList = "entregavendaitemid"),
    @Index(name = "entregavendaitemcomissao_pessoa_fkey", columnList = "pessoaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaitemcomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaitemcomissao")
@MozaikoAtributoPrincipal(value = "pessoa.nome")
public class EntregaVendaItemComissao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5871501324116765796L;

    @Column
    private String codigo;

    // Non-null is declared only in the column mapping. With no @NotNull here, bean validation lets
    // a null percentual through; the same holds for valor below.
    @MozaikoDecimalPrecision
    @Column(precision = 2, name = "percentual", nullable = false)
    private BigDecimal percentual;

    @MozaikoDecimalPrecision
    @Column(precision = 2, name = "valor", nullable = false)
    private BigDecimal valor;

    // Has no annotations, but JPA maps it by default, so it is persisted and nullable.
    private String observacao;

    // Required both by bean validation and by the join column; the key lives in this table.
    @NotNull
    @ManyToOne
    @JoinColumn(referencedColumnName = "id", name = "comissaodistribuicaoestruturaitemid", nullable = false)
    private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;

    // Unlike the other three references it has no @NotNull, so bean validation accepts a null;
    // only the join column declares it required.
    @ManyToOne
    @JoinColumn(referencedColumnName = "id", name = "comissaoregraid", nullable = false)
    private ComissaoRegraR comissaoRegra;

    @NotNull
    @ManyToOne
    @JoinColumn(referencedColumnName = "id", name = "pessoaid", nullable = false)
    private PessoaR pessoa;

    // This is the back side of the Jackson pair named entregavendaitem-comissao. It is skipped
    // when serializing and filled in from the managed side of that name on deserialization, which
    // keeps the parent-child cycle out of JSON.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavendaitem-comissao")
    @JoinColumn(referencedColumnName = "id", name = "entregavendaitemid", nullable = false)
    private EntregaVendaItem entregaVendaItem;

    // This is the inverse side: the key entregavendaitemcomissaoid sits in the child table and is
    // written from the child's own entregaVendaItemComissao field. Saving, merging or removing
    // this row cascades to the child, which loads eagerly with it. @Valid validates the child
    // along with this row.
    @Valid
    @MozaikoJoin
    @JsonManagedReference("entregavendaitem-comissao-pessoa")
    @OneToOne(mappedBy = "entregaVendaItemComissao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private EntregaVendaItemComissaoPessoa entregaVendaItemComissaoPessoa;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public ComissaoDistribuicaoEstruturaItemR getComissaoDistribuicaoEstruturaItem() {
        return comissaoDistribuicaoEstruturaItem;
    }

    public void setComissaoDistribuicaoEstruturaItem(ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem) {
        this.comissaoDistribuicaoEstruturaItem = comissaoDistribuicaoEstruturaItem;
    }

    public ComissaoRegraR getComissaoRegra() {
        return comissaoRegra;
    }

    public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
        this.comissaoRegra = comissaoRegra;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public EntregaVendaItem getEntregaVendaItem() {
        return entregaVendaItem;
    }

    public void setEntregaVendaItem(EntregaVendaItem entregaVendaItem) {
        this.entregaVendaItem = entregaVendaItem;
    }

    public EntregaVendaItemComissaoPessoa getEntregaVendaItemComissaoPessoa() {
        return entregaVendaItemComissaoPessoa;
    }

    // Sets only the inverse side. The child must also point back to this instance, or its @NotNull
    // on entregaVendaItemComissao fails and no stored key links the two rows.
    public void setEntregaVendaItemComissaoPessoa(EntregaVendaItemComissaoPessoa entregaVendaItemComissaoPessoa) {
        this.entregaVendaItemComissaoPessoa = entregaVendaItemComissaoPessoa;
    }

}
