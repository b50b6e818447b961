/*
 * Stores an additional expense charged to an incoming-invoice item, in
 * compras.nfentradaitem_despesaadicional, with Envers audit rows in
 * compras_nfentradaitem_despesaadicional. Each row joins one required NFEntradaItem to one
 * required DespesaAdicionalR and carries an amount, a flag and an optional note. Neither reference
 * is cascaded, so both must point to rows that already exist.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
@Table(name = "nfentradaitem_despesaadicional", schema = "compras", indexes = {
        @Index(name = "nfentradaitem_despesaadicional_pkey", unique = true, columnList = "id")
        , @Index(name = "nfentradaitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid")
        , @Index(name = "nfentradaitem_despesaadicional_nfentradaitem_fkey", columnList = "nfentradaitemid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitem_despesaadicional_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitem_despesaadicional")
@SuppressWarnings({"ProblematicWildcard", "WeakerAccess", "unused"})
public class NFEntradaItemDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6817360650810147881L;

    @Column
    private String codigo;

    // Null fails @NotNull. Any failure of @DecimalBig reports "Valor deve ser Maior que 0." as its
    // message.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Defaults to FALSE, so a new instance passes @NotNull without a call to the setter. The
    // column itself is nullable, so only validation blocks an explicit null.
    @NotNull
    @Column(name = "compoedistribuicao")
    private Boolean compoEDistribuicao = Boolean.FALSE;

    @Column
    private String observacao;

    // This holds the foreign key to the item and must be set before validation or flush. Jackson
    // leaves it out of output and fills it back from the parent on input when a managed reference
    // with the same name encloses it.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradaitem-nfentradaitemdespesaadicional")
    @JoinColumn(name = "nfentradaitemid", referencedColumnName = "id", nullable = false)
    private NFEntradaItem nfEntradaItem;

    // This link is required and has no cascade, so saving with an unsaved DespesaAdicionalR fails
    // at flush.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicionalR despesaAdicional;

    // JPA and Jackson create instances through this constructor, which also applies the FALSE
    // default above.
    public NFEntradaItemDespesaAdicional() {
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

    public Boolean getCompoEDistribuicao() {
        return compoEDistribuicao;
    }

    public void setCompoEDistribuicao(Boolean compoEDistribuicao) {
        this.compoEDistribuicao = compoEDistribuicao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public NFEntradaItem getNfEntradaItem() {
        return nfEntradaItem;
    }

    public void setNfEntradaItem(NFEntradaItem nfEntradaItem) {
        this.nfEntradaItem = nfEntradaItem;
    }

    public DespesaAdicionalR getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }

}
