/*
 * Maps a row of compras.cotacaoitem: an optional code, a link to the parent CotacaoR, and links to
 * the product, establishment and deposit rows it refers to, each stored as a foreign key to that
 * table's id column. Envers audits every change into compras_cotacaoitem. All members are plain
 * accessors, so the only ordering rule is that the required links must be filled before the row is
 * flushed.
 */
package br.com.norterel.modelo.erp.compra.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "cotacaoitem", schema = "compras")
@Audited
@AuditTable(value = "compras_cotacaoitem")
public class CotacaoItemR extends EntidadeBaseR {

    private static final long serialVersionUID = -4753543761960282458L;

    @Column
    private String codigo;

    /**
     * Many items can point at one quotation; cotacaoid is NOT NULL, so an item must be given its
     * quotation before it is persisted.
     */
    @ManyToOne
    @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
    private CotacaoR cotacao;

    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    /**
     * Unlike the other three links, depositoid allows null, so an item may be saved with no
     * deposit.
     */
    @OneToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public CotacaoR getCotacao() {
        return cotacao;
    }

    public void setCotacao(CotacaoR cotacao) {
        this.cotacao = cotacao;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }
}
