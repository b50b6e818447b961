/*
 * Maps one commission entry of an NFSaidaItem to the audited table vendas.nfsaidaitemcomissao,
 * holding a percentual, a valor, the PessoaR it goes to and links to a
 * ComissaoDistribuicaoEstruturaItemR and a ComissaoRegraR. Each row belongs to one NFSaidaItem
 * through nfSaidaItem and may own one NFSaidaItemComissaoPessoa, which is persisted, merged and
 * removed together with it. JSON runs from the item downward: the back link to the item is left
 * out, and the child record carries its own back link to this row, which Jackson restores on read.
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

@Entity
@Table(
        name = "nfsaidaitemcomissao",
        schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaitemcomissao_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaitemcomissao_comissaodistribuicaoestruturaitem_fkey", columnList = "comissaodistribuicaoestruturaitemid"),
                @Index(name = "nfsaidaitemcomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
                @Index(name = "nfsaidaitemcomissao_nfsaidaitem_fkey", columnList = "nfsaidaitemid"),
                @Index(name = "nfsaidaitemcomissao_pessoa_fkey", columnList = "pessoaid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemcomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaitemcomissao")
@MozaikoAtributoPrincipal(value = "pessoa.nome")
public class NFSaidaItemComissao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7970513195356293006L;
    
    // Optional: the plain @Column keeps the default nullable setting, so a row may have no codigo.
    @Column
    private String codigo;
    
    // The not-null rule is declared only on the column, with no @NotNull, so a null percentual
    // passes Bean Validation and is rejected by the database when the row is flushed.
    @MozaikoDecimalPrecision
    @Column(name = "percentual", precision = 2, nullable = false)
    private BigDecimal percentual;
    
    // Same as percentual: a null valor is caught only by the NOT NULL column at flush time, not by
    // validation.
    @MozaikoDecimalPrecision
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;
    
    private String observacao;
    
    // Required by both @NotNull and the NOT NULL join column. No cascade is set, so the instance
    // assigned must already be persistent, or the flush fails on a transient reference.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "comissaodistribuicaoestruturaitemid", referencedColumnName = "id", nullable = false)
    private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;
    
    // The join column is NOT NULL but there is no @NotNull, so a missing rule surfaces as a
    // database error on flush rather than as a validation message.
    @ManyToOne
    @JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
    private ComissaoRegraR comissaoRegra;
    
    // Required and not cascaded. This PessoaR is independent of the one in the child
    // NFSaidaItemComissaoPessoa, and nothing here keeps the two equal.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;
    
    // Owning side toward the parent item: this field is what writes nfsaidaitemid, so it must be
    // set explicitly before saving. @JsonBackReference leaves it out of serialized JSON, breaking
    // the item-commission cycle, and Jackson fills it on deserialization from the managed
    // reference named nfsaidaitem-comissao.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaidaitem-comissao")
    @JoinColumn(name = "nfsaidaitemid", referencedColumnName = "id", nullable = false)
    private NFSaidaItem nfSaidaItem;
    
    // Inverse side: the foreign key lives in NFSaidaItemComissaoPessoa.nfSaidaItemComissao, so
    // assigning this field alone does not link the rows; the child's back link must point here as
    // well. CascadeType.ALL carries persist, merge, remove and refresh down to the child. EAGER
    // loads the child with this row, and @Valid makes validation of this row also check the
    // child's @NotNull fields.
    @Valid
    @MozaikoJoin
    @JsonManagedReference(value = "nfsaidaitem-comissao-pessoa")
    @OneToOne(mappedBy = "nfSaidaItemComissao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private NFSaidaItemComissaoPessoa nfSaidaItemComissaoPessoa;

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

    public NFSaidaItem getNfSaidaItem() {
        return nfSaidaItem;
    }

    public void setNfSaidaItem(NFSaidaItem nfSaidaItem) {
        this.nfSaidaItem = nfSaidaItem;
    }

    public NFSaidaItemComissaoPessoa getNfSaidaItemComissaoPessoa() {
        return nfSaidaItemComissaoPessoa;
    }

    // Stores only this side and does not call setNfSaidaItemComissao on the given child, so the
    // caller has to set both ends for the link to be saved.
    public void setNfSaidaItemComissaoPessoa(NFSaidaItemComissaoPessoa nfSaidaItemComissaoPessoa) {
        this.nfSaidaItemComissaoPessoa = nfSaidaItemComissaoPessoa;
    }
}
