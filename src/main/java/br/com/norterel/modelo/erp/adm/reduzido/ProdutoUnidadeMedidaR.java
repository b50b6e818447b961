/*
 * Maps adm.produto_unidademedida, the row that ties one ProdutoR to one UnidadeMedidaR and carries
 * an operacaoTipo number and a base flag, and has Envers record changes in
 * adm_produtounidademedida. Both links are required twice over, by bean validation and by NOT NULL
 * join columns, and each foreign key column has its own index. ProdutoUnidadeMedidaPOSR maps the
 * same table with lazy links and a list of fatores.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = { @Index(name = "produto_unidademedida_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "produto_unidademedida_produto_fkey", columnList = "produtoid") }, name = "produto_unidademedida", schema = "adm")
@Audited
@AuditTable(value = "adm_produtounidademedida")
public class ProdutoUnidadeMedidaR extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6464761584148369444L;

    // The column is declared NOT NULL, and the 0 default keeps new rows valid when setOperacaoTipo
    // is never called. base below follows the same rule with FALSE.
    @Column(name = "operacaotipo", nullable = false)
    private Long operacaoTipo = 0L;

    @Column(nullable = false)
    private Boolean base = Boolean.FALSE;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // Back side of the produto-unidade-medida Jackson reference. It is left out when this object
    // is serialized and is filled from the owning product when that product's JSON is read, which
    // keeps the product-to-unit cycle out of the output.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "produto-unidade-medida")
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    public Long getOperacaoTipo() {
        return operacaoTipo;
    }

    public void setOperacaoTipo(Long operacaoTipo) {
        this.operacaoTipo = operacaoTipo;
    }

    public Boolean getBase() {
        return base;
    }

    public void setBase(Boolean base) {
        this.base = base;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

}
