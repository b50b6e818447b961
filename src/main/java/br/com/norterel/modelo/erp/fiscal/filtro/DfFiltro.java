/*
 * Carries the criteria for a document search: number, serie, emission and inclusion dates as
 * DataDTO, a model, a chave, operation and document types, an origin, an ambiente, a status list,
 * and lists of people, establishments and operations. Only two constructors exist, forwarding to
 * Filtro's no-argument and registro forms, so every criterion is set through setters. The one
 * getter with logic is getTipoDocumento, which substitutes a default when no type was set; the
 * others return their fields as stored.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoDocumentoFiltroEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DfFiltro extends Filtro {

	private static final long serialVersionUID = -989554520788536976L;

	/**
	 * A Boolean wrapper, so it has three states: null when never set, true or false.
	 */
	private Boolean isMonitorDf;
	private Long numero;
	private String serie;
	private DataDTO emissao;
	private DataDTO inclusao;
	private ModeloDTO modeloDF;
	/**
	 * The five list criteria here start as empty ArrayLists, so their getters return a non-null
	 * list until a setter passes null. Callers receive the live list, and adding to it changes the
	 * filter itself.
	 */
	private List<PessoaR> emitentes = new ArrayList<PessoaR>();
	private List<PessoaR> destinatarios = new ArrayList<PessoaR>();
	private List<PessoaR> destinatarioEmitente = new ArrayList<PessoaR>();
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<OperacaoR> operacoes = new ArrayList<OperacaoR>();
	private String chave;
	private Integer tipoOperacao;
	private Integer tipoDocumento;
	private String documentoOrigem;
	private Integer ambiente;
	/**
	 * Unlike the lists above, statusDF has no initial value, so getStatusDF returns null until
	 * setStatusDF is called.
	 */
	private List<ModeloDTO> statusDF;

	public DfFiltro(){
		super();
	}

	public DfFiltro(Integer registro){
		super(registro);
	}

	public Boolean getIsMonitorDf() {
		return isMonitorDf;
	}

	public void setIsMonitorDf(Boolean isMonitorDf) {
		this.isMonitorDf = isMonitorDf;
	}

	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public DataDTO getInclusao() {
		return inclusao;
	}

	public void setInclusao(DataDTO inclusao) {
		this.inclusao = inclusao;
	}

	public ModeloDTO getModeloDF() {
		return modeloDF;
	}

	public void setModeloDF(ModeloDTO modeloDF) {
		this.modeloDF = modeloDF;
	}

	public List<PessoaR> getEmitentes() {
		return emitentes;
	}

	public void setEmitentes(List<PessoaR> emitentes) {
		this.emitentes = emitentes;
	}

	public List<PessoaR> getDestinatarios() {
		return destinatarios;
	}

	public void setDestinatarios(List<PessoaR> destinatarios) {
		this.destinatarios = destinatarios;
	}

	public List<PessoaR> getDestinatarioEmitente() {
		return destinatarioEmitente;
	}

	public void setDestinatarioEmitente(List<PessoaR> destinatarioEmitente) {
		this.destinatarioEmitente = destinatarioEmitente;
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<OperacaoR> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(List<OperacaoR> operacoes) {
		this.operacoes = operacoes;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public Integer getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(Integer tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * Falls back to the DOCUMENTO_FISCAL value when the field is null, so an unset filter, or one
	 * after setTipoDocumento(null), reports that default, while after setTipoDocumento(2) this
	 * returns 2. The field itself keeps the null, so the default is applied on each read and never
	 * stored.
	 */
	public Integer getTipoDocumento() {
		return Objects.nonNull(tipoDocumento) ? tipoDocumento.intValue() : TipoDocumentoFiltroEnum.DOCUMENTO_FISCAL.getValue();
	}

	public void setTipoDocumento(Integer tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getDocumentoOrigem() {
		return documentoOrigem;
	}

	public void setDocumentoOrigem(String documentoOrigem) {
		this.documentoOrigem = documentoOrigem;
	}

	public Integer getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(Integer ambiente) {
		this.ambiente = ambiente;
	}

	public List<ModeloDTO> getStatusDF() {
		return statusDF;
	}

	public void setStatusDF(List<ModeloDTO> statusDF) {
		this.statusDF = statusDF;
	}
}
