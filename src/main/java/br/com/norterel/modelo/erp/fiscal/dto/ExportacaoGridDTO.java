/*
 * Flattened row for an export listing. The constructor receives raw numeric type, purpose and
 * status codes and at once turns each into its enum description text, which is what gets
 * serialized. The numeric codes are JSON-ignored and the constructor does not store them, so
 * afterwards getTipo, getFinalidadeTipo and getSituacaoTipo return null unless their setters are
 * called.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoFinalidadeEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoSituacaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoTipoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;
import java.util.Objects;

public class ExportacaoGridDTO {
    private Long id;
    private String codigo;
    private String uuid;
    private String estabelecimento;
    private String exportacao;
    private String finalidade;

    /**
     * No constructor sets these; both stay null until a caller fills them.
     */
    private String arquivo;
    private Boolean arquivoExiste;

    /**
     * Excluded from JSON, so clients receive only the description strings, never the numeric
     * codes.
     */
    @JsonIgnore
    private Integer finalidadeTipo;
    @JsonIgnore
    private Integer tipo;
    @MozaikoData
    private Calendar periodoInicio;
    @MozaikoData
    private Calendar periodoConclusao;
    @MozaikoData
    private Calendar processamento;
    @JsonIgnore
    private Integer situacaoTipo;
    private String situacao;

    public ExportacaoGridDTO() {
        super();
    }

    /**
     * Descriptions are computed once here, so later calls to setTipo, setFinalidadeTipo or
     * setSituacaoTipo do not refresh exportacao, finalidade or situacao.
     */
    public ExportacaoGridDTO(Long id, String codigo, String uuid, String estabelecimento, Integer tipo, Integer finalidadeTipo, Calendar periodoInicio, Calendar periodoConclusao, Calendar processamento, Integer situacaoTipo) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.uuid = uuid;
        this.estabelecimento = estabelecimento;
        // Calls the private one-argument overload, not the public no-argument getter.
        this.exportacao = getExportacao(tipo);
        this.finalidade = getFinalidade(finalidadeTipo);
        this.periodoInicio = periodoInicio;
        this.periodoConclusao = periodoConclusao;
        this.processamento = processamento;
        this.situacao = getSituacao(situacaoTipo);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public String getExportacao() {
        return exportacao;
    }

    public String getFinalidade() {
        return finalidade;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public Boolean getArquivoExiste() {
        return arquivoExiste;
    }

    public void setArquivoExiste(Boolean arquivoExiste) {
        this.arquivoExiste = arquivoExiste;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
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

    public Integer getSituacaoTipo() {
        return situacaoTipo;
    }

    private String getExportacao(Integer tipo) {
        // Null maps to an empty string; a non-null code goes through fromValue, and the
        // getDescricao result of that constant becomes the column text.
        return Objects.nonNull(tipo) ? ExportacaoTipoEnum.fromValue(tipo).getDescricao() : "";
    }

    public void setSituacaoTipo(Integer situacaoTipo) {
        this.situacaoTipo = situacaoTipo;
    }

    public Integer getFinalidadeTipo() {
        return finalidadeTipo;
    }

    public void setFinalidadeTipo(Integer finalidadeTipo) {
        this.finalidadeTipo = finalidadeTipo;
    }

    public String getSituacao() {
        return situacao;
    }

    private String getSituacao(Integer situacaoTipo) {
        return Objects.nonNull(situacaoTipo) ? ExportacaoSituacaoEnum.fromValue(situacaoTipo).getDescricao() : "";
    }

    /**
     * Unlike its two siblings this lookup is public, but because it takes a parameter it is not
     * treated as a bean property and adds no field to serialized output.
     */
    public String getFinalidade(Integer finalidadeTipo) {
        return Objects.nonNull(finalidadeTipo) ? ExportacaoFinalidadeEnum.fromValue(finalidadeTipo).getDescricao() : "";
    }
}
