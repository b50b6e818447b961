package br.com.norterel.modelo.erp.fiscal.dto;

/**
 * Flat holder of product fields followed by a code, id and name for each related table. Every
 * field is a wrapper type, so any of them may be null. Nothing here checks or defaults a value,
 * and the setters store exactly what they receive.
 */
public class TributacaoConsultaNomeDTO {
	
	/**
	 * atributoTipo and tipoTributo are both Integer and sit next to each other in the full
	 * constructor. Passing them in swapped order still compiles and stores each in the other's
	 * field.
	 */
	private Long produtoid;
	private String produtoNome;
	private Integer tipoTributo;
	private Integer atributoTipo;
	private Double atributoValor;
	
	/**
	 * Each related table below is held as a codigo, id and nome triple. The full constructor takes
	 * them in that same order, except the CFOP group.
	 */
	private String codigoCsticms;
	private Long idCstIcms;
	private String nomeCstIcms;
	
	private String codigoCstipi;
	private Long idCstipi;
	private String nomeCstipi;
	
	private String codigoEnqIPI;
	private Long idEnqIPI;
	private String nomeEnqIPI;
	
	private String codigoCstpis;
	private Long idCstpis;
	private String nomeCstpis;
	
	private String codigoCstcofins;
	private Long idCstcofins;
	private String nomeCstcofins;
	
	private String codigoNcm;
	private Long idNcm;
	private String nomeNcm;
	
	private String codigoOrigem;
	private Long idOrigem;
	private String nomeOrigem;
	
	private String codigoGenero;
	private Long idGenero;
	private String nomeGenero;
	
	private String codigoSimp;
	private Long idSimp;
	private String nomeSimp;
	
	private String codigoCest;
	private Long idCest;
	private String nomeCest;
	
	/**
	 * Declared codigo, nome, id, which is also the constructor order. Unlike the other groups,
	 * codigoCfop and nomeCfop are adjacent Strings, so swapping them compiles and silently stores
	 * the name as the code.
	 */
	private String codigoCfop;
	private String nomeCfop;
	private Long idCfop;
	
	/**
	 * The operation group has only id and nome, with no codigo.
	 */
	private Long idOperacao;
	private String nomeOperacao;
	
	/**
	 * Standalone id with no code or name beside it.
	 */
	private Long idGrupoTributacao;
	
	/**
	 * Leaves every field null; values are filled through the setters.
	 */
	public TributacaoConsultaNomeDTO() {}

