/*
 * Maps one commission share of a sales quotation item to the vendas.cotacaoitemcomissao table, and
 * Envers writes each change to vendas_cotacaoitemcomissao. Each row ties a percentage and a value
 * to a quotation item, a person, a commission rule and a distribution structure entry, and all
 * four are non-null foreign keys. Through cascade it also owns at most one
 * CotacaoVendaItemComissaoPessoa row, whose own column points back here. Both links are set with
 * plain setters, so before persisting, callers must set the child's back-pointer as well as the
 * field on this side.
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
 * The index entries only describe indexes for schema generation, and the unique ones on id and
 * uuid match the key columns. The sequence generator uses allocationSize 1, so each insert draws a
 * fresh value from vendas.cotacaoitemcomissao_id_seq instead of reserving a block in memory.
 */
@Entity
@Table(name = "cotacaoitemcomissao", schema = "vendas",
        indexes = {
                @Index(
                        name = "cotacaoitemcomissao_pkey",
                        columnList = "id",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcomissao_uuid_u",
                        columnList = "uuid",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcomissao_comissaodistribuicaoestruturaitem_fkey",
                        columnList = "comissaodistribuicaoestruturaitemid",
                        unique = false
                ),
                @Index(
                        name = "cotacaoitemcomissao_comissaoregra_fkey",
                        columnList = "comissaoregraid",
                        unique = false
                ),
                @Index(
                        name = "cotacaoitemcomissao_cotacaoitem_fkey",
                        columnList = "cotacaoitemid",
                        unique = false
                ),
                @Index(
                        name = "cotacaoitemcomissao_pessoa_fkey",
                        columnList = "pessoaid",
                        unique = false
                )
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaoitemcomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoitemcomissao")
@MozaikoAtributoPrincipal(value = "pessoa.nome")
public class CotacaoVendaItemComissao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4294478619135297104L;

    @Column
    private String codigo;

    @MozaikoDecimalPrecision
    @Column(name = "percentual", precision = 2, nullable = false)
    private BigDecimal percentual;

    @MozaikoDecimalPrecision
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    private String observacao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "comissaodistribuicaoestruturaitemid", referencedColumnName = "id", nullable = false)
    private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;

    // Unlike the other required references, this one has no @NotNull, so bean validation does not
    // catch a null rule and it is left to the non-null column mapping.
    @ManyToOne
    @JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
    private ComissaoRegraR comissaoRegra;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // Jackson skips this field when it writes JSON, which stops the loop back into the item. When
    // it reads JSON, Jackson fills the field from the enclosing item that holds the managed
    // reference named cotacaoitem-comissao.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cotacaoitem-comissao")
    @JoinColumn(name = "cotacaoitemid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItem cotacaoVendaItem;

    // This is the inverse side of the one-to-one. The foreign key lives in
    // cotacaoitemcomissao_pessoa.cotacaoitemcomissaoid and is written from the child's
    // cotacaoVendaItemComissao field, so setting only this field stores no link. Cascade ALL
    // persists, merges and removes the child together with this commission, and EAGER loads the
    // child on every fetch. Jackson writes the child inline, and when it reads JSON it sets the
    // child's back reference to this object.
    @Valid
    @MozaikoJoin
    @JsonManagedReference(value = "cotacaoitem-comissao-pessoa")
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "cotacaoVendaItemComissao", fetch = FetchType.EAGER)
    private CotacaoVendaItemComissaoPessoa cotacaoVendaItemComissaoPessoa;

    public CotacaoVendaItemComissao() {
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getPercentual() {
        return this.percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public ComissaoDistribuicaoEstruturaItemR getComissaoDistribuicaoEstruturaItem() {
        return this.comissaoDistribuicaoEstruturaItem;
    }

    public void setComissaoDistribuicaoEstruturaItem(
            ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem) {
        this.comissaoDistribuicaoEstruturaItem = comissaoDistribuicaoEstruturaItem;
    }

    public ComissaoRegraR getComissaoRegra() {
        return comissaoRegra;
    }

    public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
        this.comissaoRegra = comissaoRegra;
    }

    public PessoaR getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public CotacaoVendaItem getCotacaoVendaItem() {
        return this.cotacaoVendaItem;
    }

    // Assigns only this field, which is the owning side and the source of the cotacaoitemid
    // column.
    public void setCotacaoVendaItem(CotacaoVendaItem cotacaoItem) {
        this.cotacaoVendaItem = cotacaoItem;
    }

    public CotacaoVendaItemComissaoPessoa getCotacaoItemComissaoPessoa() {
        return this.cotacaoVendaItemComissaoPessoa;
    }

    // This setter does not set cotacaoItemComissaoPessoa.cotacaoVendaItemComissao. A new child
    // therefore needs that field set too, or its non-null foreign key is empty at insert.
    public void setCotacaoVendaItemComissaoPessoa(CotacaoVendaItemComissaoPessoa cotacaoItemComissaoPessoa) {
        this.cotacaoVendaItemComissaoPessoa = cotacaoItemComissaoPessoa;
    }
}
