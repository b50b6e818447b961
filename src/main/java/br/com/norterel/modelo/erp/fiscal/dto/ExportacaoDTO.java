/*
 * Carries one export job: its code, sequence reference, establishment, numeric type, purpose and
 * status codes, period and processing timestamps, notes, and nested configuration objects for the
 * EFD ICMS/IPI and EFD PIS/COFINS layouts. Only the status getter adds logic, substituting a
 * default when no status is set; every other member stores and returns its value as given.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoSituacaoEnum;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import java.util.Calendar;
import java.util.Objects;

public class ExportacaoDTO extends EntidadeBaseDTO<Long> {
    private static final long serialVersionUID = 5372287019151549491L;
    private String codigo;
    private EntidadeSequenciaR entidadeSequencia;
    private ModeloDTO estabelecimento;
    private Integer tipo;
    private Integer finalidade;
    /**
     * Holds the raw status code, which may be null; read it through getSituacao to get the
     * defaulted value.
     */
    private Integer situacao;
    @MozaikoData
    private Calendar periodoInicio;
    @MozaikoData
    private Calendar periodoConclusao;
    @MozaikoData
    private Calendar processamento;
    private String observacao;
    /**
     * Either nested configuration may be null, and nothing here checks which one is filled, so
     * both can be set at once.
     */
    private ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi;
    private ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins;

    public ExportacaoDTO() {
        super();
    }

    /**
     * Builds a reference-only instance with just id and uuid set; every other field stays null,
     * and getSituacao still reports the waiting status.
     */
    public ExportacaoDTO(Long id, String uuid) {
        super();
        this.setId(id);
        this.setUuid(uuid);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public EntidadeSequenciaR getEntidadeSequencia() {
        return entidadeSequencia;
    }

    public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
        this.entidadeSequencia = entidadeSequencia;
    }

    public ModeloDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(ModeloDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getFinalidade() {
        return finalidade;
    }

    public void setFinalidade(Integer finalidade) {
        this.finalidade = finalidade;
    }

    public Integer getSituacao() {
        // A null status maps to the AGUARDANDO_PROCESSAMENTO code, so a new export reads as
        // waiting for processing; the field itself stays null until setSituacao stores a real
        // code, which this getter then returns unchanged.
        return Objects.isNull(this.situacao) ? ExportacaoSituacaoEnum.AGUARDANDO_PROCESSAMENTO.getValue() : this.situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Calendar getPeriodoInicio() {
        return periodoInicio;
    }

    public void setPeriodoInicio(Calendar periodoInicio) {
        this.periodoInicio = periodoInicio;
    }

    public Calendar getPeriodoConclusao() {
        return periodoConclusao;
    }

    public void setPeriodoConclusao(Calendar periodoConclusao) {
        this.periodoConclusao = periodoConclusao;
    }

    public Calendar getProcessamento() {
        return processamento;
    }

    public void setProcessamento(Calendar processamento) {
        this.processamento = processamento;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public ExportacaoEfdIcmsIpiDTO getExportacaoEfdIcmsIpi() {
        return this.exportacaoEfdIcmsIpi;
    }

    public void setExportacaoEfdIcmsIpi(ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi) {
        this.exportacaoEfdIcmsIpi = exportacaoEfdIcmsIpi;
    }

    public ExportacaoEfdPisCofinsDTO getExportacaoEfdPisCofins() {
        return this.exportacaoEfdPisCofins;
    }

    public void setExportacaoEfdPisCofins(ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins) {
        this.exportacaoEfdPisCofins = exportacaoEfdPisCofins;
    }
}
