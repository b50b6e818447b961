/*
 * Combines a document parameter and a document sequence into one object with a shared id and name,
 * a layout versao and an ambiente code. One constructor builds it from the DFParametro and
 * DFSequencia entities, taking versao and ambiente from the parameter's DfeParametro collection.
 * The other takes the same data already flattened into columns.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.fiscal.DFParametro;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;
import br.com.norterel.modelo.erp.fiscal.dto.DFParametroDTO;
import br.com.norterel.modelo.erp.fiscal.dto.DFSequenciaDTO;

import java.util.Calendar;
import java.util.Objects;

public class EstabelecimentoSequenciaParametroDTO extends ModeloDTO {
	
	private static final long serialVersionUID = -7980729720466908621L;
	
	private String versao;
	private Integer ambiente;
	private DFSequenciaDTO dfSequencia;
	private DFParametroDTO dfParametro;
	
	public EstabelecimentoSequenciaParametroDTO() {}
	
	/**
	 * Either entity may be null. A null parametro leaves versao, ambiente and dfParametro null,
	 * and a null dfSequencia leaves dfSequencia null. Example: a parametro with no DfeParametro
	 * plus a non-null sequence gives versao "", ambiente null, and a dfParametro whose layout
	 * version is "".
	 */
	public EstabelecimentoSequenciaParametroDTO(Long id, String nome, DFParametro parametro, DFSequencia dfSequencia) {
		super(id, nome);
		
		if(Objects.nonNull(parametro)) {
			// Versao comes from the first DfeParametro, in the collection's iteration order; a
			// parameter without any DfeParametro gives "".
			this.versao = !parametro.getDfeParametros().isEmpty() ? parametro.getDfeParametros().stream().findFirst().get().getLayoutVersao() : "";
			// Ambiente comes from the parameter's first DfeParametro, not from the sequence. It is
			// filled only when a sequence is also given and a DfeParametro exists; otherwise it
			// stays null.
			this.ambiente = Objects.nonNull(dfSequencia) && !parametro.getDfeParametros().isEmpty() ? parametro.getDfeParametros().stream().findFirst().get().getAmbienteTipo() : null;
			// Requires parametro.getModeloDF() to be non-null. The layout version passed is versao.
			this.dfParametro = new DFParametroDTO(parametro.getId(), parametro.getModeloDF().getId(), parametro.getModeloDF().getNome(), parametro.getCodigo(), this.versao, parametro.getInicio(), parametro.getConclusao());
		}
		
		// Requires dfSequencia.getModeloDF() to be non-null. The sequence's own ambiente goes into
		// DFSequenciaDTO, separate from the ambiente field above.
		if(Objects.nonNull(dfSequencia)) this.dfSequencia = new DFSequenciaDTO(dfSequencia.getId(), dfSequencia.getCodigo(), dfSequencia.getAmbiente(), dfSequencia.getInicio(), dfSequencia.getConclusao(), dfSequencia.getModeloDF().getId(), dfSequencia.getModeloDF().getNome());
	}
	
	/**
	 * Always builds both nested DTOs, even when all their arguments are null. Unlike the entity
	 * constructor, versao, ambiente and dFParametroLayoutVersao are independent arguments here, so
	 * the caller decides whether they agree.
	 */
	public EstabelecimentoSequenciaParametroDTO(Long id, String nome, String versao, Integer ambiente, Long dFSequenciaId, String dFSequenciaCodigo, Integer dFSequenciaAmbiente, Calendar dFSequenciaInicio, Calendar dFSequenciaConclusao, Long idDFSequenciaModeloDF, String nomeDFSequenciaModeloDF, Long dFParametroId, String dFParametroCodigo, String dFParametroLayoutVersao, Calendar dFParametroInicio, Calendar dFParametroConclusao, Long idDFParametroModeloDF, String nomeDFParametroModeloDF) {
		super(id, nome);
		
		this.versao = versao;
		this.ambiente = ambiente;
		this.dfSequencia = new DFSequenciaDTO(dFSequenciaId, dFSequenciaCodigo, dFSequenciaAmbiente, dFSequenciaInicio, dFSequenciaConclusao, idDFSequenciaModeloDF, nomeDFSequenciaModeloDF);
		this.dfParametro = new DFParametroDTO(dFParametroId, idDFParametroModeloDF, nomeDFParametroModeloDF, dFParametroCodigo, dFParametroLayoutVersao, dFParametroInicio, dFParametroConclusao);
	}
	
	/**
	 * Holds "" when a parameter had no DfeParametro, but null when no parameter was given at all.
	 */
	public String getVersao() {
		return versao;
	}
	
	public void setVersao(String versao) {
		this.versao = versao;
	}
	
	public Integer getAmbiente() {
		return ambiente;
	}
	
	public void setAmbiente(Integer ambiente) {
		this.ambiente = ambiente;
	}
	
	public DFSequenciaDTO getDfSequencia() {
		return dfSequencia;
	}
	
	public void setDfSequencia(DFSequenciaDTO dfSequencia) {
		this.dfSequencia = dfSequencia;
	}
	
	public DFParametroDTO getDfParametro() {
		return dfParametro;
	}
	
	public void setDfParametro(DFParametroDTO dfParametro) {
		this.dfParametro = dfParametro;
	}
}
