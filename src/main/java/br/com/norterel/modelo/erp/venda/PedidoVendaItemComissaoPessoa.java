/*
 * Maps the one-to-one child of PedidoVendaItemComissao to vendas.pedidovendaitemcomissao_pessoa: a
 * codigo, an ativo flag and a PessoaR, with the foreign key back to its parent commission held on
 * this side. Envers records its revisions in vendas_pedidovendaitemcomissao_pessoa.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovendaitemcomissao_pessoa", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitemcomissao_pessoa_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaitemcomissao_pessoa_pedidovendaitemcomissao_fkey", columnList = "pedidovendaitemcomissaoid"),
        @Index(name = "pedidovendaitemcomissao_pessoa_pessoa_fkey", columnList = "pessoaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemcomissao_pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaitemcomissao_pessoa")
@MozaikoAtributoPrincipal("codigo")
public class PedidoVendaItemComissaoPessoa extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3573619682355522284L;

    @Column
    private String codigo;

    // New instances start active. Because of @NotNull, calling setAtivo(null) leaves an object
    // that fails validation.
    @NotNull
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // This is the owning side of the pair, so its join column is what links the row to its
    // commission. Jackson skips it on output and fills it on input from the parent's managed
    // reference pedidovendaitem-comissao-pessoa. It must be set before the parent cascades a
    // persist, or the non-null column has no value.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "pedidovendaitem-comissao-pessoa")
    @JoinColumn(name = "pedidovendaitemcomissaoid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItemComissao pedidoVendaItemComissao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public PedidoVendaItemComissao getPedidoVendaItemComissao() {
        return pedidoVendaItemComissao;
    }

    // Changing this only moves the foreign key; the parent's pedidoVendaItemComissaoPessoa field
    // is not updated here.
    public void setPedidoVendaItemComissao(PedidoVendaItemComissao pedidoVendaItemComissao) {
        this.pedidoVendaItemComissao = pedidoVendaItemComissao;
    }
}
