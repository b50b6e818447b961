/*
 * Holds the data for one product line of a fiscal document. That covers its monetary amounts, the
 * product and its classification records, the tax situation codes, one computed value holder per
 * tax, the accepted document types, and the issuer and recipient identification. All state lives
 * in private fields reached through plain getters and setters, none of which validate, convert or
 * copy what they receive. An instance is built either empty and filled by setters, or through the
 * long constructor, which fills only part of the fields, so the rest must still be set afterwards.
 * Every field is a reference type, so null stands for a value not yet supplied.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.adm.dto.OperacaoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.TipoDocumentoDTO;
import br.com.norterel.modelo.erp.uniao.dto.CestDTO;
import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.modelo.erp.uniao.dto.GeneroItemDTO;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class implements Serializable with no custom hooks, so default serialization writes every
 * field, and it succeeds only if each referenced DTO and list element is serializable at runtime.
 * Equality is the inherited identity check, so two instances with the same contents are not equal
 * and will not match by content in sets or as map keys.
 */
public class ProdutoDocumentoFiscalDTO implements Serializable {

	/**
	 * This version id is fixed; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4340811794379884088L;
	/**
	 * Amounts are boxed Doubles, so unboxing one into arithmetic while it is still null throws
	 * NullPointerException. Binary floating point can also leave rounding residue: 0.1 + 0.2 gives
	 * 0.30000000000000004, so sums should be rounded before they are compared or displayed.
	 */
	private Double valorTotal;
	private Double valorFrete;
	private Double valorDesconto;
	/**
	 * This amount, the two after it, itemSomaDf and indicadorEscalaRelevante are not parameters of
	 * the long constructor, so they stay null until their setters are called.
	 */
	private Double valorSeguro;
	private Double valorDescontoCondicionado;
	private Double valorOutros;
	private Boolean itemSomaDf;
	private String indicadorEscalaRelevante;
	/**
	 * Integer codes such as this one, tipoOperacao, tipoTributo, atributoTipo and indicadorIe are
	 * stored exactly as given, with no range check, and null is accepted.
	 */
	private Integer regimeTributario;
	/**
	 * The setters store the same record instances they receive, so a change made to one of these
	 * records through another holder is also visible here.
	 */
	private ProdutoDTO produto;
	private OrigemMercadoriaDTO origemMercadoria;
	private NcmDTO ncm;
	private OperacaoDTO operacao;
	private SimpProdutoDTO simpProduto;
	private GeneroItemDTO generoItem;
	private Integer tipoOperacao;
	private CsticmsDTO csticms;
	private CstPisDTO cstPis;
	private CstipiDTO cstipi;
	private CstCofinsDTO cstCofins;
	private CfopDTO cfop;
	private CestDTO cest;
	private Integer tipoTributo;
	private Integer atributoTipo;
	private Double atributoValor;
	/**
	 * Each tax value holder is set on its own and may be left null; nothing in this class keeps
	 * them consistent with the situation codes above.
	 */
	private TributoValorICMSDTO tributoValorICMS;
	private TributoValorICMSSTDTO tributoValorICMSST;
	private TributoValorICMSInterestadualDTO tributoValorICMSInterestadual;
	private TributoValorPISDTO tributoValorPIS;
	private TributoValorCofinsDTO tributoValorCofins;
	private TributoValorIPIDTO tributoValorIPI;
	/**
	 * The field starts as an empty mutable list, so an instance from the no-argument constructor
	 * can have entries added through the getter without a null check.
	 */
	private List<TipoDocumentoDTO> tipoDocumento = new ArrayList<>();
	private Integer indicadorIe;
	/**
	 * The issuer and recipient fields here and below are not parameters of the long constructor
	 * and stay null until set.
	 */
	private String ufEmitente;
	private String ufDestinatario;
	private String cpfCnpjEmitente;
	private String cpfCnpjDestinatario;

	/**
	 * Every field stays null except tipoDocumento, which keeps its empty list.
	 */
	public ProdutoDocumentoFiscalDTO() {
	}

