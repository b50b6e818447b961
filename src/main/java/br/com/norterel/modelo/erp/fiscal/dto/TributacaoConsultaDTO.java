/*
 * Holds per-product tax data. It has a tipoTributo, an atributo type and value, and a code for
 * each of CST ICMS, CST IPI, EnqIPI, CST PIS, CST COFINS, NCM, origem, genero, Simp, CEST and
 * CFOP, each paired with a Long id. It also holds a CFOP name, an idOperacao and an
 * idGrupoTributacao. Three constructors fill progressively more fields: codes only, then codes
 * with ids, then everything, while the no-arg constructor leaves all fields null for setter-based
 * filling. Any field a chosen constructor does not take stays null, and the accessors store and
 * return values with no checks.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

/**
 * It does not implement Serializable, unlike TotalizadorCFOPRelatorioDTO, so Java serialization of
 * an instance throws NotSerializableException.
 */
public class TributacaoConsultaDTO {
	
	private Long produtoid;
    private Integer tipoTributo;
    private Integer atributoTipo;
    /**
     * atributoValor is a Double, so a decimal such as 0.1 is held as the nearest binary value, and
     * sums of several values can drift slightly from the exact decimal result.
     */
    private Double atributoValor;

    /**
     * Each codigo String sits next to its Long id, but the two are stored independently, and
     * nothing checks that an id belongs to the code beside it.
     */
    private String codigoCsticms;
    private Long idCstIcms;
    private String codigoCstipi;
    private Long idCstipi;
    private String codigoEnqIPI;
    private Long idEnqIPI;
    private String codigoCstpis;
    private Long idCstpis;
    private String codigoCstcofins;
    private Long idCstcofins;
    private String codigoNcm;
    private Long idNcm;
    private String codigoOrigem;
    private Long idOrigem;
    private String codigoGenero;
    private Long idGenero;
    private String codigoSimp;
    private Long idSimp;
    private String codigoCest;
    private Long idCest;
    private String codigoCfop;
    /**
     * nomeCfop, idOperacao and idGrupoTributacao are filled only by the largest constructor or by
     * their own setters.
     */
    private String nomeCfop;
    private Long idCfop;
    private Long idOperacao;
    private Long idGrupoTributacao;
    
	/**
	 * Fills produtoid, tipoTributo, the atributo pair and the eleven code strings only; every id,
	 * nomeCfop, idOperacao and idGrupoTributacao stay null. Arguments are positional, and
	 * neighbouring ones share the String type, so swapping codigoNcm and codigoOrigem compiles and
	 * stores each value in the other's field.
	 */
	public TributacaoConsultaDTO(Long produtoid, Integer tipoTributo, Integer atributoTipo, Double atributoValor,
			String codigoCsticms, String codigoCstipi, String codigoEnqIPI, String codigoCstpis,
			String codigoCstcofins, String codigoNcm, String codigoOrigem, String codigoGenero, String codigoSimp,
			String codigoCest, String codigoCfop) {
		this.produtoid = produtoid;
		this.tipoTributo = tipoTributo;
		this.atributoTipo = atributoTipo;
		this.atributoValor = atributoValor;
		this.codigoCsticms = codigoCsticms;
		this.codigoCstipi = codigoCstipi;
		this.codigoEnqIPI = codigoEnqIPI;
		this.codigoCstpis = codigoCstpis;
		this.codigoCstcofins = codigoCstcofins;
		this.codigoNcm = codigoNcm;
		this.codigoOrigem = codigoOrigem;
		this.codigoGenero = codigoGenero;
		this.codigoSimp = codigoSimp;
		this.codigoCest = codigoCest;
		this.codigoCfop = codigoCfop;
	}    
    
