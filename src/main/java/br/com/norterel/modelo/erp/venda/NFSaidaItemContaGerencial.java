/*
 * Maps one ContaGerencialR split of an NFSaidaItem to the audited table
 * vendas.nfsaidaitemcontagerencial, carrying the valor and percentual assigned to that account.
 * Each split owns two eagerly loaded, cascaded child lists: one of centro resultado links and one
 * of distribution-rule links. It also has a transient list of NFSaidaItemResultadoDimensao kept
 * only in memory. Children point back here through their nfSaidaItemContaGerencial field, which
 * holds the foreign key and which Jackson fills from the managed references named on the two
 * lists.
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

@Entity
@Table(name = "nfsaidaitemcontagerencial",
        schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaitemcontagerencial_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaitemcontagerencial_nfsaidaitem_fkey", columnList = "nfsaidaitemid"),
                @Index(name = "nfsaidaitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemcontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaitemcontagerencial")
public class NFSaidaItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 4674897787924408686L;

    @Column
    private String codigo;

    // Both valor and percentual carry @NotNull as well as NOT NULL, so a null is stopped by Bean
    // Validation before any SQL runs.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // The join column itself is nullable, but @NotNull makes validation demand a ContaGerencialR.
    // No cascade is set, so the referenced account must already be persistent.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Owning side toward NFSaidaItem: it stores nfsaidaitemid in a NOT NULL column, so it must be
    // set before saving.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfsaidaitemid", referencedColumnName = "id", nullable = false)
    private NFSaidaItem nfSaidaItem;

    // Inverse list: rows are linked only through each child's nfSaidaItemContaGerencial field, so
    // adding to this list without setting that field leaves nfsaidaitemcontagerencialid empty, and
    // the insert fails. @OrderBy with no value sorts by the child's primary key.
    // FetchMode.SUBSELECT loads this list for every split read by one query in a single extra
    // select instead of a join. This keeps Hibernate from join-fetching two eager Lists at once,
    // which it rejects with a multiple-bags error.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfsaida-item-conta-gerencial-nfsaida-item-centro-resultado")
    @OneToMany(mappedBy = "nfSaidaItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFSaidaItemContaGerencialNFSaidaItemCentroResultado> nfSaidaItemContaGerencialNFSaidaItemCentroResultados = new ArrayList<>();

    // Follows the same rules as the centro resultado list: ordered by id, loaded by subselect,
    // cascaded with this row, and linked only through each child's back field. orphanRemoval is
    // not set, so removing an element from the list does not delete its row.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfsaida-item-conta-gerencial-nfsaida-item-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "nfSaidaItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra> nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras
            = new ArrayList<>();

    // @Transient: never written to or read from any table or audit table, so it is empty on every
    // entity loaded from the database and holds only what callers add during the current work.
    // @Valid still validates its elements.
    @Valid
    @Transient
    private List<NFSaidaItemResultadoDimensao> nfSaidaItemContaGerencialResultadoDimensoes = new ArrayList<>();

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

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public ContaGerencialR getContaGerencial() {
        return contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public NFSaidaItem getNfSaidaItem() {
        return nfSaidaItem;
    }

    public void setNfSaidaItem(NFSaidaItem nfSaidaItem) {
        this.nfSaidaItem = nfSaidaItem;
    }

    public List<NFSaidaItemContaGerencialNFSaidaItemCentroResultado> getNfSaidaItemContaGerencialNFSaidaItemCentroResultados() {
        return nfSaidaItemContaGerencialNFSaidaItemCentroResultados;
    }

    // Replaces the list reference as given. Passing null makes the getter return null, and on a
    // loaded entity the call swaps out the collection Hibernate was tracking.
    public void setNfSaidaItemContaGerencialNFSaidaItemCentroResultados(List<NFSaidaItemContaGerencialNFSaidaItemCentroResultado> nfSaidaItemContaGerencialNFSaidaItemCentroResultados) {
        this.nfSaidaItemContaGerencialNFSaidaItemCentroResultados = nfSaidaItemContaGerencialNFSaidaItemCentroResultados;
    }

    public List<NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra> getNfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras() {
        return nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras;
    }

    public void setNfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras(List<NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra> nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras) {
        this.nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras = nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras;
    }

    public List<NFSaidaItemResultadoDimensao> getNfSaidaItemContaGerencialResultadoDimensoes() {
        return nfSaidaItemContaGerencialResultadoDimensoes;
    }

    public void setNfSaidaItemContaGerencialResultadoDimensoes(List<NFSaidaItemResultadoDimensao> nfSaidaItemContaGerencialResultadoDimensoes) {
        this.nfSaidaItemContaGerencialResultadoDimensoes = nfSaidaItemContaGerencialResultadoDimensoes;
    }
}
