/*
 * Links one CotacaoItem to one CotacaoFornecedor in compras.cotacaoitem_cotacaofornecedor, with an
 * optional codigo. Both foreign keys are required by bean validation and by the columns. Envers
 * records revisions in compras_cotacaoitem_cotacaofornecedor. This class owns the cotacaoitemid
 * column, so when a row is saved through the cascade on CotacaoItem's list, cotacaoItem must
 * already be set here.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "cotacaoitem_cotacaofornecedor", schema = "compras", indexes = {
        @Index(name = "cotacaoitem_cotacaofornecedor_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitem_cotacaofornecedor_cotacaoitem_fkey", columnList = "cotacaoitemid"),
        @Index(name = "cotacaoitem_cotacaofornecedor_cotacaofornecedor_fkey", columnList = "cotacaofornecedorid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.cotacaoitem_cotacaofornecedor_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_cotacaoitem_cotacaofornecedor")
public class CotacaoItemCotacaoFornecedor extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8854919708293108328L;

    @Column
    private String codigo;

    // Jackson skips this field when writing JSON and fills it from the enclosing CotacaoItem when
    // that item's list is read back, which keeps the foreign key set after deserialization.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cotacao-item-cotacao-fornecedor")
    @JoinColumn(name = "cotacaoitemid", referencedColumnName = "id", nullable = false)
    private CotacaoItem cotacaoItem;

    // Every operation on this link except removal cascades to the referenced
    // CotacaoFornecedor.
    @NotNull
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "cotacaofornecedorid", referencedColumnName = "id", nullable = false)
    private CotacaoFornecedor cotacaoFornecedor;

    // Construtores
    public CotacaoItemCotacaoFornecedor() {
    }

    // Sets the three fields only; the new link is not added to cotacaoItem's list, so a caller
    // that relies on the item's cascade to save it must add it there too.
    public CotacaoItemCotacaoFornecedor(String codigo, CotacaoItem cotacaoItem, CotacaoFornecedor cotacaoFornecedor) {
        this.codigo = codigo;
        this.cotacaoItem = cotacaoItem;
        this.cotacaoFornecedor = cotacaoFornecedor;
    }

    // Getters and Setters
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public CotacaoItem getCotacaoItem() {
        return cotacaoItem;
    }

    public void setCotacaoItem(CotacaoItem cotacaoItem) {
        this.cotacaoItem = cotacaoItem;
    }

    public CotacaoFornecedor getCotacaoFornecedor() {
        return cotacaoFornecedor;
    }

    public void setCotacaoFornecedor(CotacaoFornecedor cotacaoFornecedor) {
        this.cotacaoFornecedor = cotacaoFornecedor;
    }

}