	/**
	 * Arguments are assigned without checks. The list argument is kept by reference, so later
	 * changes the caller makes to it show up in this object.
	 */
	public ProdutoDocumentoFiscalDTO(Double valorTotal, Double valorFrete, Double valorDesconto,
			Integer regimeTributario, ProdutoDTO produto, OrigemMercadoriaDTO origemMercadoria, NcmDTO ncm,
			OperacaoDTO operacao, SimpProdutoDTO simpProduto, GeneroItemDTO generoItem, Integer tipoOperacao,
			CsticmsDTO csticms, CstPisDTO cstPis, CstipiDTO cstipi, CstCofinsDTO cstCofins, CfopDTO cfop, CestDTO cest,
			Integer tipoTributo, Integer atributoTipo, Double atributoValor, TributoValorICMSDTO tributoValorICMS,
			TributoValorICMSSTDTO tributoValorICMSST, TributoValorICMSInterestadualDTO tributoValorICMSInterestadual,
			TributoValorPISDTO tributoValorPIS, TributoValorCofinsDTO tributoValorCofins,
			TributoValorIPIDTO tributoValorIPI, List<TipoDocumentoDTO> tipoDocumento, Integer indicadorIe) {
		this.valorTotal = valorTotal;
		this.valorFrete = valorFrete;
		this.valorDesconto = valorDesconto;
		this.regimeTributario = regimeTributario;
		this.produto = produto;
		this.origemMercadoria = origemMercadoria;
		this.ncm = ncm;
		this.operacao = operacao;
		this.simpProduto = simpProduto;
		this.generoItem = generoItem;
		this.tipoOperacao = tipoOperacao;
		this.csticms = csticms;
		this.cstPis = cstPis;
		this.cstipi = cstipi;
		this.cstCofins = cstCofins;
		this.cfop = cfop;
		this.cest = cest;
		this.tipoTributo = tipoTributo;
		this.atributoTipo = atributoTipo;
		this.atributoValor = atributoValor;
		this.tributoValorICMS = tributoValorICMS;
		this.tributoValorICMSST = tributoValorICMSST;
		this.tributoValorICMSInterestadual = tributoValorICMSInterestadual;
		this.tributoValorPIS = tributoValorPIS;
		this.tributoValorCofins = tributoValorCofins;
		this.tributoValorIPI = tributoValorIPI;
		// This assignment replaces the field initializer, so passing null here leaves
		// tipoDocumento null despite its empty-list default.
		this.tipoDocumento = tipoDocumento;
		this.indicadorIe = indicadorIe;
	}

	/**
	 * Getters return the stored references directly. The Double and Integer wrappers are
	 * immutable, so returning them exposes no mutable state, unlike getTipoDocumento and the
	 * nested DTOs.
	 */
	public Double getValorTotal() {
		return valorTotal;
	}

