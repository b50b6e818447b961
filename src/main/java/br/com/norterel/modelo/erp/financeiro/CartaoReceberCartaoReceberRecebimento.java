/*
 * Maps one link row between a card receivable and a card receipt, holding the amount taken from
 * that receivable in that receipt, so one receipt can gather several receivables through several
 * rows. Each row must point to both sides, and its receipt reference is the owning side of the
 * receipt's child list. Envers records every change to the row in its own audit table. The
 * declared sequence uses allocation size 1, so each value drawn covers exactly one row.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.CartaoReceberR;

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

/**
 * Classe de mapeamento para a tabela intermedia entre o Cartão a Receber e o Recebimento do cartão.
 * Por se tratar de um recebimento de cartão o cliente pode efetuar o recebimento de várias parcelas em um mesmo recebimento.
 *
 */
@Entity
@Table(name = "cartaoreceber_cartaoreceberrecebimento", indexes = {
    @Index(name = "cartaoreceber_cartaoreceberrecebimento_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "cartaoreceber_cartaoreceberrecebimento_cartaoreceber_fkey",
            columnList = "cartaoreceberid")
    , @Index(name = "cartaoreceber_cartaoreceberrecebimento_cartaoreceberrec_fkey",
            columnList = "cartaoreceberrecebimentoid")}, schema = "financeiro")
@SequenceGenerator(
        name = "id",
        schema = "financeiro",
        sequenceName = "financeiro.cartaoreceber_cartaoreceberrecebimento_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("financeiro_cartaoreceber_cartaoreceberrecebimento")
public class CartaoReceberCartaoReceberRecebimento extends EntidadeBase<Long> {

    // Fixed so that serialized instances stay compatible while the field set is unchanged.
    private static final long serialVersionUID = 6954812941406278865L;

    /**
     * Código do cartão a receber e recebimento.
     */
    @Column
    private String codigo;

    /**
     * Valor do cartão a receber + recebimento.
     */
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    /**
     * Observação.
     */
    @Column
    private String observacao;

    /**
     * Cartão a receber reduzido.
     */
    @NotNull
    @ManyToOne
    @JoinColumn(name = "cartaoreceberid", referencedColumnName = "id", nullable = false)
    private CartaoReceberR cartaoReceber;

    /**
     * Cartão a receber recebimento.
     */
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cartao-receber-cartao-receberrecebimento")
    @JoinColumn(name = "cartaoreceberrecebimentoid", referencedColumnName = "id", nullable = false)
    private CartaoReceberRecebimento cartaoReceberRecebimento;

    // No-argument constructor that JPA needs to create the entity. All fields start null, so valor
    // and both references must be set before validation, since each carries @NotNull.
    public CartaoReceberCartaoReceberRecebimento() {
        super();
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

    // Stores the amount as given. Null is accepted here, but @NotNull and the not-null column
    // reject it at validation or insert.
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public CartaoReceberR getCartaoReceber() {
        return cartaoReceber;
    }

    // Takes the reduced receivable view, and only its id is written to cartaoreceberid. No cascade
    // is declared, so the receivable must already be persisted.
    public void setCartaoReceber(CartaoReceberR cartaoReceber) {
        this.cartaoReceber = cartaoReceber;
    }

    public CartaoReceberRecebimento getCartaoReceberRecebimento() {
        return cartaoReceberRecebimento;
    }

    // This reference, not the receipt's list, writes cartaoreceberrecebimentoid. A row added to
    // the receipt's list without this call has no owner and fails @NotNull. Jackson leaves this
    // back reference out of JSON output and sets it from the receipt's managed list when reading.
    public void setCartaoReceberRecebimento(CartaoReceberRecebimento cartaoReceberRecebimento) {
        this.cartaoReceberRecebimento = cartaoReceberRecebimento;
    }

}
