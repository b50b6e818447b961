/*
 * Maps one commission entry of vendas.vendedorcomissao for a Vendedor. It holds a percentage and a
 * value, plus links to an establishment, a commission rule and a distribution structure. Entries
 * sit in Vendedor.vendedorComissoes, which cascades every operation to them, while the vendedor
 * field here writes the foreign key. Ids come one at a time from vendas.vendedorcomissao_id_seq,
 * and Envers audits each change into vendas_vendedorcomissao. The accessors do no arithmetic
 * between percentage and value.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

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
 * Classe de mapeamento da tabela vendedorcomissao
 *
 */
@Entity
@Table(name = "vendedorcomissao", schema = "vendas",
       indexes = { @Index(name = "vendedorcomissao_pkey", columnList = "id", unique = true),
                   @Index(name = "vendedorcomissao_comissaodistribuicaoestrutura_fkey", columnList = "comissaodistribuicaoestruturaid"),
                   @Index(name = "vendedorcomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
                   @Index(name = "vendedorcomissao_estabelecimento_fkey", columnList = "estabelecimentoid"),
                   @Index(name = "vendedorcomissao_vendedor_fkey", columnList = "vendedorid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.vendedorcomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_vendedorcomissao")
public class VendedorComissao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1191900957294064558L;

    @Column
    private String codigo;

    // With no @Column, JPA maps this to a default column named after the field. It is TRUE for new
    // instances, and a null is rejected by bean validation.
    @NotNull
    private Boolean ativo = Boolean.TRUE;

    // Commission percentage. The column is declared not null, but there is no @NotNull, so a
    // missing value is refused only when the write reaches the database.
    @MozaikoDecimalPrecision
    @Column(name = "comissaopercentual", precision = 2, nullable = false)
    private BigDecimal comissaoPercentual;

    // Commission amount, with the same column-only not-null rule as comissaoPercentual; nothing
    // here derives one from the other.
    @MozaikoDecimalPrecision
    @Column(name = "comissaovalor", precision = 2, nullable = false)
    private BigDecimal comissaoValor;

    // Required establishment in estabelecimentoid.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Commission rule in comissaoregraid; its not-null rule sits on the join column only.
    @ManyToOne
    @JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
    private ComissaoRegraR comissaoRegra;

    // Owning side of Vendedor.vendedorComissoes: this field writes vendedorid, so it must be set
    // for the row to be linked. As the back half of vendedor-comissao, it is skipped in JSON
    // output and filled from the enclosing Vendedor when JSON is read.
    @NotNull
    @ManyToOne
    @JsonBackReference("vendedor-comissao")
    @JoinColumn(name = "vendedorid", referencedColumnName = "id", nullable = false)
    private Vendedor vendedor;

    // Required distribution structure in comissaodistribuicaoestruturaid.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
    private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }

    public BigDecimal getComissaoPercentual() {
        return comissaoPercentual;
    }

    // Stores the BigDecimal as given; this setter does not change its scale or round it.
    public void setComissaoPercentual(final BigDecimal comissaoPercentual) {
        this.comissaoPercentual = comissaoPercentual;
    }

    public BigDecimal getComissaoValor() {
        return comissaoValor;
    }

    public void setComissaoValor(final BigDecimal comissaoValor) {
        this.comissaoValor = comissaoValor;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ComissaoRegraR getComissaoRegra() {
        return comissaoRegra;
    }

    public void setComissaoRegra(final ComissaoRegraR comissaoRegra) {
        this.comissaoRegra = comissaoRegra;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(final Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
        return comissaoDistribuicaoEstrutura;
    }

    public void setComissaoDistribuicaoEstrutura(final ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
        this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
    }

}
