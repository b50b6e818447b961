/*
 * Maps one row linking a management account line of a quotation item to a result dimension centro
 * resultado entry, stored in vendas.cotacaoitemcontagerencial_cotacaoitemcentroresultado and
 * audited by Envers. Rows belong to a CotacaoVendaItemContaGerencial, which lists them through
 * mappedBy, cascades persists and removes to them, and loads them eagerly by subselect. Each row
 * holds a required value and percentage and an optional link to a
 * CotacaoVendaItemResultadoDimensaoCentroResultado.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
 * The index names are shortened forms. The two non-unique indexes cover the foreign key columns to
 * the parent line and to the dimension entry, and allocationSize 1 takes one sequence value per
 * insert.
 */
@Entity
@Table(name = "cotacaoitemcontagerencial_cotacaoitemcentroresultado", schema = "vendas",
        indexes = {
                @Index(
                        name = "cotacaoitemcontagerencial_cotacaoitemcentroresultado_pkey",
                        columnList = "id",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcontagerencial_cotacaoitemcentroresultado_uuid_u",
                        columnList = "uuid",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcontagerencial_ctsditemcentror_ctsditemcg_fkey",
                        columnList = "cotacaoitemcontagerencialid",
                        unique = false
                ),
                @Index(
                        name = "cotacaoitemcontagerencial_ctsditemcentror_ctsditemrdmcr_fkey",
                        columnList = "cotacaoitemresultadodimensaocentroresultadoid",
                        unique = false
                )
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaoitemcontagerencial_cotacaoitemcentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoitemcontagerencial_cotacaoitemcentroresultado")
public class CotacaoVendaItemContaGerencialCotacaoItemCentroResultado extends EntidadeBase<Long> {


    private static final long serialVersionUID = 8825453408162122150L;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // This link is optional: there is no @NotNull and the join column is nullable, so a row may
    // exist without a dimension entry. The foreign key sits in this table.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "cotacaoitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private CotacaoVendaItemResultadoDimensaoCentroResultado cotacaoVendaItemResultadoDimensaoCentroResultado;

    // This field is the owning side of the parent's list, so cotacaoitemcontagerencialid is
    // written from it alone. A child added to the parent's list with this field left null fails
    // @NotNull. Jackson omits the field when writing the parent's JSON and restores it from the
    // parent when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cotacao-item-conta-gerencial-cotacao-item-centro-resultado")
    @JoinColumn(name = "cotacaoitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItemContaGerencial cotacaoVendaItemContaGerencial;

    // JPA uses this no-argument constructor before loading the columns into the fields.
    public CotacaoVendaItemContaGerencialCotacaoItemCentroResultado() {

    }

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return this.percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public CotacaoVendaItemResultadoDimensaoCentroResultado getCotacaoVendaItemResultadoDimensaoCentroResultado() {
        return this.cotacaoVendaItemResultadoDimensaoCentroResultado;
    }

    public void setCotacaoVendaItemResultadoDimensaoCentroResultado(
            CotacaoVendaItemResultadoDimensaoCentroResultado cotacaoItemResultadoDimensaoCentroResultado) {
        this.cotacaoVendaItemResultadoDimensaoCentroResultado = cotacaoItemResultadoDimensaoCentroResultado;
    }

    public CotacaoVendaItemContaGerencial getCotacaoVendaItemContaGerencial() {
        return this.cotacaoVendaItemContaGerencial;
    }

    public void setCotacaoVendaItemContaGerencial(CotacaoVendaItemContaGerencial cotacaoItemContaGerencial) {
        this.cotacaoVendaItemContaGerencial = cotacaoItemContaGerencial;
    }
}
