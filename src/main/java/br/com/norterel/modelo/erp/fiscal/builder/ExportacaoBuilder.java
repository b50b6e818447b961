/*
 * Collects the fields of an export through chained calls and turns them into a new Exportacao
 * entity on build(). The setters can be called in any order, and each one overwrites the previous
 * value. Only estabelecimento must be set before build(), because build() reads its id. An
 * inventory given through exportacaoInventario is linked at once to the Exportacao passed with it,
 * then attached as the single inventory of the built entity.
 */
package br.com.norterel.modelo.erp.fiscal.builder;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.ExportacaoInventario;
import br.com.norterel.modelo.erp.fiscal.ExportacaoParam;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ExportacaoBuilder {

	private Long id;
	private String uuid;
	private String codigo;
	private EntidadeSequenciaR entidadeSequencia;
	/**
	 * Kept as a DTO here. build() passes on only its id, wrapped in a new EstabelecimentoR.
	 */
	private ModeloDTO estabelecimento;
	private ContabilistaR contabilista;
	private Integer tipo;
	private Integer finalidade;
	private Calendar periodoInicio;
	private Calendar periodoConclusao;
	private Calendar processamento;
	private List<ExportacaoParam> exportacaoParans;
	private Integer situacao;
	private String observacao;
	private ExportacaoInventario exportacaoInventario;

	public ExportacaoBuilder id(Long id) {
		this.id = id;
		return this;
	}

	public ExportacaoBuilder uuid(String uuid) {
		this.uuid = uuid;
		return this;
	}

	public ExportacaoBuilder codigo(String codigo) {
		this.codigo = codigo;
		return this;
	}

	public ExportacaoBuilder entidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
		this.entidadeSequencia = entidadeSequencia;
		return this;
	}

	public ExportacaoBuilder estabelecimento(ModeloDTO estabelecimento) {
		this.estabelecimento = estabelecimento;
		return this;
	}

	public ExportacaoBuilder contabilista(ContabilistaR contabilista) {
		this.contabilista = contabilista;
		return this;
	}

	public ExportacaoBuilder tipo(Integer tipo) {
		this.tipo = tipo;
		return this;
	}

	public ExportacaoBuilder finalidade(Integer finalidade) {
		this.finalidade = finalidade;
		return this;
	}

	public ExportacaoBuilder periodoInicio(Calendar periodoInicio) {
		this.periodoInicio = periodoInicio;
		return this;
	}

	public ExportacaoBuilder periodoConclusao(Calendar periodoConclusao) {
		this.periodoConclusao = periodoConclusao;
		return this;
	}

	public ExportacaoBuilder processamento(Calendar processamento) {
		this.processamento = processamento;
		return this;
	}

	public ExportacaoBuilder exportacaoParans(List<ExportacaoParam> exportacaoParans) {
		this.exportacaoParans = exportacaoParans;
		return this;
	}

	public ExportacaoBuilder situacao(Integer sistuacao) {
		this.situacao = sistuacao;
		return this;
	}

	public ExportacaoBuilder observacao(String observacao) {
		this.observacao = observacao;
		return this;
	}

	/**
	 * The back link is set on the inventory here, to the exportacao argument, and build() leaves
	 * it as is. Passing a null inventory only clears the stored one and sets no link.
	 */
	public ExportacaoBuilder exportacaoInventario(ExportacaoInventario exportacaoInventario, Exportacao exportacao) {
		this.exportacaoInventario = exportacaoInventario;
		if (Objects.nonNull(this.exportacaoInventario)) {
			this.exportacaoInventario.setExportacao(exportacao);
		}
		return this;
	}

	/**
	 * Creates a fresh Exportacao on each call and passes the stored field values into it, so any
	 * field left unset reaches the entity as null.
	 */
	public Exportacao build() {
		Exportacao exportacao = new Exportacao();
		exportacao.setId(id);
		exportacao.setUuid(uuid);
		exportacao.setCodigo(codigo);
		exportacao.setTipo(tipo);
		exportacao.setEntidadeSequencia(entidadeSequencia);
		// Throws NullPointerException when estabelecimento was never set. For example, a builder
		// given only id and codigo fails here.
		exportacao.setEstabelecimento(new EstabelecimentoR(estabelecimento.getId()));
		exportacao.setContabilista(contabilista);
		exportacao.setFinalidade(finalidade);
		exportacao.setPeriodoInicio(periodoInicio);
		exportacao.setPeriodoConclusao(periodoConclusao);
		exportacao.setProcessamento(processamento);
		exportacao.setSituacao(situacao);
		exportacao.setObservacao(observacao);
		exportacao.setExportacaoParans(exportacaoParans);
		if (Objects.nonNull(exportacaoInventario)) {
			// singletonList is immutable with size one, so adding a second inventory to this list
			// later throws UnsupportedOperationException. With no inventory, the collection is not
			// set at all.
			exportacao.setExportacaoInventarios(Collections.singletonList(exportacaoInventario));
		}
		return exportacao;
	}

}