	/**
	 * 
	 * @param produtoid
	 * @param produtoNome
	 * @param tipoTributo
	 * @param atributoTipo
	 * @param atributoValor
	 * @param codigoCsticms
	 * @param idCstIcms
	 * @param nomeCstIcms
	 * @param codigoCstipi
	 * @param idCstipi
	 * @param nomeCstipi
	 * @param codigoEnqIPI
	 * @param idEnqIPI
	 * @param nomeEnqIPI
	 * @param codigoCstpis
	 * @param idCstpis
	 * @param nomeCstpis
	 * @param codigoCstcofins
	 * @param idCstcofins
	 * @param nomeCstcofins
	 * @param codigoNcm
	 * @param idNcm
	 * @param nomeNcm
	 * @param codigoOrigem
	 * @param idOrigem
	 * @param nomeOrigem
	 * @param codigoGenero
	 * @param idGenero
	 * @param nomeGenero
	 * @param codigoSimp
	 * @param idSimp
	 * @param nomeSimp
	 * @param codigoCest
	 * @param idCest
	 * @param nomeCest
	 * @param codigoCfop
	 * @param nomeCfop
	 * @param idCfop
	 * @param idOperacao
	 * @param nomeOperacao 
	 * @param idGrupoTributacao
	 */
	public TributacaoConsultaNomeDTO(Long produtoid, String produtoNome, Integer tipoTributo, Integer atributoTipo,
			Double atributoValor, String codigoCsticms, Long idCstIcms, String nomeCstIcms, String codigoCstipi,
			Long idCstipi, String nomeCstipi, String codigoEnqIPI, Long idEnqIPI, String nomeEnqIPI, String codigoCstpis,
			Long idCstpis, String nomeCstpis, String codigoCstcofins, Long idCstcofins, String nomeCstcofins,
			String codigoNcm, Long idNcm, String nomeNcm, String codigoOrigem, Long idOrigem, String nomeOrigem,
			String codigoGenero, Long idGenero, String nomeGenero, String codigoSimp, Long idSimp, String nomeSimp,
			String codigoCest, Long idCest, String nomeCest, String codigoCfop, String nomeCfop, Long idCfop, Long idOperacao, String nomeOperacao, Long idGrupoTributacao ) {
		// All 41 arguments are positional, and this class has only this constructor and the empty
		// one. Adding a field means adding a parameter here and updating every caller. In most
		// groups a Long id separates the two Strings, so a swapped codigo and nome fails to
		// compile. A reorder that keeps types aligned compiles without error.
		super();
		this.produtoid = produtoid;
		this.produtoNome = produtoNome;
		this.tipoTributo = tipoTributo;
		this.atributoTipo = atributoTipo;
		this.atributoValor = atributoValor;
		this.codigoCsticms = codigoCsticms;
		this.idCstIcms = idCstIcms;
		this.nomeCstIcms = nomeCstIcms;
		this.codigoCstipi = codigoCstipi;
		this.idCstipi = idCstipi;
		this.nomeCstipi = nomeCstipi;
		this.codigoEnqIPI = codigoEnqIPI;
		this.idEnqIPI = idEnqIPI;
		this.nomeEnqIPI = nomeEnqIPI;
		this.codigoCstpis = codigoCstpis;
		this.idCstpis = idCstpis;
		this.nomeCstpis = nomeCstpis;
		this.codigoCstcofins = codigoCstcofins;
		this.idCstcofins = idCstcofins;
		this.nomeCstcofins = nomeCstcofins;
		this.codigoNcm = codigoNcm;
		this.idNcm = idNcm;
		this.nomeNcm = nomeNcm;
		this.codigoOrigem = codigoOrigem;
		this.idOrigem = idOrigem;
		this.nomeOrigem = nomeOrigem;
		this.codigoGenero = codigoGenero;
		this.idGenero = idGenero;
		this.nomeGenero = nomeGenero;
		this.codigoSimp = codigoSimp;
		this.idSimp = idSimp;
		this.nomeSimp = nomeSimp;
		this.codigoCest = codigoCest;
		this.idCest = idCest;
		this.nomeCest = nomeCest;
		this.codigoCfop = codigoCfop;
		this.nomeCfop = nomeCfop;
		this.idCfop = idCfop;
		this.idOperacao = idOperacao;
		this.nomeOperacao = nomeOperacao;
		this.idGrupoTributacao = idGrupoTributacao;
	}

	/**
	 * @return the produtoid
	 */
	public Long getProdutoid() {
		return produtoid;
	}

	/**
	 * @param produtoid the produtoid to set
	 */
	public void setProdutoid(Long produtoid) {
		this.produtoid = produtoid;
	}

	/**
	 * @return the produtoNome
	 */
	public String getProdutoNome() {
		return produtoNome;
	}

	/**
	 * @param produtoNome the produtoNome to set
	 */
	public void setProdutoNome(String produtoNome) {
		this.produtoNome = produtoNome;
	}

	/**
	 * @return the tipoTributo
	 */
	public Integer getTipoTributo() {
		// May return null, as may getAtributoTipo; unboxing a null into an int throws
		// NullPointerException.
		return tipoTributo;
	}

	/**
	 * @param tipoTributo the tipoTributo to set
	 */
	public void setTipoTributo(Integer tipoTributo) {
		this.tipoTributo = tipoTributo;
	}

