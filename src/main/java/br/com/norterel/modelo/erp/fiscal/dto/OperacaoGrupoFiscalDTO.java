/*
 * Carries one flattened record of a fiscal operation group. It holds the group's own codigo,
 * ativo, natureza and livroFiscal values, plus the id, name and code of each linked record:
 * tributação grupo, enquadramento legal IPI, tributo combinação, the ICMS, IPI, PIS and COFINS
 * CSTs, tributo configuração and CFOP. These are scalar fields, not nested objects. The id and
 * nome travel to ModeloDTO through the constructor's first two arguments. An instance is either
 * filled at once by the long constructor or built empty and filled through setters, and no method
 * derives one field from another.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class OperacaoGrupoFiscalDTO extends ModeloDTO{
	
	/**
	 * Java serialization compares this fixed number when reading, so changing it makes bytes
	 * written by the earlier class fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1785041485676480054L;
	
	private String codigo;
	/**
	 * Boolean wrapper, so it can be null as well as true or false; unboxing it in a condition
	 * throws NullPointerException when it is null.
	 */
	private Boolean ativo;
	/**
	 * Stored as a raw Integer; no range or set of allowed values is checked here.
	 */
	private Integer natureza;
	/**
	 * Only the id of the linked operação tributação is kept, not the object itself.
	 */
	private Long idOperacaoTributacao;
	//livro fiscal
	private Integer livroFiscal;
	//tributação grupo
	private Long tributacaoGrupoId;
	/**
	 * Stored beside its id with nothing tying the two, so setting one without the other leaves
	 * them describing different records.
	 */
	private String tributacaoGrupoNome;
	//enquadramento legal ipi
	private Long enquadramentoLegalIpiId;
	/**
	 * Pairs with enquadramentoLegalIpiId even though its own name drops the Ipi part.
	 */
	private String enquadramentoLegalNome;
	//tributacao combinação
	private Long tributoCombinacaoId;
	private String tributoCombinacaoNome;
	private String tributoCombinacaoCodigo;
	/**
	 * A different id from tributoCombinacaoId. The constructor takes both as Long parameters only
	 * three places apart, so swapping them still compiles.
	 */
	private Long idTributoCombinacaoCsts;
	//cst icms
	private Long idCsticms;
	/**
	 * The ICMS group spells Csticms in lower case, and its getters and setters keep that spelling,
	 * unlike the Ipi, Pis and Cofins groups.
	 */
	private String nomeCsticms; 
	private String codigoCsticms;
	//cst ipi
	private Long idCstIpi;
	private String nomeCstIpi; 
	private String codigoCstIpi;
	//cst pis
	private Long idCstPis;
	private String nomeCstPis;
	private String codigoCstPis;
	//cst cofins
	private Long idCstCofins;
	private String nomeCstCofins;
	private String codigoCstCofins;
	
	/**
	 * Id only, with no matching name or code field.
	 */
	private Long idTributoConfiguracaoTributoCombinacao;	
	
	private Long idTributoConfiguracao;
	private String nomeTributoConfiguracao;
	
	private Long operacaoTributacaoGrupoCFOPId;
	/**
	 * Boolean wrapper that may be null, so each caller must decide whether null counts as false.
	 */
	private Boolean operacaoTributacaoGrupoCFOPPadrao;
	
	//cfop padrão
	private Long cfopId;
	private String cfopNome;
	private String cfopCodigo;
	
	/**
	 * Construtor padrão
	 */
	public OperacaoGrupoFiscalDTO() {
		
	}
	
	/**
	 * Takes all 35 values positionally, with id and nome first and the rest in the order the
	 * fields are declared. Many neighbouring parameters share a type (Long or String), so a call
	 * with two of them swapped compiles and silently fills the wrong fields.
	 */
	public OperacaoGrupoFiscalDTO(Long id, String nome, String codigo, Boolean ativo, Integer natureza,
			Long idOperacaoTributacao, Integer livroFiscal, Long tributacaoGrupoId, String tributacaoGrupoNome,
			Long enquadramentoLegalIpiId, String enquadramentoLegalNome, Long tributoCombinacaoId,
			String tributoCombinacaoNome, String tributoCombinacaoCodigo, Long idTributoCombinacaoCsts,
			Long idCsticms, String nomeCsticms, String codigoCsticms, Long idCstIpi, String nomeCstIpi,
			String codigoCstIpi, Long idCstPis, String nomeCstPis, String codigoCstPis, Long idCstCofins,
			String nomeCstCofins, String codigoCstCofins, Long idTributoConfiguracaoTributoCombinacao,
			Long idTributoConfiguracao, String nomeTributoConfiguracao, Long operacaoTributacaoGrupoCFOPId,
			Boolean operacaoTributacaoGrupoCFOPPadrao, Long cfopId, String cfopNome, String cfopCodigo) {
		// Java requires the superclass call first; this class has no id or nome fields of its own
		// and hands both to ModeloDTO.
		super(id, nome);
		// Each argument is stored as given, with no null checks, defaults or validation, so any of
		// the 33 fields declared here can end up null.
		this.codigo = codigo;
		this.ativo = ativo;
		this.natureza = natureza;
		this.idOperacaoTributacao = idOperacaoTributacao;
		this.livroFiscal = livroFiscal;
		this.tributacaoGrupoId = tributacaoGrupoId;
		this.tributacaoGrupoNome = tributacaoGrupoNome;
		this.enquadramentoLegalIpiId = enquadramentoLegalIpiId;
		this.enquadramentoLegalNome = enquadramentoLegalNome;
		this.tributoCombinacaoId = tributoCombinacaoId;
		this.tributoCombinacaoNome = tributoCombinacaoNome;
		this.tributoCombinacaoCodigo = tributoCombinacaoCodigo;
		this.idTributoCombinacaoCsts = idTributoCombinacaoCsts;
		this.idCsticms = idCsticms;
		this.nomeCsticms = nomeCsticms;
		this.codigoCsticms = codigoCsticms;
		this.idCstIpi = idCstIpi;
		this.nomeCstIpi = nomeCstIpi;
		this.codigoCstIpi = codigoCstIpi;
		this.idCstPis = idCstPis;
		this.nomeCstPis = nomeCstPis;
		this.codigoCstPis = codigoCstPis;
		this.idCstCofins = idCstCofins;
		this.nomeCstCofins = nomeCstCofins;
		this.codigoCstCofins = codigoCstCofins;
		this.idTributoConfiguracaoTributoCombinacao = idTributoConfiguracaoTributoCombinacao;
		this.idTributoConfiguracao = idTributoConfiguracao;
		this.nomeTributoConfiguracao = nomeTributoConfiguracao;
		this.operacaoTributacaoGrupoCFOPId = operacaoTributacaoGrupoCFOPId;
		this.operacaoTributacaoGrupoCFOPPadrao = operacaoTributacaoGrupoCFOPPadrao;
		this.cfopId = cfopId;
		this.cfopNome = cfopNome;
		this.cfopCodigo = cfopCodigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns the wrapper as stored. On an instance built with the no-argument constructor, that
	 * is null until setAtivo is called.
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getNatureza() {
		return natureza;
	}

	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}

	public Long getIdOperacaoTributacao() {
		return idOperacaoTributacao;
	}

	public void setIdOperacaoTributacao(Long idOperacaoTributacao) {
		this.idOperacaoTributacao = idOperacaoTributacao;
	}

	public Integer getLivroFiscal() {
		return livroFiscal;
	}

	public void setLivroFiscal(Integer livroFiscal) {
		this.livroFiscal = livroFiscal;
	}

	public Long getTributacaoGrupoId() {
		return tributacaoGrupoId;
	}

	public void setTributacaoGrupoId(Long tributacaoGrupoId) {
		this.tributacaoGrupoId = tributacaoGrupoId;
	}

	public String getTributacaoGrupoNome() {
		return tributacaoGrupoNome;
	}

	public void setTributacaoGrupoNome(String tributacaoGrupoNome) {
		this.tributacaoGrupoNome = tributacaoGrupoNome;
	}

	public Long getEnquadramentoLegalIpiId() {
		return enquadramentoLegalIpiId;
	}

	public void setEnquadramentoLegalIpiId(Long enquadramentoLegalIpiId) {
		this.enquadramentoLegalIpiId = enquadramentoLegalIpiId;
	}

	public String getEnquadramentoLegalNome() {
		return enquadramentoLegalNome;
	}

	public void setEnquadramentoLegalNome(String enquadramentoLegalNome) {
		this.enquadramentoLegalNome = enquadramentoLegalNome;
	}

	public Long getTributoCombinacaoId() {
		return tributoCombinacaoId;
	}

	public void setTributoCombinacaoId(Long tributoCombinacaoId) {
		this.tributoCombinacaoId = tributoCombinacaoId;
	}

	public String getTributoCombinacaoNome() {
		return tributoCombinacaoNome;
	}

	public void setTributoCombinacaoNome(String tributoCombinacaoNome) {
		this.tributoCombinacaoNome = tributoCombinacaoNome;
	}

	public String getTributoCombinacaoCodigo() {
		return tributoCombinacaoCodigo;
	}

	public void setTributoCombinacaoCodigo(String tributoCombinacaoCodigo) {
		this.tributoCombinacaoCodigo = tributoCombinacaoCodigo;
	}

	public Long getIdTributoCombinacaoCsts() {
		return idTributoCombinacaoCsts;
	}

	public void setIdTributoCombinacaoCsts(Long idTributoCombinacaoCsts) {
		this.idTributoCombinacaoCsts = idTributoCombinacaoCsts;
	}

	public Long getIdCsticms() {
		return idCsticms;
	}

	public void setIdCsticms(Long idCsticms) {
		this.idCsticms = idCsticms;
	}

	public String getNomeCsticms() {
		return nomeCsticms;
	}

	public void setNomeCsticms(String nomeCsticms) {
		this.nomeCsticms = nomeCsticms;
	}

	public String getCodigoCsticms() {
		return codigoCsticms;
	}

	public void setCodigoCsticms(String codigoCsticms) {
		this.codigoCsticms = codigoCsticms;
	}

	public Long getIdCstIpi() {
		return idCstIpi;
	}

	public void setIdCstIpi(Long idCstIpi) {
		this.idCstIpi = idCstIpi;
	}

	public String getNomeCstIpi() {
		return nomeCstIpi;
	}

	public void setNomeCstIpi(String nomeCstIpi) {
		this.nomeCstIpi = nomeCstIpi;
	}

	public String getCodigoCstIpi() {
		return codigoCstIpi;
	}

	public void setCodigoCstIpi(String codigoCstIpi) {
		this.codigoCstIpi = codigoCstIpi;
	}

	public Long getIdCstPis() {
		return idCstPis;
	}

	public void setIdCstPis(Long idCstPis) {
		this.idCstPis = idCstPis;
	}

	public String getNomeCstPis() {
		return nomeCstPis;
	}

	public void setNomeCstPis(String nomeCstPis) {
		this.nomeCstPis = nomeCstPis;
	}

	public String getCodigoCstPis() {
		return codigoCstPis;
	}

	public void setCodigoCstPis(String codigoCstPis) {
		this.codigoCstPis = codigoCstPis;
	}

	public Long getIdCstCofins() {
		return idCstCofins;
	}

	public void setIdCstCofins(Long idCstCofins) {
		this.idCstCofins = idCstCofins;
	}

	public String getNomeCstCofins() {
		return nomeCstCofins;
	}

	public void setNomeCstCofins(String nomeCstCofins) {
		this.nomeCstCofins = nomeCstCofins;
	}

	public String getCodigoCstCofins() {
		return codigoCstCofins;
	}

	public void setCodigoCstCofins(String codigoCstCofins) {
		this.codigoCstCofins = codigoCstCofins;
	}

	public Long getIdTributoConfiguracaoTributoCombinacao() {
		return idTributoConfiguracaoTributoCombinacao;
	}

	public void setIdTributoConfiguracaoTributoCombinacao(Long idTributoConfiguracaoTributoCombinacao) {
		this.idTributoConfiguracaoTributoCombinacao = idTributoConfiguracaoTributoCombinacao;
	}

	public Long getIdTributoConfiguracao() {
		return idTributoConfiguracao;
	}

	public void setIdTributoConfiguracao(Long idTributoConfiguracao) {
		this.idTributoConfiguracao = idTributoConfiguracao;
	}

	public String getNomeTributoConfiguracao() {
		return nomeTributoConfiguracao;
	}

	public void setNomeTributoConfiguracao(String nomeTributoConfiguracao) {
		this.nomeTributoConfiguracao = nomeTributoConfiguracao;
	}

	public Long getOperacaoTributacaoGrupoCFOPId() {
		return operacaoTributacaoGrupoCFOPId;
	}

	public void setOperacaoTributacaoGrupoCFOPId(Long operacaoTributacaoGrupoCFOPId) {
		this.operacaoTributacaoGrupoCFOPId = operacaoTributacaoGrupoCFOPId;
	}

	/**
	 * The same null rule as getAtivo applies here.
	 */
	public Boolean getOperacaoTributacaoGrupoCFOPPadrao() {
		return operacaoTributacaoGrupoCFOPPadrao;
	}

	public void setOperacaoTributacaoGrupoCFOPPadrao(Boolean operacaoTributacaoGrupoCFOPPadrao) {
		this.operacaoTributacaoGrupoCFOPPadrao = operacaoTributacaoGrupoCFOPPadrao;
	}

	public Long getCfopId() {
		return cfopId;
	}

	public void setCfopId(Long cfopId) {
		this.cfopId = cfopId;
	}

	public String getCfopNome() {
		return cfopNome;
	}

	public void setCfopNome(String cfopNome) {
		this.cfopNome = cfopNome;
	}

	public String getCfopCodigo() {
		return cfopCodigo;
	}

	/**
	 * Like every setter here, it stores the value without any check, including null.
	 */
	public void setCfopCodigo(String cfopCodigo) {
		this.cfopCodigo = cfopCodigo;
	}
}