	/**
	 * Adds the Long id right after each code, for 26 arguments in all, and still leaves nomeCfop,
	 * idOperacao and idGrupoTributacao null. Codes and ids alternate between String and Long, so
	 * an argument shifted by one position does not compile.
	 */
	public TributacaoConsultaDTO(Long produtoid, Integer tipoTributo, Integer atributoTipo, Double atributoValor,
			String codigoCsticms, Long idCstIcms, String codigoCstipi, Long idCstipi, String codigoEnqIPI,
			Long idEnqIPI, String codigoCstpis, Long idCstpis, String codigoCstcofins, Long idCstcofins,
			String codigoNcm, Long idNcm, String codigoOrigem, Long idOrigem, String codigoGenero, Long idGenero,
			String codigoSimp, Long idSimp, String codigoCest, Long idCest, String codigoCfop, Long idCfop) {
		this.produtoid = produtoid;
		this.tipoTributo = tipoTributo;
		this.atributoTipo = atributoTipo;
		this.atributoValor = atributoValor;
		this.codigoCsticms = codigoCsticms;
		this.idCstIcms = idCstIcms;
		this.codigoCstipi = codigoCstipi;
		this.idCstipi = idCstipi;
		this.codigoEnqIPI = codigoEnqIPI;
		this.idEnqIPI = idEnqIPI;
		this.codigoCstpis = codigoCstpis;
		this.idCstpis = idCstpis;
		this.codigoCstcofins = codigoCstcofins;
		this.idCstcofins = idCstcofins;
		this.codigoNcm = codigoNcm;
		this.idNcm = idNcm;
		this.codigoOrigem = codigoOrigem;
		this.idOrigem = idOrigem;
		this.codigoGenero = codigoGenero;
		this.idGenero = idGenero;
		this.codigoSimp = codigoSimp;
		this.idSimp = idSimp;
		this.codigoCest = codigoCest;
		this.idCest = idCest;
		this.codigoCfop = codigoCfop;
		this.idCfop = idCfop;
	}

	/**
	 * Sets every field. It takes the 26 arguments of the previous form, with nomeCfop inserted
	 * between codigoCfop and idCfop and with idOperacao and idGrupoTributacao added at the end,
	 * for 29 in all. codigoCfop and nomeCfop are adjacent Strings, and idCfop, idOperacao and
	 * idGrupoTributacao are three adjacent Longs, so a swap among them compiles silently.
	 */
	public TributacaoConsultaDTO(Long produtoid, Integer tipoTributo, Integer atributoTipo, Double atributoValor,
			String codigoCsticms, Long idCstIcms, String codigoCstipi, Long idCstipi, String codigoEnqIPI,
			Long idEnqIPI, String codigoCstpis, Long idCstpis, String codigoCstcofins, Long idCstcofins,
			String codigoNcm, Long idNcm, String codigoOrigem, Long idOrigem, String codigoGenero, Long idGenero,
			String codigoSimp, Long idSimp, String codigoCest, Long idCest, String codigoCfop, String nomeCfop,
			Long idCfop, Long idOperacao, Long idGrupoTributacao) {
		this.produtoid = produtoid;
		this.tipoTributo = tipoTributo;
		this.atributoTipo = atributoTipo;
		this.atributoValor = atributoValor;
		this.codigoCsticms = codigoCsticms;
		this.idCstIcms = idCstIcms;
		this.codigoCstipi = codigoCstipi;
		this.idCstipi = idCstipi;
		this.codigoEnqIPI = codigoEnqIPI;
		this.idEnqIPI = idEnqIPI;
		this.codigoCstpis = codigoCstpis;
		this.idCstpis = idCstpis;
		this.codigoCstcofins = codigoCstcofins;
		this.idCstcofins = idCstcofins;
		this.codigoNcm = codigoNcm;
		this.idNcm = idNcm;
		this.codigoOrigem = codigoOrigem;
		this.idOrigem = idOrigem;
		this.codigoGenero = codigoGenero;
		this.idGenero = idGenero;
		this.codigoSimp = codigoSimp;
		this.idSimp = idSimp;
		this.codigoCest = codigoCest;
		this.idCest = idCest;
		this.codigoCfop = codigoCfop;
		this.nomeCfop = nomeCfop;
		this.idCfop = idCfop;
		this.idOperacao = idOperacao;
		this.idGrupoTributacao = idGrupoTributacao;
	}


	/**
	 * Leaves every field null, and callers fill only what they need through the setters. A getter
	 * for an unset field returns null, so assigning getTipoTributo() to an int then throws
	 * NullPointerException on unboxing.
	 */
	public TributacaoConsultaDTO() {
		
	}

	public Long getProdutoid() {
		return produtoid;
	}

