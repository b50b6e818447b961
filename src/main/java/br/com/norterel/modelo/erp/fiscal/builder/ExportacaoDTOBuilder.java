/*
 * Builds an ExportacaoDTO from values set through chained calls, each of which returns the same
 * builder. build() copies all fourteen fields straight into a new DTO with no checks, so any unset
 * field stays null. The two EFD sub-DTOs are attached as given. Unlike ExportacaoBuilder, it keeps
 * estabelecimento as the ModeloDTO itself and has no contabilista or inventory.
 */
package br.com.norterel.modelo.erp.fiscal.builder;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdIcmsIpiDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdPisCofinsDTO;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import java.util.Calendar;

public class ExportacaoDTOBuilder {

	private Long id;
	private String uuid;
	private String codigo;
	private EntidadeSequenciaR entidadeSequencia;
	/**
	 * Passed to the DTO unchanged, so a null estabelecimento is accepted here, whereas
	 * ExportacaoBuilder.build() would fail on it.
	 */
	private ModeloDTO estabelecimento;
	private Integer tipo;
	private Integer finalidade;
	private Integer situacao;
	private Calendar periodoInicio;
	private Calendar periodoConclusao;
	private Calendar processamento;
	/**
	 * Both EFD parts are optional. Nothing stops setting both or neither, and build() forwards
	 * whichever were given.
	 */
	private ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi;
	private ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins;
	private String observacao;

	public ExportacaoDTOBuilder id(Long id) {
		this.id = id;
		return this;
	}

	public ExportacaoDTOBuilder uuid(String uuid) {
		this.uuid = uuid;
		return this;
	}

	public ExportacaoDTOBuilder codigo(String codigo) {
		this.codigo = codigo;
		return this;
	}

	public ExportacaoDTOBuilder entidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
		this.entidadeSequencia = entidadeSequencia;
		return this;
	}

	public ExportacaoDTOBuilder estabelecimento(ModeloDTO estabelecimento) {
		this.estabelecimento = estabelecimento;
		return this;
	}

	public ExportacaoDTOBuilder tipo(Integer tipo) {
		this.tipo = tipo;
		return this;
	}

	public ExportacaoDTOBuilder finalidade(Integer finalidade) {
		this.finalidade = finalidade;
		return this;
	}

	/**
	 * situacao, tipo and finalidade are plain Integer codes with no range check here, and null is
	 * allowed.
	 */
	public ExportacaoDTOBuilder situacao(Integer situacao) {
		this.situacao = situacao;
		return this;
	}

	public ExportacaoDTOBuilder periodoInicio(Calendar periodoInicio) {
		this.periodoInicio = periodoInicio;
		return this;
	}

	public ExportacaoDTOBuilder periodoConclusao(Calendar periodoConclusao) {
		this.periodoConclusao = periodoConclusao;
		return this;
	}

	public ExportacaoDTOBuilder processamento(Calendar processamento) {
		this.processamento = processamento;
		return this;
	}

	public ExportacaoDTOBuilder exportacaoEfdIcmsIpi(ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi) {
		this.exportacaoEfdIcmsIpi = exportacaoEfdIcmsIpi;
		return this;
	}

	public ExportacaoDTOBuilder exportacaoEfdPisCofins(ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins) {
		this.exportacaoEfdPisCofins = exportacaoEfdPisCofins;
		return this;
	}

	public ExportacaoDTOBuilder observacao(String observacao) {
		this.observacao = observacao;
		return this;
	}

	/**
	 * Each call makes a new DTO from the current field values, so one builder can be reused after
	 * changing some fields.
	 */
	public ExportacaoDTO build() {
		ExportacaoDTO exportacaoDTO = new ExportacaoDTO();
		exportacaoDTO.setId(id);
		exportacaoDTO.setUuid(uuid);
		exportacaoDTO.setCodigo(codigo);
		exportacaoDTO.setTipo(tipo);
		exportacaoDTO.setEntidadeSequencia(entidadeSequencia);
		exportacaoDTO.setEstabelecimento(estabelecimento);
		exportacaoDTO.setFinalidade(finalidade);
		exportacaoDTO.setSituacao(situacao);
		exportacaoDTO.setPeriodoInicio(periodoInicio);
		exportacaoDTO.setPeriodoConclusao(periodoConclusao);
		exportacaoDTO.setProcessamento(processamento);
		exportacaoDTO.setObservacao(observacao);
		exportacaoDTO.setExportacaoEfdIcmsIpi(exportacaoEfdIcmsIpi);
		exportacaoDTO.setExportacaoEfdPisCofins(exportacaoEfdPisCofins);
		return exportacaoDTO;
	}

}
