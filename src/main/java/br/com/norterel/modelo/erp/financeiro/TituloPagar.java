/*
 * Maps a payable title to financeiro.titulopagar and hangs four child lists off it, each joined by
 * the child's titulopagarid column. The forma-pagamento and pagamento lists cascade every
 * operation and are written into the title's JSON, so saving or deleting the title saves or
 * deletes them too. The resultado-dimensao and conta-gerencial lists have no cascade and are
 * hidden from JSON, so they are only read here and must be saved on their own. A fifth list lives
 * in memory only.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers records changes to this row in financeiro_titulopagar. The index list only takes effect
 * when the schema is generated from these mappings. With allocationSize 1, each new id costs one
 * sequence call.
 */
@Entity
@Table(name = "titulopagar", schema = "financeiro", indexes = {
        @Index(name = "titulopagar_pkey", columnList = "id", unique = true),
        @Index(name = "titulopagar_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "titulopagar_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "titulopagar_moeda_fkey", columnList = "moedaid"),
        @Index(name = "titulopagar_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagar_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_titulopagar")
@MozaikoAtributoPrincipal("codigo")
public class TituloPagar extends Titulo {

    public static final String MENSAGEM_TITULO = "Titulo a pagar não pode ser nullo";
    public static final String MENSAGEM_TITULO_PAGAR = "Nenhum título a pagar foi informado";
    public static final String MENSAGEM_TITULO_PAGAR_PAGAMENTO = "Nenhum pagamento foi informado";
    private static final long serialVersionUID = -7228066454555958092L;

    // The child owns titulopagarid (mappedBy), so adding an element here is not enough: its
    // tituloPagar must point at this title, or the insert fails the child's NotNull check. Jackson
    // fills that field when it reads this list from JSON. @Valid runs bean validation on every
    // element, and the bare @OrderBy sorts by primary key.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "titulo-pagar-forma-pagamento")
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "tituloPagar", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<TituloPagarFormaPagamento> tituloPagarFormaPagamentos = new ArrayList<>();

    // Same ownership rule as the list above: each pagamento must carry this title in its
    // tituloPagar before the cascaded save.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "titulo-pagar-pagamento")
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "tituloPagar", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<TituloPagarPagamento> tituloPagarPagamentos = new ArrayList<>();

    // Loaded with the title but never cascaded, so adding or removing elements here writes
    // nothing. SUBSELECT fetches these lists for a whole batch of loaded titles in one extra query
    // instead of one query per title.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tituloPagar", fetch = FetchType.EAGER)
    private List<TituloPagarResultadoDimensao> tituloPagarResultadoDimensoes = new ArrayList<>();

    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tituloPagar", fetch = FetchType.EAGER)
    private List<TituloPagarContaGerencial> tituloPagarContaGerenciais = new ArrayList<>();

    // Not a column, so it starts empty on every load and its contents are lost once the object
    // leaves memory.
    @Transient
    private List<FormaPagamentoRateioDTO> formaPagamentoRateios = new ArrayList<>();

    public List<TituloPagarFormaPagamento> getTituloPagarFormaPagamentos() {
        return tituloPagarFormaPagamentos;
    }

    public void setTituloPagarFormaPagamentos(List<TituloPagarFormaPagamento> tituloPagarFormaPagamentos) {
        this.tituloPagarFormaPagamentos = tituloPagarFormaPagamentos;
    }

    public List<TituloPagarPagamento> getTituloPagarPagamentos() {
        return tituloPagarPagamentos;
    }

    public void setTituloPagarPagamentos(List<TituloPagarPagamento> tituloPagarPagamentos) {
        this.tituloPagarPagamentos = tituloPagarPagamentos;
    }

    public List<TituloPagarResultadoDimensao> getTituloPagarResultadoDimensoes() {
        return tituloPagarResultadoDimensoes;
    }

    public void setTituloPagarResultadoDimensoes(List<TituloPagarResultadoDimensao> tituloPagarResultadoDimensoes) {
        this.tituloPagarResultadoDimensoes = tituloPagarResultadoDimensoes;
    }

    public List<TituloPagarContaGerencial> getTituloPagarContaGerenciais() {
        return tituloPagarContaGerenciais;
    }

    public void setTituloPagarContaGerenciais(List<TituloPagarContaGerencial> tituloPagarContaGerenciais) {
        this.tituloPagarContaGerenciais = tituloPagarContaGerenciais;
    }

    public List<FormaPagamentoRateioDTO> getFormaPagamentoRateios() {
        return formaPagamentoRateios;
    }

    public void setFormaPagamentoRateios(List<FormaPagamentoRateioDTO> formaPagamentoRateios) {
        this.formaPagamentoRateios = formaPagamentoRateios;
    }
}
