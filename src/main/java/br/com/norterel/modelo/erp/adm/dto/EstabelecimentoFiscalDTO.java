/*
 * Holds an establishment's fiscal setup as one flat serializable record: three regime codes, a
 * start date, and the fields of one document parameter and one document sequence, each spread into
 * prefixed columns. It has a single constructor that takes all twenty-four values by position and
 * no no-argument constructor, so every instance starts fully assigned from that call. Getters and
 * setters only read and write fields; nothing here validates or links the values.
 */
package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;
import java.util.Calendar;

public class EstabelecimentoFiscalDTO implements Serializable {
	
	private static final long serialVersionUID = 1313088692230067008L;
	
	/**
	 * All numeric and flag fields are boxed types, so each may be null when the source value is
	 * absent.
	 */
	private Integer instalacaoId;
	/**
	 * There is one code each for the federal, state and municipal levels. The class keeps them as
	 * independent integers and checks no range.
	 */
	private Integer crtFederal;
	private Integer crtEstadual;
	private Integer crtMunicipal;
	
	/**
	 * A Calendar is mutable and is stored as the reference passed in, so changes the caller makes
	 * to it after construction show through getInicio.
	 */
	private Calendar inicio;
	
	/**
	 * The dfParametro group describes one parameter record: its ModeloDF id, name and code, its
	 * ambiente, emission and printing type codes, its layout version and its UF sigla.
	 */
	private Long dfParametroId;
	private String dfParametroCodigo;
	private Boolean dfParametroPadrao;
	private Long dfParametroModeloDFId;
	private String dfParametroModeloDFNome;
	private String dfParametroModeloDFCodigo;
	private Integer dfParametroAmbienteTipo;
	private Integer dfParametroEmissaoModalidade;
	private Integer dfParametroImpressaoTipo;
	private String dfParametroLayoutVersao;
	private String dfParametroUfSigla;
	
	/**
	 * The dfSequencia group carries its own ModeloDF id, name and code, separate from the
	 * parameter's, and nothing here checks that the two groups point at the same model.
	 */
	private Long dfSequenciaId;
	private String dfSequenciaCodigo;
	private Boolean dfSequenciaPadrao;
	private Long dfSequenciaModeloDFId;
	private String dfSequenciaModeloDFNome;
	private String dfSequenciaModeloDFCodigo;
	private String dfSequenciaSerie;
	private Integer dfSequenciaNumero;
	
	/**
	 * Arguments follow the field declaration order exactly: instalacaoId, the three CRT codes and
	 * inicio, then eleven dfParametro values, then eight dfSequencia values. Neighbouring
	 * arguments often share a type, such as the three Integer CRT codes, so a swapped pair still
	 * compiles; keep call sites in step with this order.
	 */
	public EstabelecimentoFiscalDTO(Integer instalacaoId, Integer crtFederal, Integer crtEstadual, Integer crtMunicipal, Calendar inicio, Long dfParametroId, String dfParametroCodigo, Boolean dfParametroPadrao, Long dfParametroModeloDFId, String dfParametroModeloDFNome, String dfParametroModeloDFCodigo, Integer dfParametroAmbienteTipo, Integer dfParametroEmissaoModalidade, Integer dfParametroImpressaoTipo, String dfParametroLayoutVersao, String dfParametroUfSigla, Long dfSequenciaId, String dfSequenciaCodigo, Boolean dfSequenciaPadrao, Long dfSequenciaModeloDFId, String dfSequenciaModeloDFNome, String dfSequenciaModeloDFCodigo, String dfSequenciaSerie, Integer dfSequenciaNumero) {
		this.instalacaoId = instalacaoId;
		this.crtFederal = crtFederal;
		this.crtEstadual = crtEstadual;
		this.crtMunicipal = crtMunicipal;
		this.inicio = inicio;
		
		this.dfParametroId = dfParametroId;
		this.dfParametroCodigo = dfParametroCodigo;
		this.dfParametroPadrao = dfParametroPadrao;
		this.dfParametroModeloDFId = dfParametroModeloDFId;
		this.dfParametroModeloDFNome = dfParametroModeloDFNome;
		this.dfParametroModeloDFCodigo = dfParametroModeloDFCodigo;
		this.dfParametroAmbienteTipo = dfParametroAmbienteTipo;
		this.dfParametroEmissaoModalidade = dfParametroEmissaoModalidade;
		this.dfParametroImpressaoTipo = dfParametroImpressaoTipo;
		this.dfParametroLayoutVersao = dfParametroLayoutVersao;
		this.dfParametroUfSigla = dfParametroUfSigla;
		
		this.dfSequenciaId = dfSequenciaId;
		this.dfSequenciaCodigo = dfSequenciaCodigo;
		this.dfSequenciaPadrao = dfSequenciaPadrao;
		this.dfSequenciaModeloDFId = dfSequenciaModeloDFId;
		this.dfSequenciaModeloDFNome = dfSequenciaModeloDFNome;
		this.dfSequenciaModeloDFCodigo = dfSequenciaModeloDFCodigo;
		this.dfSequenciaSerie = dfSequenciaSerie;
		this.dfSequenciaNumero = dfSequenciaNumero;
	}
	
