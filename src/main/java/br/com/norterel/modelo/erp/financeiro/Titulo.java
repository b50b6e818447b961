/*
 * Defines the shared persistent state of a financial title as an abstract JPA mapped superclass.
 * Concrete entity subclasses inherit its columns for dates, amounts and installment numbering,
 * links to source and destination documents, and references to currency, person, establishment and
 * user. Alongside the columns it carries installment data and lists that travel with the object
 * but are never written to its table. The one computed step is calcularValorLiquido, which derives
 * valorLiquido from valorBruto, multa, juros, acrescimo and desconto, so those amounts must be set
 * before it is called. The document-type accessors pass values through EntidadeEnum, and
 * getAcrescimo reads a missing surcharge as zero.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseFinanceiroMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.dto.ParcelaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ParcelamentoDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * As a MappedSuperclass it has no table of its own; every mapped field below becomes a column in
 * each subclass's table, and Audited makes Envers keep revision history of those columns for the
 * subclasses.
 */
@Audited
@MappedSuperclass
public abstract class Titulo extends EntidadeBaseFinanceiroMovimento {

    private static final long serialVersionUID = 8428905842921905236L;

    @Column
    private String codigo;

    /**
     * Each of the five date fields is checked twice: NotNull rejects null during bean validation,
     * and nullable = false makes the column NOT NULL. TemporalType.TIMESTAMP keeps the time of day
     * as well as the date.
     */
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "emissao", nullable = false)
    private Calendar emissao;

    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsao", nullable = false)
    private Calendar previsao;

    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "vencimento", nullable = false)
    private Calendar vencimento;

    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "vencimentoreal", nullable = false)
    private Calendar vencimentoReal;

    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "competencia", nullable = false)
    private Calendar competencia;

    /**
     * desconto is subtracted in calcularValorLiquido, so it must be non-null before that call;
     * here only the column, not bean validation, forbids null.
     */
    @MozaikoDecimalPrecision
    @Column(name = "desconto", nullable = false, precision = 2)
    private BigDecimal desconto;

    /**
     * The source-document reference is split over four columns. JsonIgnore hides id and tipo from
     * JSON, while uuid and codigo are still serialized.
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;
    /**
     * Starts at the value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA, so a new title without a source
     * document still has a type. The setter below never resets it to null.
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    /**
     * Same four-column layout and JSON visibility as the source-document reference above, for the
     * destination document.
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;
    /**
     * Gets the same default as documentoOrigemTipo and, for the same reason, keeps its value when
     * the setter is given null.
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    /**
     * Like desconto, juros and multa feed calcularValorLiquido and have no null default, so each
     * must be set before that call.
     */
    @MozaikoDecimalPrecision
    @Column(name = "juros", precision = 2)
    private BigDecimal juros;

    @MozaikoDecimalPrecision
    @Column(name = "multa", precision = 2)
    private BigDecimal multa;

    /**
     * acrescimo is the only amount allowed to stay null: getAcrescimo reports null as zero, and
     * calcularValorLiquido stores zero into it.
     */
    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    /**
     * Has no Column annotation, so JPA maps it by default to a column named after the field.
     */
    private String observacao;

    /**
     * parcela and totalParcela both start at 1, so a title built without installment data counts
     * as installment 1 of 1.
     */
    @Column(name = "parcela", nullable = false)
    private Integer parcela = 1;

    @MozaikoDecimalPrecision
    @Column(name = "saldo", precision = 2, nullable = false)
    private BigDecimal saldo;

    @Column(name = "totalparcela", nullable = false, precision = 2)
    private Integer totalParcela = 1;

    /**
     * valorBruto is the starting point of calcularValorLiquido. Besides NotNull it is checked by
     * DecimalBig, whose message states it must be greater than zero.
     */
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    /**
     * Can be set directly or derived by calcularValorLiquido, and is validated the same way as
     * valorBruto.
     */
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    @OneToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    @ManyToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id")
    private UsuarioR usuario;

    /**
     * Transient fields are neither read from nor written to the table. parcelamento and Parcelas
     * start null, while the lists below start empty.
     */
    @Transient
    private ParcelamentoDTO parcelamento;

    @Transient
    private List<ParcelaDTO> Parcelas;

    /**
     * Starting these lists as empty ArrayLists lets callers add to them at once; they only become
     * null if a setter is handed null.
     */
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    @Transient
    private List<CentroResultadoMovimento> centroResultadoMovimentacoes = new ArrayList<>();

    @Transient
    private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();
    
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    /**
     * Computes valorLiquido as valorBruto + multa + juros + acrescimo - desconto. Example:
     * valorBruto 100.00, multa 2.00, juros 1.50, acrescimo null and desconto 5.00 give 100.00 +
     * 2.00 + 1.50 + 0.0 - 5.00 = 98.50. valorBruto, multa, juros and desconto have no null guard.
     * If any of them is null, a NullPointerException is thrown and valorLiquido is left unchanged,
     * although a null acrescimo has already been replaced by then.
     */
    @Transient
    public void calcularValorLiquido() {
        // Writes zero back into the field itself, not into a local, so after this call the object
        // holds 0.0 instead of null for acrescimo.
        this.acrescimo = Objects.isNull(this.acrescimo) ? BigDecimal.valueOf(0.0) : this.acrescimo;
        // BigDecimal addition keeps the larger scale of its operands, so two-decimal inputs give a
        // two-decimal result. The result goes through setValorLiquido, so a subclass override of
        // that setter also runs.
        this.setValorLiquido(this.valorBruto.add(this.multa).add(this.juros).add(this.acrescimo).subtract(this.desconto));
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getPrevisao() {
        return previsao;
    }

    public void setPrevisao(Calendar previsao) {
        this.previsao = previsao;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public Calendar getVencimentoReal() {
        return vencimentoReal;
    }

    public void setVencimentoReal(Calendar vencimentoReal) {
        this.vencimentoReal = vencimentoReal;
    }

    public Calendar getCompetencia() {
        return competencia;
    }

    public void setCompetencia(Calendar competencia) {
        this.competencia = competencia;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    /**
     * Passes the stored integer through EntidadeEnum.fromValue and back through getValue, so
     * callers get the value of whichever constant fromValue resolves to. Null is returned only
     * when the field itself is null, as when a loaded row has an empty column.
     */
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    /**
     * A null argument is ignored and the previous type kept; any other value is normalized through
     * EntidadeEnum the same way as in the getter.
     */
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    /**
     * Works like getDocumentoOrigemTipo, for the destination document.
     */
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    /**
     * Works like setDocumentoOrigemTipo: null leaves the current value in place.
     */
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public BigDecimal getJuros() {
        return juros;
    }

    public void setJuros(BigDecimal juros) {
        this.juros = juros;
    }

    public BigDecimal getMulta() {
        return multa;
    }

    public void setMulta(BigDecimal multa) {
        this.multa = multa;
    }

    /**
     * Reports a null acrescimo as 0.0 without storing it, unlike calcularValorLiquido, which
     * writes the zero into the field.
     */
    public BigDecimal getAcrescimo() {
        return Objects.nonNull(this.acrescimo) ? this.acrescimo : BigDecimal.valueOf(0.0);
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getParcela() {
        return parcela;
    }

    public void setParcela(Integer parcela) {
        this.parcela = parcela;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public Integer getTotalParcela() {
        return totalParcela;
    }

    public void setTotalParcela(Integer totalParcela) {
        this.totalParcela = totalParcela;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public ParcelamentoDTO getParcelamento() {
        return parcelamento;
    }

    public void setParcelamento(ParcelamentoDTO parcelamento) {
        this.parcelamento = parcelamento;
    }

    /**
     * Backed by the field Parcelas, which starts null.
     */
    public List<ParcelaDTO> getParcelas() {
        return Parcelas;
    }

    public void setParcelas(List<ParcelaDTO> parcelas) {
        Parcelas = parcelas;
    }

    public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
        return movimentoResultadoDimensoes;
    }

    public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
    }

    public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
        return movimentoContaGerenciais;
    }

    public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
        this.movimentoContaGerenciais = movimentoContaGerenciais;
    }

    public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
        return centroResultadoMovimentacoes;
    }

    public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
        this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
    }

    public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
        return planoContaGerencialMovimentacoes;
    }

    public void setPlanoContaGerencialMovimentacoes(List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
        this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
    }

	public List<ModeloDTO> getArquivos() {
		return arquivos;
	}

	public void setArquivos(List<ModeloDTO> arquivos) {
		this.arquivos = arquivos;
	}
    
}