	/**
	 * Setters accept any value, including negative amounts, NaN or null, so any range rule has to
	 * be enforced by the caller.
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public Double getValorDescontoCondicionado() {
		return valorDescontoCondicionado;
	}

	public void setValorDescontoCondicionado(Double valorDescontoCondicionado) {
		this.valorDescontoCondicionado = valorDescontoCondicionado;
	}

	public Double getValorOutros() {
		return valorOutros;
	}

	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}

	public Boolean getItemSomaDf() {
		return itemSomaDf;
	}

	public void setItemSomaDf(Boolean itemSomaDf) {
		this.itemSomaDf = itemSomaDf;
	}

	public String getIndicadorEscalaRelevante() {
		return indicadorEscalaRelevante;
	}

	public void setIndicadorEscalaRelevante(String indicadorEscalaRelevante) {
		this.indicadorEscalaRelevante = indicadorEscalaRelevante;
	}

	public Integer getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(Integer regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	public ProdutoDTO getProduto() {
		return produto;
	}

	public void setProduto(ProdutoDTO produto) {
		this.produto = produto;
	}

	public OrigemMercadoriaDTO getOrigemMercadoria() {
		return origemMercadoria;
	}

	public void setOrigemMercadoria(OrigemMercadoriaDTO origemMercadoria) {
		this.origemMercadoria = origemMercadoria;
	}

	public NcmDTO getNcm() {
		return ncm;
	}

	public void setNcm(NcmDTO ncm) {
		this.ncm = ncm;
	}

	public OperacaoDTO getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDTO operacao) {
		this.operacao = operacao;
	}

	public SimpProdutoDTO getSimpProduto() {
		return simpProduto;
	}

	public void setSimpProduto(SimpProdutoDTO simpProduto) {
		this.simpProduto = simpProduto;
	}

	public GeneroItemDTO getGeneroItem() {
		return generoItem;
	}

	public void setGeneroItem(GeneroItemDTO generoItem) {
		this.generoItem = generoItem;
	}

	public Integer getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(Integer tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public CsticmsDTO getCsticms() {
		return csticms;
	}

	public void setCsticms(CsticmsDTO csticms) {
		this.csticms = csticms;
	}

	public CstPisDTO getCstPis() {
		return cstPis;
	}

	public void setCstPis(CstPisDTO cstPis) {
		this.cstPis = cstPis;
	}

	public CstipiDTO getCstipi() {
		return cstipi;
	}

	public void setCstipi(CstipiDTO cstipi) {
		this.cstipi = cstipi;
	}

	public CstCofinsDTO getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(CstCofinsDTO cstCofins) {
		this.cstCofins = cstCofins;
	}

	public CfopDTO getCfop() {
		return cfop;
	}

	public void setCfop(CfopDTO cfop) {
		this.cfop = cfop;
	}

	public CestDTO getCest() {
		return cest;
	}

	public void setCest(CestDTO cest) {
		this.cest = cest;
	}

	public Integer getTipoTributo() {
		return tipoTributo;
	}

	public void setTipoTributo(Integer tipoTributo) {
		this.tipoTributo = tipoTributo;
	}

	public Integer getAtributoTipo() {
		return atributoTipo;
	}

	public void setAtributoTipo(Integer atributoTipo) {
		this.atributoTipo = atributoTipo;
	}

	public Double getAtributoValor() {
		return atributoValor;
	}

	public void setAtributoValor(Double atributoValor) {
		this.atributoValor = atributoValor;
	}

	public TributoValorICMSDTO getTributoValorICMS() {
		return tributoValorICMS;
	}

	public void setTributoValorICMS(TributoValorICMSDTO tributoValorICMS) {
		this.tributoValorICMS = tributoValorICMS;
	}

	public TributoValorICMSSTDTO getTributoValorICMSST() {
		return tributoValorICMSST;
	}

	public void setTributoValorICMSST(TributoValorICMSSTDTO tributoValorICMSST) {
		this.tributoValorICMSST = tributoValorICMSST;
	}

	public TributoValorICMSInterestadualDTO getTributoValorICMSInterestadual() {
		return tributoValorICMSInterestadual;
	}

	public void setTributoValorICMSInterestadual(TributoValorICMSInterestadualDTO tributoValorICMSInterestadual) {
		this.tributoValorICMSInterestadual = tributoValorICMSInterestadual;
	}

	public TributoValorPISDTO getTributoValorPIS() {
		return tributoValorPIS;
	}

	public void setTributoValorPIS(TributoValorPISDTO tributoValorPIS) {
		this.tributoValorPIS = tributoValorPIS;
	}

	public TributoValorCofinsDTO getTributoValorCofins() {
		return tributoValorCofins;
	}

	public void setTributoValorCofins(TributoValorCofinsDTO tributoValorCofins) {
		this.tributoValorCofins = tributoValorCofins;
	}

	public TributoValorIPIDTO getTributoValorIPI() {
		return tributoValorIPI;
	}

	public void setTributoValorIPI(TributoValorIPIDTO tributoValorIPI) {
		this.tributoValorIPI = tributoValorIPI;
	}

	/**
	 * The live list is returned, not a copy. Adding or removing entries through the result changes
	 * this object, and serialization writes whatever the list holds at that moment.
	 */
	public List<TipoDocumentoDTO> getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * The caller's list reference is stored as is, so a null argument discards the empty default
	 * and later getter callers must handle null.
	 */
	public void setTipoDocumento(List<TipoDocumentoDTO> tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Integer getIndicadorIe() {
		return indicadorIe;
	}

	public void setIndicadorIe(Integer indicadorIe) {
		this.indicadorIe = indicadorIe;
	}

	public String getUfEmitente() {
		return ufEmitente;
	}

	public void setUfEmitente(String ufEmitente) {
		this.ufEmitente = ufEmitente;
	}

	public String getUfDestinatario() {
		return ufDestinatario;
	}

	public void setUfDestinatario(String ufDestinatario) {
		this.ufDestinatario = ufDestinatario;
	}

	/**
	 * Identification strings are kept exactly as passed, including any punctuation or whitespace,
	 * so code that compares them must normalize them itself.
	 */
	public String getCpfCnpjEmitente() {
		return cpfCnpjEmitente;
	}

	public void setCpfCnpjEmitente(String cpfCnpjEmitente) {
		this.cpfCnpjEmitente = cpfCnpjEmitente;
	}

	public String getCpfCnpjDestinatario() {
		return cpfCnpjDestinatario;
	}

	public void setCpfCnpjDestinatario(String cpfCnpjDestinatario) {
		this.cpfCnpjDestinatario = cpfCnpjDestinatario;
	}

}
