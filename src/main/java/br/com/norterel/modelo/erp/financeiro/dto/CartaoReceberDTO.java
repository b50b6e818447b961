/*
 * Holds one card receivable: its code, expected, received and concluded timestamps, status code,
 * establishment, gross and net amounts, instalment number and count, NSU, authorization, brand,
 * operator and operation type. Four constructors of growing width fill more and more of these
 * fields. Each constructor that takes establishment data wraps its id and name into an
 * EstabelecimentoR, and the widest one also wraps the brand and operator id/name pairs into
 * ModeloDTO objects and turns an integer operation type into text. Getters and setters copy the
 * fields one to one, with no checks.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperadoraEnum;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class CartaoReceberDTO extends ModeloDTO {

	private static final long serialVersionUID = -1125018103466379937L;

	/**
	 * codigo is kept here, while the parent receives only the id.
	 */
	private String codigo;
	/**
	 * Each of the three timestamps is marked as a JPA TIMESTAMP and with the project's MozaikoData
	 * marker; nothing in this class reads those annotations.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar previsao;
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar recebimento;
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;
	private Integer situacao;
	/**
	 * The constructors build this from a separate id and name rather than taking it whole;
	 * setEstabelecimento can replace it with any instance.
	 */
	private EstabelecimentoR estabelecimento;
	private BigDecimal valorBruto;
	private BigDecimal valorLiquido;
	private Integer parcela;
	private Integer totalParcela;
	private String nsu;
	private String autorizacao;
	/**
	 * bandeira and operadora use the generic ModeloDTO, which holds only an id and a name.
	 */
	private ModeloDTO bandeira;
	private ModeloDTO operadora;
	/**
	 * Stored as the enum's name text, not as the integer that the widest constructor receives.
	 */
	private String tipoOperacao;

	public CartaoReceberDTO(Long id, String codigo) {
		super(id);
		this.codigo = codigo;
	}

	/**
	 * Leaves the amounts, instalments and card fields null, but still creates estabelecimento even
	 * when both its id and name are null.
	 */
	public CartaoReceberDTO(Long id, String codigo, Calendar previsao, Calendar recebimento, Calendar conclusao, Integer situacao,
			Long estabelecimentoId, String estabelecimento) {
		super(id);
		this.codigo = codigo;
		this.previsao = previsao;
		this.recebimento = recebimento;
		this.conclusao = conclusao;
		this.situacao = situacao;
		this.estabelecimento = new EstabelecimentoR(estabelecimentoId, estabelecimento);
	}

	/**
	 * Adds the gross and net amounts and the instalment position; NSU, authorization, brand,
	 * operator and operation type stay null.
	 */
	public CartaoReceberDTO(Long id, String codigo, Calendar previsao, Calendar recebimento, Calendar conclusao, Integer situacao,
			Long estabelecimentoId, String estabelecimento, BigDecimal valorBruto, BigDecimal valorLiquido,
			Integer parcela, Integer totalParcela) {
		super(id);
		this.codigo = codigo;
		this.previsao = previsao;
		this.recebimento = recebimento;
		this.conclusao = conclusao;
		this.situacao = situacao;
		this.estabelecimento = new EstabelecimentoR(estabelecimentoId, estabelecimento);
		this.valorBruto = valorBruto;
		this.valorLiquido = valorLiquido;
		this.parcela = parcela;
		this.totalParcela = totalParcela;
	}

	public CartaoReceberDTO(Long id, String codigo, Calendar previsao, Calendar recebimento, Calendar conclusao, Integer situacao,
			Long estabelecimentoId, String estabelecimento, BigDecimal valorBruto, BigDecimal valorLiquido,
			Integer parcela, Integer totalParcela, String nsu, String autorizacao, Long bandeiraId, String bandeiraNome,
			Long operadoraId, String operadoraNome, Integer tipoOperacao) {

		super(id);
		this.codigo = codigo;
		this.previsao = previsao;
		this.recebimento = recebimento;
		this.conclusao = conclusao;
		this.situacao = situacao;
		this.estabelecimento = new EstabelecimentoR(estabelecimentoId, estabelecimento);
		this.valorBruto = valorBruto;
		this.valorLiquido = valorLiquido;
		this.parcela = parcela;
		this.totalParcela = totalParcela;
		this.nsu = nsu;
		this.autorizacao = autorizacao;
		// New ModeloDTO objects are made for brand and operator whatever the arguments, so their
		// getters return an object even for a null id and name.
		this.bandeira = new ModeloDTO(bandeiraId, bandeiraNome);
		this.operadora = new ModeloDTO(operadoraId, operadoraNome);
		// The Integer is mapped through TipoOperadoraEnum.fromValue and only the getName() text is
		// kept; this conversion happens only here, so setTipoOperacao takes the text directly.
		this.tipoOperacao = TipoOperadoraEnum.fromValue(tipoOperacao).getName();
	}

	public String getCodigo() {
		return codigo;
	}

	public Calendar getPrevisao() {
		return previsao;
	}

	public Calendar getRecebimento() {
		return recebimento;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public Integer getParcela() {
		return parcela;
	}

	public Integer getTotalParcela() {
		return totalParcela;
	}

	public String getNsu() {
		return nsu;
	}

	public String getAutorizacao() {
		return autorizacao;
	}

	public ModeloDTO getBandeira() {
		return bandeira;
	}

	public ModeloDTO getOperadora() {
		return operadora;
	}

	public String getTipoOperacao() {
		return tipoOperacao;
	}


	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setPrevisao(Calendar previsao) {
		this.previsao = previsao;
	}

	public void setRecebimento(Calendar recebimento) {
		this.recebimento = recebimento;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}

	public void setTotalParcela(Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

	public void setNsu(String nsu) {
		this.nsu = nsu;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	public void setBandeira(ModeloDTO bandeira) {
		this.bandeira = bandeira;
	}

	public void setOperadora(ModeloDTO operadora) {
		this.operadora = operadora;
	}

	public void setTipoOperacao(String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * Leaves every field null, including estabelecimento, bandeira and operadora, which the wider
	 * constructors always create.
	 */
	public CartaoReceberDTO() {
	
	}
}