	/**
	 * @return the atributoTipo
	 */
	public Integer getAtributoTipo() {
		return atributoTipo;
	}

	/**
	 * @param atributoTipo the atributoTipo to set
	 */
	public void setAtributoTipo(Integer atributoTipo) {
		this.atributoTipo = atributoTipo;
	}

	/**
	 * @return the atributoValor
	 */
	public Double getAtributoValor() {
		// Boxed Double that may be null. Unboxing it into a double for arithmetic throws
		// NullPointerException, so check it first.
		return atributoValor;
	}

	/**
	 * @param atributoValor the atributoValor to set
	 */
	public void setAtributoValor(Double atributoValor) {
		this.atributoValor = atributoValor;
	}

	/**
	 * @return the codigoCsticms
	 */
	public String getCodigoCsticms() {
		return codigoCsticms;
	}

	/**
	 * @param codigoCsticms the codigoCsticms to set
	 */
	public void setCodigoCsticms(String codigoCsticms) {
		this.codigoCsticms = codigoCsticms;
	}

	/**
	 * @return the idCstIcms
	 */
	public Long getIdCstIcms() {
		return idCstIcms;
	}

	/**
	 * @param idCstIcms the idCstIcms to set
	 */
	public void setIdCstIcms(Long idCstIcms) {
		this.idCstIcms = idCstIcms;
	}

	/**
	 * @return the nomeCstIcms
	 */
	public String getNomeCstIcms() {
		return nomeCstIcms;
	}

	/**
	 * @param nomeCstIcms the nomeCstIcms to set
	 */
	public void setNomeCstIcms(String nomeCstIcms) {
		this.nomeCstIcms = nomeCstIcms;
	}

	/**
	 * @return the codigoCstipi
	 */
	public String getCodigoCstipi() {
		return codigoCstipi;
	}

	/**
	 * @param codigoCstipi the codigoCstipi to set
	 */
	public void setCodigoCstipi(String codigoCstipi) {
		this.codigoCstipi = codigoCstipi;
	}

	/**
	 * @return the idCstipi
	 */
	public Long getIdCstipi() {
		return idCstipi;
	}

	/**
	 * @param idCstipi the idCstipi to set
	 */
	public void setIdCstipi(Long idCstipi) {
		this.idCstipi = idCstipi;
	}

	/**
	 * @return the nomeCstipi
	 */
	public String getNomeCstipi() {
		return nomeCstipi;
	}

	/**
	 * @param nomeCstipi the nomeCstipi to set
	 */
	public void setNomeCstipi(String nomeCstipi) {
		this.nomeCstipi = nomeCstipi;
	}

	/**
	 * @return the codigoEnqIPI
	 */
	public String getCodigoEnqIPI() {
		return codigoEnqIPI;
	}

	/**
	 * @param codigoEnqIPI the codigoEnqIPI to set
	 */
	public void setCodigoEnqIPI(String codigoEnqIPI) {
		this.codigoEnqIPI = codigoEnqIPI;
	}

	/**
	 * @return the idEnqIPI
	 */
	public Long getIdEnqIPI() {
		return idEnqIPI;
	}

	/**
	 * @param idEnqIPI the idEnqIPI to set
	 */
	public void setIdEnqIPI(Long idEnqIPI) {
		this.idEnqIPI = idEnqIPI;
	}

	/**
	 * @return the nomeEnqIPI
	 */
	public String getNomeEnqIPI() {
		return nomeEnqIPI;
	}

	/**
	 * @param nomeEnqIPI the nomeEnqIPI to set
	 */
	public void setNomeEnqIPI(String nomeEnqIPI) {
		this.nomeEnqIPI = nomeEnqIPI;
	}

	/**
	 * @return the codigoCstpis
	 */
	public String getCodigoCstpis() {
		return codigoCstpis;
	}

