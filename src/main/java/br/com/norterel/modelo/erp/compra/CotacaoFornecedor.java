/*
 * Maps the link between a quotation and one supplier to the compras.cotacaofornecedor table,
 * audited by Hibernate Envers. Each row points to its parent Cotacao through cotacaoid and to the
 * supplier, a PessoaR, through fornecedorid, and carries an optional code. Both references are
 * required by Bean Validation.
 */
package br.com.norterel.modelo.erp.compra;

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

/**
 * Separate indexes on cotacaoid and fornecedorid serve lookups from either side. allocationSize =
 * 1 takes one sequence value per insert.
 */
@Entity
@Table(schema = "compras",name = "cotacaofornecedor",indexes = {
        @Index(name = "cotacaofornecedor_pkey",columnList = "id",unique = true),
        @Index(name = "cotacaofornecedor_cotacao_fkey",columnList = "cotacaoid"),
        @Index(name = "cotacaofornecedor_fornecedor_fkey",columnList = "fornecedorid")
})
@SequenceGenerator(schema = "compras",name = "id", sequenceName = "compras.cotacaofornecedor_id_seq",allocationSize = 1)
@Audited
@AuditTable(value = "compras_"+"cotacaofornecedor")
@MozaikoAtributoPrincipal("fornecedor.nome")
public class CotacaoFornecedor extends EntidadeBase<Long> {

    private static final long serialVersionUID = 9185022676530200998L;

    @Column
    private String codigo;

    // Required parent quotation, enforced both by validation and by the non-nullable column. As
    // the back half of the "cotacao-fornecedor" pair, Jackson omits it when serializing, so a
    // quotation's supplier list does not recurse back into the quotation.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cotacao-fornecedor")
    @JoinColumn(
            name = "cotacaoid",
            referencedColumnName = "id",
            nullable = false)
    private Cotacao cotacao;

    // The join column is not declared nullable = false. A missing supplier is therefore rejected
    // only by @NotNull during validation, not by the mapping.
    @NotNull
    @OneToOne
    @JoinColumn(name = "fornecedorid", referencedColumnName = "id")
    private PessoaR fornecedor;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Cotacao getCotacao() {
        return cotacao;
    }

    public void setCotacao(Cotacao cotacao) {
        this.cotacao = cotacao;
    }

    public PessoaR getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(PessoaR fornecedor) {
        this.fornecedor = fornecedor;
    }
}
