/*
 * Carries one session of a device as JSON: its identifiers, opening balance and movement total,
 * the required perfil, estabelecimento, turno and moeda references, the optional accounts and
 * printer, the value lines, the movements and the print results. Bean Validation reads the
 * @NotNull, @Size and @Valid rules on the fields. Jackson maps the fields to JSON, hiding uuid,
 * renaming the total and dropping empty print results. Each constructor fills only a subset of
 * fields, and the rest keep their initializer or stay null until a setter runs.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class SessaoDispositivoDTO {

    private Long id;

    /**
     * Jackson neither writes nor reads uuid, so it can only be set in code through setUuid and
     * JSON clients never see it.
     */
    @JsonIgnore
    private String uuid;

    private String codigo;

    @MozaikoData
    private Calendar data;

    /**
     * Starts as false rather than null, but both multi-argument constructors copy whatever they
     * receive, null included.
     */
    private Boolean fechar = Boolean.FALSE;

    /**
     * Both amounts start at BigDecimal.ZERO and no constructor overwrites them, so a new object
     * can be summed without null checks.
     */
    private BigDecimal saldoInicial = BigDecimal.ZERO;

    /**
     * In JSON this property is called totalMovimentos, in the plural, while the Java accessors
     * keep the singular name.
     */
    @JsonProperty(value = "totalMovimentos")
    private BigDecimal totalMovimento = BigDecimal.ZERO;

    /**
     * Validation rejects the object with this message when perfil is null; estabelecimento, turno
     * and moeda carry the same kind of rule, while the accounts and printer may be left empty.
     */
    @NotNull(message = "Perfil deve ser informado")
    private ModeloDTO perfil;

    @NotNull(message = "Estabelecimento deve ser informado")
    private ModeloDTO estabelecimento;

    @NotNull(message = "Turno deve ser informado")
    private ModeloDTO turno;

    private ModeloDTO contaOrigem;

    private ModeloDTO contaDestino;

    @NotNull(message = "Moeda deve ser informada")
    private ModeloDTO moeda;

    private ModeloDTO impressora;

    private Integer natureza;

    /**
     * Limits observacao to 180 characters; a null value passes this check.
     */
    @Size(max = 180)
    private String observacao;

    @Valid
    private List<SessaoDispositivoValorDTO> valores = new ArrayList<>();

    private List<SessaoDispositivoMovimentoDTO> movimentacoes;

    /**
     * With NON_EMPTY, Jackson leaves impressao out of the JSON when it is null or has no elements.
     */
    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    private List<RetornoEmbarcada> impressao = new ArrayList<>();

    public SessaoDispositivoDTO() {
    }

    /**
     * Replaces the default empty list with the given one, so passing null leaves valores null.
     */
    public SessaoDispositivoDTO(List<SessaoDispositivoValorDTO> valores) {
        this.valores = valores;
    }

    /**
     * Sets only the core fields. impressao keeps its empty list, and codigo, uuid, moeda, the
     * accounts, printer, natureza and observacao stay unset.
     */
    public SessaoDispositivoDTO(Long id, Calendar data, Boolean fechar, ModeloDTO perfil,
                                ModeloDTO estabelecimento, ModeloDTO turno, List<SessaoDispositivoValorDTO> valores,
                                List<SessaoDispositivoMovimentoDTO> movimentacoes) {
        this.id = id;
        this.data = data;
        this.fechar = fechar;
        this.perfil = perfil;
        this.estabelecimento = estabelecimento;
        this.turno = turno;
        this.valores = valores;
        this.movimentacoes = movimentacoes;
    }

    /**
     * Same as the previous constructor, but it also takes the print results, which may swap the
     * empty default for null.
     */
    public SessaoDispositivoDTO(Long id, Calendar data, Boolean fechar, ModeloDTO perfil,
                                ModeloDTO estabelecimento, ModeloDTO turno, List<SessaoDispositivoValorDTO> valores, List<SessaoDispositivoMovimentoDTO> movimentacoes, List<RetornoEmbarcada> impressao) {
        this.id = id;
        this.data = data;
        this.fechar = fechar;
        this.perfil = perfil;
        this.estabelecimento = estabelecimento;
        this.turno = turno;
        this.valores = valores;
        this.movimentacoes = movimentacoes;
        this.impressao = impressao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public Boolean getFechar() {
        return fechar;
    }

    public void setFechar(Boolean fechar) {
        this.fechar = fechar;
    }

    public BigDecimal getSaldoInicial() {
        return saldoInicial;
    }

    public void setSaldoInicial(BigDecimal saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    public BigDecimal getTotalMovimento() {
        return totalMovimento;
    }

    public void setTotalMovimento(BigDecimal totalMovimento) {
        this.totalMovimento = totalMovimento;
    }

    public ModeloDTO getPerfil() {
        return perfil;
    }

    public void setPerfil(ModeloDTO perfil) {
        this.perfil = perfil;
    }

    public ModeloDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(ModeloDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ModeloDTO getTurno() {
        return turno;
    }

    public void setTurno(ModeloDTO turno) {
        this.turno = turno;
    }

    public ModeloDTO getContaOrigem() {
        return contaOrigem;
    }

    public void setContaOrigem(ModeloDTO contaOrigem) {
        this.contaOrigem = contaOrigem;
    }

    public ModeloDTO getContaDestino() {
        return contaDestino;
    }

    public void setContaDestino(ModeloDTO contaDestino) {
        this.contaDestino = contaDestino;
    }

    public ModeloDTO getMoeda() {
        return moeda;
    }

    public void setMoeda(ModeloDTO moeda) {
        this.moeda = moeda;
    }

    public ModeloDTO getImpressora() {
        return impressora;
    }

    public void setImpressora(ModeloDTO impressora) {
        this.impressora = impressora;
    }

    public List<SessaoDispositivoValorDTO> getValores() {
        return valores;
    }

    public void setValores(List<SessaoDispositivoValorDTO> valores) {
        this.valores = valores;
    }

    public List<SessaoDispositivoMovimentoDTO> getMovimentacoes() {
        return movimentacoes;
    }

    public void setMovimentacoes(List<SessaoDispositivoMovimentoDTO> movimentacoes) {
        this.movimentacoes = movimentacoes;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public String getObservacao() {
        // Never returns null: a missing observation comes back as an empty string while the field
        // itself stays null.
        return Objects.nonNull(observacao) ? observacao : "";
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<RetornoEmbarcada> getImpressao() {
        return impressao;
    }

    public void setImpressao(List<RetornoEmbarcada> impressao) {
        this.impressao = impressao;
    }

}