	/**
	 * @param codigoCstpis the codigoCstpis to set
	 */
	public void setCodigoCstpis(String codigoCstpis) {
		this.codigoCstpis = codigoCstpis;
	}

	/**
	 * @return the idCstpis
	 */
	public Long getIdCstpis() {
		return idCstpis;
	}

	/**
	 * @param idCstpis the idCstpis to set
	 */
	public void setIdCstpis(Long idCstpis) {
		this.idCstpis = idCstpis;
	}

	/**
	 * @return the nomeCstpis
	 */
	public String getNomeCstpis() {
		return nomeCstpis;
	}

	/**
	 * @param nomeCstpis the nomeCstpis to set
	 */
	public void setNomeCstpis(String nomeCstpis) {
		this.nomeCstpis = nomeCstpis;
	}

	/**
	 * @return the codigoCstcofins
	 */
	public String getCodigoCstcofins() {
		return codigoCstcofins;
	}

	/**
	 * @param codigoCstcofins the codigoCstcofins to set
	 */
	public void setCodigoCstcofins(String codigoCstcofins) {
		this.codigoCstcofins = codigoCstcofins;
	}

	/**
	 * @return the idCstcofins
	 */
	public Long getIdCstcofins() {
		return idCstcofins;
	}

	/**
	 * @param idCstcofins the idCstcofins to set
	 */
	public void setIdCstcofins(Long idCstcofins) {
		this.idCstcofins = idCstcofins;
	}

	/**
	 * @return the nomeCstcofins
	 */
	public String getNomeCstcofins() {
		return nomeCstcofins;
	}

	/**
	 * @param nomeCstcofins the nomeCstcofins to set
	 */
	public void setNomeCstcofins(String nomeCstcofins) {
		this.nomeCstcofins = nomeCstcofins;
	}

	/**
	 * @return the codigoNcm
	 */
	public String getCodigoNcm() {
		return codigoNcm;
	}

	/**
	 * @param codigoNcm the codigoNcm to set
	 */
	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	/**
	 * @return the idNcm
	 */
	public Long getIdNcm() {
		return idNcm;
	}

	/**
	 * @param idNcm the idNcm to set
	 */
	public void setIdNcm(Long idNcm) {
		this.idNcm = idNcm;
	}

	/**
	 * @return the nomeNcm
	 */
	public String getNomeNcm() {
		return nomeNcm;
	}

	/**
	 * @param nomeNcm the nomeNcm to set
	 */
	public void setNomeNcm(String nomeNcm) {
		this.nomeNcm = nomeNcm;
	}

	/**
	 * @return the codigoOrigem
	 */
	public String getCodigoOrigem() {
		return codigoOrigem;
	}

	/**
	 * @param codigoOrigem the codigoOrigem to set
	 */
	public void setCodigoOrigem(String codigoOrigem) {
		this.codigoOrigem = codigoOrigem;
	}

	/**
	 * @return the idOrigem
	 */
	public Long getIdOrigem() {
		return idOrigem;
	}

	/**
	 * @param idOrigem the idOrigem to set
	 */
	public void setIdOrigem(Long idOrigem) {
		this.idOrigem = idOrigem;
	}

	/**
	 * @return the nomeOrigem
	 */
	public String getNomeOrigem() {
		return nomeOrigem;
	}

	/**
	 * @param nomeOrigem the nomeOrigem to set
	 */
	public void setNomeOrigem(String nomeOrigem) {
		this.nomeOrigem = nomeOrigem;
	}

	/**
	 * @return the codigoGenero
	 */
	public String getCodigoGenero() {
		return codigoGenero;
	}

	/**
	 * @param codigoGenero the codigoGenero to set
	 */
	public void setCodigoGenero(String codigoGenero) {
		this.codigoGenero = codigoGenero;
	}

	/**
	 * @return the idGenero
	 */
	public Long getIdGenero() {
		return idGenero;
	}