	public void setProdutoid(Long produtoid) {
		this.produtoid = produtoid;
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

	public String getCodigoCsticms() {
		return codigoCsticms;
	}

	public void setCodigoCsticms(String codigoCsticms) {
		this.codigoCsticms = codigoCsticms;
	}

	public Long getIdCstIcms() {
		return idCstIcms;
	}

	public void setIdCstIcms(Long idCstIcms) {
		this.idCstIcms = idCstIcms;
	}

	public String getCodigoCstipi() {
		return codigoCstipi;
	}

	public void setCodigoCstipi(String codigoCstipi) {
		this.codigoCstipi = codigoCstipi;
	}

	public Long getIdCstipi() {
		return idCstipi;
	}

	public void setIdCstipi(Long idCstipi) {
		this.idCstipi = idCstipi;
	}

	public String getCodigoEnqIPI() {
		return codigoEnqIPI;
	}

	public void setCodigoEnqIPI(String codigoEnqIPI) {
		this.codigoEnqIPI = codigoEnqIPI;
	}

	public Long getIdEnqIPI() {
		return idEnqIPI;
	}

	public void setIdEnqIPI(Long idEnqIPI) {
		this.idEnqIPI = idEnqIPI;
	}

	public String getCodigoCstpis() {
		return codigoCstpis;
	}

	public void setCodigoCstpis(String codigoCstpis) {
		this.codigoCstpis = codigoCstpis;
	}

	public Long getIdCstpis() {
		return idCstpis;
	}

	public void setIdCstpis(Long idCstpis) {
		this.idCstpis = idCstpis;
	}

	public String getCodigoCstcofins() {
		return codigoCstcofins;
	}

	public void setCodigoCstcofins(String codigoCstcofins) {
		this.codigoCstcofins = codigoCstcofins;
	}

	public Long getIdCstcofins() {
		return idCstcofins;
	}

	public void setIdCstcofins(Long idCstcofins) {
		this.idCstcofins = idCstcofins;
	}

	public String getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	public Long getIdNcm() {
		return idNcm;
	}

	public void setIdNcm(Long idNcm) {
		this.idNcm = idNcm;
	}

	public String getCodigoOrigem() {
		return codigoOrigem;
	}

	public void setCodigoOrigem(String codigoOrigem) {
		this.codigoOrigem = codigoOrigem;
	}

	public Long getIdOrigem() {
		return idOrigem;
	}

	public void setIdOrigem(Long idOrigem) {
		this.idOrigem = idOrigem;
	}

	public String getCodigoGenero() {
		return codigoGenero;
	}

	public void setCodigoGenero(String codigoGenero) {
		this.codigoGenero = codigoGenero;
	}

	public Long getIdGenero() {
		return idGenero;
	}

	public void setIdGenero(Long idGenero) {
		this.idGenero = idGenero;
	}

	public String getCodigoSimp() {
		return codigoSimp;
	}

	public void setCodigoSimp(String codigoSimp) {
		this.codigoSimp = codigoSimp;
	}

	public Long getIdSimp() {
		return idSimp;
	}

	public void setIdSimp(Long idSimp) {
		this.idSimp = idSimp;
	}

	public String getCodigoCest() {
		return codigoCest;
	}

	public void setCodigoCest(String codigoCest) {
		this.codigoCest = codigoCest;
	}

	public Long getIdCest() {
		return idCest;
	}

	public void setIdCest(Long idCest) {
		this.idCest = idCest;
	}

	public String getCodigoCfop() {
		return codigoCfop;
	}

	public void setCodigoCfop(String codigoCfop) {
		this.codigoCfop = codigoCfop;
	}

	public String getNomeCfop() {
		return nomeCfop;
	}

	public void setNomeCfop(String nomeCfop) {
		this.nomeCfop = nomeCfop;
	}

	public Long getIdCfop() {
		return idCfop;
	}

	public void setIdCfop(Long idCfop) {
		this.idCfop = idCfop;
	}

	/**
	 * idOperacao and idGrupoTributacao have no code partner; apart from the largest constructor,
	 * these accessors are the only way to set or read them.
	 */
	public Long getIdOperacao() {
		return idOperacao;
	}

	public void setIdOperacao(Long idOperacao) {
		this.idOperacao = idOperacao;
	}

	public Long getIdGrupoTributacao() {
		return idGrupoTributacao;
	}

	public void setIdGrupoTributacao(Long idGrupoTributacao) {
		this.idGrupoTributacao = idGrupoTributacao;
	}
    
    

}
