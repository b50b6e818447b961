/*
 * Transfers one financial title, extending EntidadeBaseDTO with a Long id: dates, amounts,
 * instalment numbering and links to source and target documents. Field initialisers give a new
 * instance credit nature, open status, instalment 1 of 1, zero amounts and both document types set
 * to the not-found code. These defaults hold only with the no-arg constructor, because the
 * all-argument constructor overwrites every field with what it is given. Currency, person and
 * establishment are held as reduced reference objects, and the four document-link fields are
 * hidden from JSON.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class TituloDTO extends EntidadeBaseDTO<Long> {

	private static final long serialVersionUID = -6215710258410219707L;

	private String codigo;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar dataEmissao;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar dataPrevisao;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar dataVencimento;

	/**
	 * The monetary fields desconto, juros, multa, saldo, valorBruto and valorLiquido default to 0,
	 * so a no-arg instance reads zero rather than null. The all-argument constructor replaces
	 * them, and passing null there leaves null.
	 */
	private Double desconto = 0d;

	@JsonIgnore
	private Long documentoDestinoId;

	/**
	 * Defaults to the EntidadeEnum code for an entity not found, so an unlinked title carries that
	 * code instead of null.
	 */
	@JsonIgnore
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	/**
	 * Source-document link, mirroring the target pair above and likewise hidden from JSON.
	 */
	@JsonIgnore
	private Long documentoOrigemId;
	
	@JsonIgnore
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
	
	private Double juros = 0d;

	private Double multa = 0d;

	/**
	 * Holds the integer code of a TituloNaturezaEnum constant, CREDITO by default; the setter
	 * accepts any integer without checking it against the enum.
	 */
	private Integer natureza = TituloNaturezaEnum.CREDITO.getValue();

	private String observacao;

	/**
	 * parcela and totalParcela both start at 1, so a new title is instalment 1 of 1; nothing in
	 * this class keeps parcela within 1 to totalParcela.
	 */
	private Integer parcela = 1;

	private Double saldo = 0d;

	/**
	 * Integer code of a TituloPagarStatusEnum constant, ABERTO by default, and setSituacao does
	 * not validate it.
	 */
	private Integer situacao = TituloPagarStatusEnum.ABERTO.getValue();

	private Integer totalParcela = 1;

	private Double valorBruto = 0d;

	private Double valorLiquido = 0d;

	/**
	 * Reduced reference objects that start null with the no-arg constructor and are set only from
	 * arguments or setters.
	 */
	private MoedaR moeda;

	private PessoaR pessoa;

	private EstabelecimentoR estabelecimento;

	/**
	 * @param codigo
	 * @param dataEmissao
	 * @param dataPrevisao
	 * @param dataVencimento
	 * @param desconto
	 * @param documentoDestinoId
	 * @param documentoDestinoTipo
	 * @param documentoOrigemId
	 * @param documentoOrigemTipo
	 * @param juros
	 * @param multa
	 * @param natureza
	 * @param observacao
	 * @param parcela
	 * @param saldo
	 * @param situacao
	 * @param totalParcela
	 * @param valorBruto
	 * @param valorLiquido
	 * @param moeda
	 * @param pessoa
	 * @param estabelecimento
	 */
	public TituloDTO(final String codigo, final Calendar dataEmissao, final Calendar dataPrevisao,
			final Calendar dataVencimento, final Double desconto, final Long documentoDestinoId,
			final Integer documentoDestinoTipo, final Long documentoOrigemId, final Integer documentoOrigemTipo,
			final Double juros, final Double multa, final Integer natureza, final String observacao,
			final Integer parcela, final Double saldo, final Integer situacao, final Integer totalParcela,
			final Double valorBruto, final Double valorLiquido, final MoedaR moeda, final PessoaR pessoa,
			final EstabelecimentoR estabelecimento) {
		// The inherited id is not passed here, so it is whatever EntidadeBaseDTO's no-arg
		// constructor leaves.
		super();
		this.codigo = codigo;
		this.dataEmissao = dataEmissao;
		this.dataPrevisao = dataPrevisao;
		this.dataVencimento = dataVencimento;
		// Every argument is assigned as given, null included, so any null passed wipes out the
		// field default. For example, passing null for desconto makes getDesconto return null, not
		// 0.
		this.desconto = desconto;
		this.documentoDestinoId = documentoDestinoId;
		this.documentoDestinoTipo = documentoDestinoTipo;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.juros = juros;
		this.multa = multa;
		this.natureza = natureza;
		this.observacao = observacao;
		this.parcela = parcela;
		this.saldo = saldo;
		this.situacao = situacao;
		this.totalParcela = totalParcela;
		this.valorBruto = valorBruto;
		this.valorLiquido = valorLiquido;
		this.moeda = moeda;
		this.pessoa = pessoa;
		this.estabelecimento = estabelecimento;
	}

	/**
	 * Used for setter-based population; unlike the all-argument constructor, it keeps every field
	 * default.
	 */
	public TituloDTO() {
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Calendar getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Calendar dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Calendar getDataPrevisao() {
		return dataPrevisao;
	}

	public void setDataPrevisao(final Calendar dataPrevisao) {
		this.dataPrevisao = dataPrevisao;
	}

	public Calendar getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(final Calendar dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(final Double desconto) {
		this.desconto = desconto;
	}

	/**
	 * @return the documentoDestinoId
	 */
	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	/**
	 * @param documentoDestinoId
	 *            the documentoDestinoId to set
	 */
	public void setDocumentoDestinoId(final Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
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
		// Accepts any integer or null; no check against EntidadeEnum happens here.
		this.documentoDestinoTipo = documentoDestinoTipo;
	}

	/**
	 * @return the documentoOrigemId
	 */
	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	/**
	 * @param documentoOrigemId
	 *            the documentoOrigemId to set
	 */
	public void setDocumentoOrigemId(final Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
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

	public Double getJuros() {
		return juros;
	}

	public void setJuros(final Double juros) {
		this.juros = juros;
	}

	public Double getMulta() {
		return multa;
	}

	public void setMulta(final Double multa) {
		this.multa = multa;
	}

	public Integer getNatureza() {
		return natureza;
	}

	public void setNatureza(final Integer natureza) {
		this.natureza = natureza;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public Integer getParcela() {
		return parcela;
	}

	public void setParcela(final Integer parcela) {
		this.parcela = parcela;
	}

	public Double getSaldo() {
		return saldo;
	}

	/**
	 * saldo is not derived from valorBruto, valorLiquido, juros, multa or desconto anywhere in
	 * this class; each amount is stored independently, exactly as set.
	 */
	public void setSaldo(final Double saldo) {
		this.saldo = saldo;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(final Integer situacao) {
		this.situacao = situacao;
	}

	public Integer getTotalParcela() {
		return totalParcela;
	}

	public void setTotalParcela(final Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(final Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(final Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(final MoedaR moeda) {
		this.moeda = moeda;
	}

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(final PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