	/**
	 * @param idGenero the idGenero to set
	 */
	public void setIdGenero(Long idGenero) {
		this.idGenero = idGenero;
	}

	/**
	 * @return the nomeGenero
	 */
	public String getNomeGenero() {
		return nomeGenero;
	}

	/**
	 * @param nomeGenero the nomeGenero to set
	 */
	public void setNomeGenero(String nomeGenero) {
		this.nomeGenero = nomeGenero;
	}

	/**
	 * @return the codigoSimp
	 */
	public String getCodigoSimp() {
		return codigoSimp;
	}

	/**
	 * @param codigoSimp the codigoSimp to set
	 */
	public void setCodigoSimp(String codigoSimp) {
		this.codigoSimp = codigoSimp;
	}

	/**
	 * @return the idSimp
	 */
	public Long getIdSimp() {
		return idSimp;
	}

	/**
	 * @param idSimp the idSimp to set
	 */
	public void setIdSimp(Long idSimp) {
		this.idSimp = idSimp;
	}

	/**
	 * @return the nomeSimp
	 */
	public String getNomeSimp() {
		return nomeSimp;
	}

	/**
	 * @param nomeSimp the nomeSimp to set
	 */
	public void setNomeSimp(String nomeSimp) {
		this.nomeSimp = nomeSimp;
	}

	/**
	 * @return the codigoCest
	 */
	public String getCodigoCest() {
		return codigoCest;
	}

	/**
	 * @param codigoCest the codigoCest to set
	 */
	public void setCodigoCest(String codigoCest) {
		this.codigoCest = codigoCest;
	}

	/**
	 * @return the idCest
	 */
	public Long getIdCest() {
		return idCest;
	}

	/**
	 * @param idCest the idCest to set
	 */
	public void setIdCest(Long idCest) {
		this.idCest = idCest;
	}

	/**
	 * @return the nomeCest
	 */
	public String getNomeCest() {
		return nomeCest;
	}

	/**
	 * @param nomeCest the nomeCest to set
	 */
	public void setNomeCest(String nomeCest) {
		this.nomeCest = nomeCest;
	}

	/**
	 * @return the codigoCfop
	 */
	public String getCodigoCfop() {
		return codigoCfop;
	}

	/**
	 * @param codigoCfop the codigoCfop to set
	 */
	public void setCodigoCfop(String codigoCfop) {
		this.codigoCfop = codigoCfop;
	}

	/**
	 * @return the nomeCfop
	 */
	public String getNomeCfop() {
		return nomeCfop;
	}

	/**
	 * @param nomeCfop the nomeCfop to set
	 */
	public void setNomeCfop(String nomeCfop) {
		this.nomeCfop = nomeCfop;
	}

	/**
	 * @return the idCfop
	 */
	public Long getIdCfop() {
		return idCfop;
	}

	/**
	 * @param idCfop the idCfop to set
	 */
	public void setIdCfop(Long idCfop) {
		this.idCfop = idCfop;
	}

	/**
	 * @return the idOperacao
	 */
	public Long getIdOperacao() {
		return idOperacao;
	}

	/**
	 * @param idOperacao the idOperacao to set
	 */
	public void setIdOperacao(Long idOperacao) {
		this.idOperacao = idOperacao;
	}

	/**
	 * @return the nomeOperacao
	 */
	public String getNomeOperacao() {
		return nomeOperacao;
	}

	/**
	 * @param nomeOperacao the nomeOperacao to set
	 */
	public void setNomeOperacao(String nomeOperacao) {
		this.nomeOperacao = nomeOperacao;
	}

	/**
	 * @return the idGrupoTributacao
	 */
	public Long getIdGrupoTributacao() {
		return idGrupoTributacao;
	}

	/**
	 * @param idGrupoTributacao the idGrupoTributacao to set
	 */
	public void setIdGrupoTributacao(Long idGrupoTributacao) {
		this.idGrupoTributacao = idGrupoTributacao;
	}

	

}
