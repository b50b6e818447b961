/*
 * Carries search criteria for export records on top of the shared Filtro fields: estabelecimentos,
 * periodo and processamento date ranges, and the selected tipos, finalidades and situacoes. Every
 * list getter returns an empty list instead of null, so callers can iterate without checking.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExportacaoFiltro extends Filtro {

	private static final long serialVersionUID = 2002493175052458946L;

	/**
	 * Starts as an empty list, but the setter and the full constructor can replace it with null;
	 * the getter handles that case.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
	private DataDTO periodo;
	private DataDTO processamento;
	private List<StatusDTO> tipos;
	private List<StatusDTO> finalidades;
	private List<StatusDTO> situacoes;

	public ExportacaoFiltro() {
	}
	
	public ExportacaoFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * Beyond the base fields, this fills only estabelecimentos, periodo and situacoes.
	 * Processamento stays null, and tipos and finalidades read back as empty lists.
	 */
	public ExportacaoFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro,
			List<EstabelecimentoR> estabelecimentos, DataDTO periodo, List<StatusDTO> situacoes) {
		super(id, codigo, nome, status, registro);
		this.estabelecimentos = estabelecimentos;
		this.periodo = periodo;
		this.situacoes = situacoes;
	}

	/**
	 * The empty list returned for null is not stored, so adding to it leaves the filter unchanged;
	 * the same holds for the other list getters.
	 */
	public List<EstabelecimentoR> getEstabelecimentos() {
		return Objects.isNull(estabelecimentos) ? new ArrayList<>() : estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public DataDTO getPeriodo() {
		return periodo;
	}

	public void setPeriodo(DataDTO periodo) {
		this.periodo = periodo;
	}

	public DataDTO getProcessamento() {
		return processamento;
	}

	public void setProcessamento(DataDTO processamento) {
		this.processamento = processamento;
	}

	public List<StatusDTO> getTipos() {
		return Objects.isNull(this.tipos) ? new ArrayList<StatusDTO>() : this.tipos;
	}

	public void setTipos(List<StatusDTO> tipos) {
		this.tipos = tipos;
	}

	public List<StatusDTO> getFinalidades() {
		return Objects.isNull(this.finalidades) ? new ArrayList<StatusDTO>() : this.finalidades;
	}

	public void setFinalidades(List<StatusDTO> finalidades) {
		this.finalidades = finalidades;
	}

	public List<StatusDTO> getSituacoes() {
		return Objects.isNull(this.situacoes) ? new ArrayList<StatusDTO>() : this.situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}

}