	public Integer getInstalacaoId() {
		return instalacaoId;
	}
	
	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}
	
	public Integer getCrtFederal() {
		return crtFederal;
	}
	
	public void setCrtFederal(Integer crtFederal) {
		this.crtFederal = crtFederal;
	}
	
	public Integer getCrtEstadual() {
		return crtEstadual;
	}
	
	public void setCrtEstadual(Integer crtEstadual) {
		this.crtEstadual = crtEstadual;
	}
	
	public Integer getCrtMunicipal() {
		return crtMunicipal;
	}
	
	public void setCrtMunicipal(Integer crtMunicipal) {
		this.crtMunicipal = crtMunicipal;
	}
	
	/**
	 * Returns the same Calendar instance the field holds, so mutating the result changes this
	 * object's start date.
	 */
	public Calendar getInicio() {
		return inicio;
	}
	
	/**
	 * Replaces the stored reference; null clears the date.
	 */
	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}
	
	public Long getDfParametroId() {
		return dfParametroId;
	}
	
	public void setDfParametroId(Long dfParametroId) {
		this.dfParametroId = dfParametroId;
	}
	
	public String getDfParametroCodigo() {
		return dfParametroCodigo;
	}
	
	public void setDfParametroCodigo(String dfParametroCodigo) {
		this.dfParametroCodigo = dfParametroCodigo;
	}
	
	/**
	 * May be null as well as true or false, and unboxing null throws NullPointerException, so test
	 * for null first.
	 */
	public Boolean getDfParametroPadrao() {
		return dfParametroPadrao;
	}
	
	public void setDfParametroPadrao(Boolean dfParametroPadrao) {
		this.dfParametroPadrao = dfParametroPadrao;
	}
	
	public Long getDfParametroModeloDFId() {
		return dfParametroModeloDFId;
	}
	
	public void setDfParametroModeloDFId(Long dfParametroModeloDFId) {
		this.dfParametroModeloDFId = dfParametroModeloDFId;
	}
	
	public String getDfParametroModeloDFNome() {
		return dfParametroModeloDFNome;
	}
	
	public void setDfParametroModeloDFNome(String dfParametroModeloDFNome) {
		this.dfParametroModeloDFNome = dfParametroModeloDFNome;
	}
	
	public String getDfParametroModeloDFCodigo() {
		return dfParametroModeloDFCodigo;
	}
	
	public void setDfParametroModeloDFCodigo(String dfParametroModeloDFCodigo) {
		this.dfParametroModeloDFCodigo = dfParametroModeloDFCodigo;
	}
	
	public Integer getDfParametroAmbienteTipo() {
		return dfParametroAmbienteTipo;
	}
	
	public void setDfParametroAmbienteTipo(Integer dfParametroAmbienteTipo) {
		this.dfParametroAmbienteTipo = dfParametroAmbienteTipo;
	}
	
	public Integer getDfParametroEmissaoModalidade() {
		return dfParametroEmissaoModalidade;
	}
	
	public void setDfParametroEmissaoModalidade(Integer dfParametroEmissaoModalidade) {
		this.dfParametroEmissaoModalidade = dfParametroEmissaoModalidade;
	}
	
	public Integer getDfParametroImpressaoTipo() {
		return dfParametroImpressaoTipo;
	}
	
	public void setDfParametroImpressaoTipo(Integer dfParametroImpressaoTipo) {
		this.dfParametroImpressaoTipo = dfParametroImpressaoTipo;
	}
	
	public String getDfParametroLayoutVersao() {
		return dfParametroLayoutVersao;
	}
	
	public void setDfParametroLayoutVersao(String dfParametroLayoutVersao) {
		this.dfParametroLayoutVersao = dfParametroLayoutVersao;
	}
	
	public String getDfParametroUfSigla() {
		return dfParametroUfSigla;
	}
	
	/**
	 * The UF sigla is stored as given, with no case or length check.
	 */
	public void setDfParametroUfSigla(String dfParametroUfSigla) {
		this.dfParametroUfSigla = dfParametroUfSigla;
	}
	
	public Long getDfSequenciaId() {
		return dfSequenciaId;
	}
	
	public void setDfSequenciaId(Long dfSequenciaId) {
		this.dfSequenciaId = dfSequenciaId;
	}
	
	public String getDfSequenciaCodigo() {
		return dfSequenciaCodigo;
	}
	
	public void setDfSequenciaCodigo(String dfSequenciaCodigo) {
		this.dfSequenciaCodigo = dfSequenciaCodigo;
	}
	
	public Boolean getDfSequenciaPadrao() {
		return dfSequenciaPadrao;
	}
	
	public void setDfSequenciaPadrao(Boolean dfSequenciaPadrao) {
		this.dfSequenciaPadrao = dfSequenciaPadrao;
	}
	
	public Long getDfSequenciaModeloDFId() {
		return dfSequenciaModeloDFId;
	}
	
	public void setDfSequenciaModeloDFId(Long dfSequenciaModeloDFId) {
		this.dfSequenciaModeloDFId = dfSequenciaModeloDFId;
	}
	
	public String getDfSequenciaModeloDFNome() {
		return dfSequenciaModeloDFNome;
	}
	
	public void setDfSequenciaModeloDFNome(String dfSequenciaModeloDFNome) {
		this.dfSequenciaModeloDFNome = dfSequenciaModeloDFNome;
	}
	
	public String getDfSequenciaModeloDFCodigo() {
		return dfSequenciaModeloDFCodigo;
	}
	
	public void setDfSequenciaModeloDFCodigo(String dfSequenciaModeloDFCodigo) {
		this.dfSequenciaModeloDFCodigo = dfSequenciaModeloDFCodigo;
	}
	
	public String getDfSequenciaSerie() {
		return dfSequenciaSerie;
	}
	
	public void setDfSequenciaSerie(String dfSequenciaSerie) {
		this.dfSequenciaSerie = dfSequenciaSerie;
	}
	
	/**
	 * Nothing in this class increments the number; setDfSequenciaNumero simply overwrites it.
	 */
	public Integer getDfSequenciaNumero() {
		return dfSequenciaNumero;
	}
	
	public void setDfSequenciaNumero(Integer dfSequenciaNumero) {
		this.dfSequenciaNumero = dfSequenciaNumero;
	}
}
