/*
 * Maps how one sales quotation item's amount is assigned to a management account, stored in
 * vendas.cotacaoitemcontagerencial and audited by Envers. Each row carries a required value,
 * percentage and account, plus the owning item. It owns two mapped child lists, both cascaded and
 * loaded eagerly. A third list of result dimensions is held in memory only and never reaches a
 * column. The children hold the foreign key back to this row, so each child's
 * cotacaoVendaItemContaGerencial must point here before saving.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize 1, each insert takes the next value of
 * vendas.cotacaoitemcontagerencial_id_seq instead of a block reserved in memory. The index entries
 * only describe indexes for schema generation.
 */
@Entity
@Table(name = "cotacaoitemcontagerencial", schema = "vendas",
        indexes = {
                @Index(
                        name = "cotacaoitemcontagerencial_pkey",
                        columnList = "id",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcontagerencial_uuid_u",
                        columnList = "uuid",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcontagerencial_cotacaoitem_fkey",
                        columnList = "cotacaoitemid",
                        unique = false
                ),
                @Index(
                        name = "cotacaoitemcontagerencial_contagerencial_fkey",
                        columnList = "contagerencialid",
                        unique = false
                )
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaoitemcontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoitemcontagerencial")
public class CotacaoVendaItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -1614339585724007509L;

    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // @NotNull makes the account required at validation, even though the join column itself is not
    // declared non-null.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "cotacaoitemid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItem cotacaoVendaItem;

    // SUBSELECT makes Hibernate load this list for all parents returned by the same query in one
    // extra query, rather than one query per parent. It also keeps two eager lists from being
    // joined into a single query, which Hibernate refuses for bags. The bare @OrderBy sorts by the
    // child's primary key, and cascade ALL carries persist, merge and remove down to the children.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "cotacao-item-conta-gerencial-cotacao-item-centro-resultado")
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "cotacaoVendaItemContaGerencial", fetch = FetchType.EAGER)
    private List<CotacaoVendaItemContaGerencialCotacaoItemCentroResultado> cotacaoVendaItemContaGerencialCotacaoItemCentroResultados = new ArrayList<>();

    // This list follows the same loading and cascade rules as the list above. Its own managed
    // reference name lets Jackson pair it with the matching back reference in its child class.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "cotacao-item-conta-gerencial-cotacao-item-resultado-distribuicao-regra")
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "cotacaoVendaItemContaGerencial", fetch = FetchType.EAGER)
    private List<CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra> cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras = new ArrayList<>();

    // @Transient keeps this list out of the table and the audit, so it starts empty again on every
    // load. @Valid still validates its elements whenever this entity is validated.
    @Valid
    @Transient
    private List<CotacaoVendaItemResultadoDimensao> cotacaoVendaItemContaGerencialResultadoDimensoes = new ArrayList<>();

    public CotacaoVendaItemContaGerencial() {

    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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

    public ContaGerencialR getContaGerencial() {
        return this.contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public CotacaoVendaItem getCotacaoVendaItem() {
        return this.cotacaoVendaItem;
    }

    public void setCotacaoVendaItem(CotacaoVendaItem cotacaoItem) {
        this.cotacaoVendaItem = cotacaoItem;
    }

    public List<CotacaoVendaItemContaGerencialCotacaoItemCentroResultado> getCotacaoVendaItemContaGerencialCotacaoItemCentroResultados() {
        return this.cotacaoVendaItemContaGerencialCotacaoItemCentroResultados;
    }

    // Writes the same field as setCotacaoVendaItemContaGerencialCotacaoItemCentroResultados, so
    // either setter replaces the whole list. Neither setter touches the children's back reference.
    public void setNfSaidaItemContaGerencialNFSaidaItemCentroResultados(
            List<CotacaoVendaItemContaGerencialCotacaoItemCentroResultado> nfSaidaItemContaGerencialNFSaidaItemCentroResultados) {
        this.cotacaoVendaItemContaGerencialCotacaoItemCentroResultados = nfSaidaItemContaGerencialNFSaidaItemCentroResultados;
    }

    public void setCotacaoVendaItemContaGerencialCotacaoItemCentroResultados(
            List<CotacaoVendaItemContaGerencialCotacaoItemCentroResultado> cotacaoVendaItemContaGerencialCotacaoItemCentroResultados) {
        this.cotacaoVendaItemContaGerencialCotacaoItemCentroResultados = cotacaoVendaItemContaGerencialCotacaoItemCentroResultados;
    }

    public List<CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra> getCotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras() {
        return this.cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras;
    }

    // Replaces the list instance. Children added to it still need their
    // cotacaoVendaItemContaGerencial set, or the foreign key is not written.
    public void setCotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras(
            List<CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra> cotacaoItemContaGerencialCotacaoItemResultadoDistribuicaoRegras) {
        this.cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras = cotacaoItemContaGerencialCotacaoItemResultadoDistribuicaoRegras;
    }

    public List<CotacaoVendaItemResultadoDimensao> getCotacaoVendaItemContaGerencialResultadoDimensoes() {
        return cotacaoVendaItemContaGerencialResultadoDimensoes;
    }

    public void setCotacaoVendaItemContaGerencialResultadoDimensoes(
            List<CotacaoVendaItemResultadoDimensao> cotacaoVendaItemContaGerencialResultadoDimensoes) {
        this.cotacaoVendaItemContaGerencialResultadoDimensoes = cotacaoVendaItemContaGerencialResultadoDimensoes;
    }
}
