/*
 * Persists the header of a financial transfer: its code, issue timestamp, gross, surcharge,
 * discount and net amounts, and the establishment, person, currency and source and destination
 * accounts. It also holds plain id, uuid and type-code references to an origin and a destination
 * document. Entry and exit item rows hang off it in two collections that cascade every persistence
 * operation and load eagerly with the header, while a third, transient list of item DTOs lives
 * only in memory. The class holds no logic, since every accessor reads or writes a field directly.
 * Any relation among the amounts, or between the DTO list and the item collections, must therefore
 * be kept by callers. Changes are audited by Envers into a separate history table.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.EntidadeBaseR;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.dto.TransferenciaFinanceiraItemDTO;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entity implementation class for Entity: TransferenciaFinanceira.
 * 
 */

@Entity
@Table(name = "transferenciafinanceira", schema = "financeiro", indexes = { @Index(name = "transferenciafinanceira_pkey", columnList = "id", unique = true),
	@Index(name = "transferenciafinanceira_estabelecimento_fkey", columnList = "estabelecimentoid"),
	@Index(name = "transferenciafinanceira_contaorigem_fkey", columnList = "contaorigemid"),
	@Index(name = "transferenciafinanceira_contadestino_fkey", columnList = "contadestinoid"),
	@Index(name = "tituloreceber_moeda_fkey", columnList = "moedaid"),
	@Index(name = "transferenciafinanceira_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.transferenciafinanceira_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_transferenciafinanceira")
public class TransferenciaFinanceira extends EntidadeBaseMovimento {

    // Fixed so that serialized instances stay readable across builds; changing it breaks
    // deserialization of previously serialized objects.
    private static final long serialVersionUID = -7995260879707287918L;

    // @NotEmpty rejects both null and the empty string at validation time. The column itself has
    // no NOT NULL, so a row written without validation can still hold null.
    @NotEmpty
    @Column
    private String codigo;

    // Stored as TIMESTAMP, so the time of day is kept along with the date; required by both
    // validation and the column.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Required by validation and by the column. The @DecimalBig message states that the total must
    // be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Optional, and may be null. Callers doing BigDecimal arithmetic with it or with desconto must
    // handle null first, because BigDecimal.add(null) throws NullPointerException.
    @Column(precision = 2)
    @MozaikoDecimalPrecision
    private BigDecimal acrescimo;

    @Column(precision = 2)
    @MozaikoDecimalPrecision
    private BigDecimal desconto;

    // Stored on its own. No code here derives it from valorBruto, acrescimo and desconto, so
    // whatever value the caller sets is the one that is saved. The @DecimalBig message states that
    // it must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    @Column
    private String observacao;

    // This field, documentoOrigemUuid and documentoOrigemTipo reference an origin document by raw
    // values rather than a foreign key. The database therefore does not check that the referenced
    // document exists.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // New instances start with the ENTIDADE_NAO_ENCONTRADA value instead of null, so an unset
    // origin type reads as that value. The setter accepts null and overwrites it.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This field, documentoDestinoUuid and documentoDestinoTipo form the same kind of raw,
    // unchecked reference, pointing at a destination document.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    // Defaults to the ENTIDADE_NAO_ENCONTRADA value, as the origin type does.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Required by validation and by the NOT NULL join column.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Required in the same way and joined through pessoaid.
    @NotNull
    @OneToOne
    @EntidadeBaseR
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // Optional, because the join column is nullable and has no @NotNull.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // contaOrigem and contaDestino both point at ContaR through separate columns. Both are
    // optional, and the mapping places no constraint between them.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contaorigemid", referencedColumnName = "id")
    private ContaR contaOrigem;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contadestinoid", referencedColumnName = "id")
    private ContaR contaDestino;

    // The items own the foreign key through their transferenciaFinanceira property. Adding an item
    // to this list without setting that property on the item leaves the link unsaved.
    // CascadeType.ALL carries persist, merge and remove from the header to each item. EAGER with
    // SUBSELECT loads the items together with their headers, and for several headers it fetches
    // them in one extra query rather than one query per header. A bare @OrderBy sorts by the
    // item's primary key. @JsonIgnore keeps the list out of JSON output.
    @OrderBy
    @JsonIgnore
    @OneToMany(mappedBy = "transferenciaFinanceira", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<TransferenciaFinanceiraItemEntrada> transferenciaFinanceiraItemEntradas = new ArrayList<>();

    // Mapped, cascaded, fetched, ordered and hidden from JSON exactly like the entry list, but
    // holds exit items, which sit in their own entity and table.
    @OrderBy
    @JsonIgnore
    @OneToMany(mappedBy = "transferenciaFinanceira", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<TransferenciaFinanceiraItemSaida> transferenciaFinanceiraItemSaidas = new ArrayList<>();

    // Not mapped to any column, so Envers does not audit it and its contents are lost whenever the
    // entity is reloaded from the database. Unlike the two item lists it has no @JsonIgnore, so
    // Jackson's default getter-based serialization includes it.
    @Transient
    private List<TransferenciaFinanceiraItemDTO> transferenciaFinanceiraItens = new ArrayList<>();

    /**
     * @return the codigo
     */
    public String getCodigo() {
	return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(final String codigo) {
	this.codigo = codigo;
    }

    /**
     * @return the emissao
     */
    public Calendar getEmissao() {
	return emissao;
    }

    /**
     * @param emissao the emissao to set
     */
    public void setEmissao(final Calendar emissao) {
	this.emissao = emissao;
    }

    /**
     * @return the valorBruto
     */
    public BigDecimal getValorBruto() {
	return valorBruto;
    }

    /**
     * @param valorBruto the valorBruto to set
     */
    public void setValorBruto(final BigDecimal valorBruto) {
	this.valorBruto = valorBruto;
    }

    /**
     * @return the acrescimo
     */
    public BigDecimal getAcrescimo() {
	return acrescimo;
    }

    /**
     * @param acrescimo the acrescimo to set
     */
    public void setAcrescimo(final BigDecimal acrescimo) {
	this.acrescimo = acrescimo;
    }

    /**
     * @return the desconto
     */
    public BigDecimal getDesconto() {
	return desconto;
    }

    /**
     * @param desconto the desconto to set
     */
    public void setDesconto(final BigDecimal desconto) {
	this.desconto = desconto;
    }

    /**
     * @return the valorLiquido
     */
    public BigDecimal getValorLiquido() {
	return valorLiquido;
    }

    /**
     * @param valorLiquido the valorLiquido to set
     */
    public void setValorLiquido(final BigDecimal valorLiquido) {
	this.valorLiquido = valorLiquido;
    }

    /**
     * @return the observacao
     */
    public String getObservacao() {
	return observacao;
    }

    /**
     * @param observacao the observacao to set
     */
    public void setObservacao(final String observacao) {
	this.observacao = observacao;
    }

    /**
     * @return the documentoOrigemId
     */
    public Long getDocumentoOrigemId() {
	return documentoOrigemId;
    }

    /**
     * @param documentoOrigemId the documentoOrigemId to set
     */
    public void setDocumentoOrigemId(final Long documentoOrigemId) {
	this.documentoOrigemId = documentoOrigemId;
    }

    /**
     * @return the documentoOrigemUuid
     */
    public String getDocumentoOrigemUuid() {
	return documentoOrigemUuid;
    }

    /**
     * @param documentoOrigemUuid the documentoOrigemUuid to set
     */
    public void setDocumentoOrigemUuid(final String documentoOrigemUuid) {
	this.documentoOrigemUuid = documentoOrigemUuid;
    }

    /**
     * @return the documentoOrigemTipo
     */
    public Integer getDocumentoOrigemTipo() {
	return documentoOrigemTipo;
    }

    /**
     * @param documentoOrigemTipo the documentoOrigemTipo to set
     */
    public void setDocumentoOrigemTipo(final Integer documentoOrigemTipo) {
	this.documentoOrigemTipo = documentoOrigemTipo;
    }

    /**
     * @return the documentoDestinoId
     */
    public Long getDocumentoDestinoId() {
	return documentoDestinoId;
    }

    /**
     * @param documentoDestinoId the documentoDestinoId to set
     */
    public void setDocumentoDestinoId(final Long documentoDestinoId) {
	this.documentoDestinoId = documentoDestinoId;
    }

    /**
     * @return the documentoDestinoUuid
     */
    public String getDocumentoDestinoUuid() {
	return documentoDestinoUuid;
    }

    /**
     * @param documentoDestinoUuid the documentoDestinoUuid to set
     */
    public void setDocumentoDestinoUuid(final String documentoDestinoUuid) {
	this.documentoDestinoUuid = documentoDestinoUuid;
    }

    /**
     * @return the documentoDestinoTipo
     */
    public Integer getDocumentoDestinoTipo() {
	return documentoDestinoTipo;
    }

    /**
     * @param documentoDestinoTipo the documentoDestinoTipo to set
     */
    public void setDocumentoDestinoTipo(final Integer documentoDestinoTipo) {
	this.documentoDestinoTipo = documentoDestinoTipo;
    }

    /**
     * @return the estabelecimento
     */
    public EstabelecimentoR getEstabelecimento() {
	return estabelecimento;
    }

    /**
     * @param estabelecimento the estabelecimento to set
     */
    public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
	this.estabelecimento = estabelecimento;
    }

    /**
     * @return the pessoa
     */
    public PessoaR getPessoa() {
	return pessoa;
    }

    /**
     * @param pessoa the pessoa to set
     */
    public void setPessoa(final PessoaR pessoa) {
	this.pessoa = pessoa;
    }

    /**
     * @return the moeda
     */
    public MoedaR getMoeda() {
	return moeda;
    }

    /**
     * @param moeda the moeda to set
     */
    public void setMoeda(final MoedaR moeda) {
	this.moeda = moeda;
    }

    /**
     * @return the contaOrigem
     */
    public ContaR getContaOrigem() {
	return contaOrigem;
    }

    /**
     * @param contaOrigem the contaOrigem to set
     */
    public void setContaOrigem(final ContaR contaOrigem) {
	this.contaOrigem = contaOrigem;
    }

    /**
     * @return the contaDestino
     */
    public ContaR getContaDestino() {
	return contaDestino;
    }

    /**
     * @param contaDestino the contaDestino to set
     */
    public void setContaDestino(final ContaR contaDestino) {
	this.contaDestino = contaDestino;
    }

    /**
     * @return the transferenciaFinanceiraItemEntradas
     */
    public List<TransferenciaFinanceiraItemEntrada> getTransferenciaFinanceiraItemEntradas() {
	// Returns the live collection, so adding or removing items through it changes what is cascaded
	// on the next flush.
	return transferenciaFinanceiraItemEntradas;
    }

    /**
     * @param transferenciaFinanceiraItemEntradas the transferenciaFinanceiraItemEntradas to set
     */
    public void setTransferenciaFinanceiraItemEntradas(final List<TransferenciaFinanceiraItemEntrada> transferenciaFinanceiraItemEntradas) {
	// Replaces the list reference as given. Passing null leaves the field null, and the getter
	// then returns null instead of an empty list.
	this.transferenciaFinanceiraItemEntradas = transferenciaFinanceiraItemEntradas;
    }

    /**
     * @return the transferenciaFinanceiraItemSaidas
     */
    public List<TransferenciaFinanceiraItemSaida> getTransferenciaFinanceiraItemSaidas() {
	return transferenciaFinanceiraItemSaidas;
    }

    /**
     * @param transferenciaFinanceiraItemSaidas the transferenciaFinanceiraItemSaidas to set
     */
    public void setTransferenciaFinanceiraItemSaidas(final List<TransferenciaFinanceiraItemSaida> transferenciaFinanceiraItemSaidas) {
	this.transferenciaFinanceiraItemSaidas = transferenciaFinanceiraItemSaidas;
    }

    /**
     * @return the transferenciaFinanceiraItens
     */
    public List<TransferenciaFinanceiraItemDTO> getTransferenciaFinanceiraItens() {
	// Returns the live in-memory list. Changes made through it affect only this instance and are
	// never written to the database.
	return transferenciaFinanceiraItens;
    }

    /**
     * @param transferenciaFinanceiraItens the transferenciaFinanceiraItens to set
     */
    public void setTransferenciaFinanceiraItens(final List<TransferenciaFinanceiraItemDTO> transferenciaFinanceiraItens) {
	this.transferenciaFinanceiraItens = transferenciaFinanceiraItens;
    }

}
