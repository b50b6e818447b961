/*
 * Holds one item of a financial transfer between an origin and a destination account as a mutable
 * bean. Its id, uuid and status are kept in the EntidadeBaseDTO<Long> base. Amounts, the issue
 * date and a situation code sit beside two sets of links: one to an origin document and its item,
 * and one to a destination document and its item. Each link is an id, a uuid and a type code.
 * Callers either use the no-argument constructor and then setters, or the full constructor, which
 * fills every field at once. No method computes or checks one field against another.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

public class TransferenciaFinanceiraItemDTO extends EntidadeBaseDTO<Long> {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3601835651104142874L;

    private String codigo;

    private Integer item;

    /**
     * TIMESTAMP keeps the time of day as well as the date when mapped. The setter and constructor
     * store the Calendar reference as given, so later changes the caller makes to that Calendar
     * show here.
     */
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    private BigDecimal valorBruto;

    /**
     * acrescimo and desconto carry no constraints, so null is accepted. Nothing in this class adds
     * them to or subtracts them from valorBruto.
     */
    @MozaikoDecimalPrecision
    private BigDecimal acrescimo;

    @MozaikoDecimalPrecision
    private BigDecimal desconto;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    private BigDecimal valorLiquido;

    /**
     * Stored as the raw Integer code. The formatter annotation names SituacaoEnum to turn the code
     * into its label in reports, with ehListSelect set.
     */
    @MozaikoFormatterEnum(enumerador = SituacaoEnum.class, ehListSelect = true)
    private Integer situacao;

    private String observacao;

    // Dados do Tipo Origem

    @MozaikoRelatorioIgnore
    private Long documentoOrigemId;

    /**
     * Like the destination links, the origin links are left out of reports by
     * MozaikoRelatorioIgnore. Each link pairs a numeric id with a uuid string, and this class does
     * not check that both name the same record.
     */
    @MozaikoRelatorioIgnore
    private String documentoOrigemUuid;

    /**
     * Starts at ENTIDADE_NAO_ENCONTRADA's value, so a bean built with the no-argument constructor
     * carries that code rather than null, while the id and uuid beside it start null.
     */
    @MozaikoRelatorioIgnore
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    /**
     * The item-level id, uuid and type form their own triple, set independently of the
     * document-level triple above.
     */
    @MozaikoRelatorioIgnore
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Dados do Tipo Destino

    @MozaikoRelatorioIgnore
    private Long documentoDestinoId;

    /**
     * The destination links mirror the origin ones field for field and have the same defaults.
     */
    @MozaikoRelatorioIgnore
    private String documentoDestinoUuid;

    /**
     * Same ENTIDADE_NAO_ENCONTRADA default as the origin type codes. The destination item type
     * below starts with it too.
     */
    @MozaikoRelatorioIgnore
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();;

    @MozaikoRelatorioIgnore
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    private String documentoDestinoItemUuid;

    @MozaikoRelatorioIgnore
    private Integer documentoDestinoItemTipo  = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();;

    /**
     * Related records are held as reduced references. contaOrigem and contaDestino share the
     * ContaR type, and nothing here stops both from naming the same account.
     */
    private EstabelecimentoR estabelecimento;

    private ContaR contaOrigem;

    private ContaR contaDestino;

    /**
     * No currency conversion happens in this class. The amounts are stored exactly as given.
     */
    private MoedaR moeda;

    /**
     * Leaves every field null except the four document type codes, which keep their
     * ENTIDADE_NAO_ENCONTRADA defaults. This suits filling the bean through setters.
     */
    public TransferenciaFinanceiraItemDTO() {

    }

    /**
     * Parameter order differs from field order: id, uuid and status come first, and item comes
     * before codigo. So a positional call passing 3 then "T-01" in those slots sets item to 3 and
     * codigo to "T-01". Every type code passed here overwrites its default, so passing null leaves
     * that code null.
     */
    public TransferenciaFinanceiraItemDTO(Long id, String uuid, Long status, Integer item, String codigo, Calendar emissao, @NotNull BigDecimal valorBruto, BigDecimal acrescimo, BigDecimal desconto, @NotNull BigDecimal valorLiquido, Integer situacao, String observacao, Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo, Long documentoOrigemItemId, String documentoOrigemItemUuid, Integer documentoOrigemItemTipo, Long documentoDestinoId, String documentoDestinoUuid, Integer documentoDestinoTipo, Long documentoDestinoItemId, String documentoDestinoItemUuid, Integer documentoDestinoItemTipo, EstabelecimentoR estabelecimento, ContaR contaOrigem, ContaR contaDestino, MoedaR moeda) {

        // id, uuid and status belong to EntidadeBaseDTO, so they are set through its setters
        // rather than through fields of this class.
        super.setId(id);
        super.setUuid(uuid);
        super.setStatus(status);

        this.item = item;
        this.codigo = codigo;
        this.emissao = emissao;
        this.valorBruto = valorBruto;
        this.acrescimo = acrescimo;
        this.desconto = desconto;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
        this.observacao = observacao;

        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUuid = documentoOrigemUuid;
        this.documentoOrigemTipo = documentoOrigemTipo;

        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;

        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoUuid = documentoDestinoUuid;
        this.documentoDestinoTipo = documentoDestinoTipo;

        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;

        this.estabelecimento = estabelecimento;
        this.contaOrigem = contaOrigem;
        this.contaDestino = contaDestino;
        this.moeda = moeda;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    /**
     * Keeps the caller's Calendar instance itself. It does not take a copy.
     */
    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    /**
     * Does not recompute the value from valorBruto, acrescimo or desconto. Keeping these
     * consistent is up to the caller.
     */
    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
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

    public Integer getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    /**
     * Accepts null, which replaces the ENTIDADE_NAO_ENCONTRADA default. The other three type-code
     * setters behave the same way.
     */
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    public Integer getDocumentoOrigemItemTipo() {
        return documentoOrigemItemTipo;
    }

    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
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

    public Integer getDocumentoDestinoTipo() {
        return documentoDestinoTipo;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }

    public Integer getDocumentoDestinoItemTipo() {
        return documentoDestinoItemTipo;
    }

    /**
     * Last of the four type-code setters. Like the others, it stores whatever it is given without
     * checking it against EntidadeEnum.
     */
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ContaR getContaOrigem() {
        return contaOrigem;
    }

    public void setContaOrigem(ContaR contaOrigem) {
        this.contaOrigem = contaOrigem;
    }

    public ContaR getContaDestino() {
        return contaDestino;
    }

    public void setContaDestino(ContaR contaDestino) {
        this.contaDestino = contaDestino;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    /**
     * Like every setter here, it stores the reference as given with no validation. The annotated
     * constraints run only when a validator is applied to the bean.
     */
    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }
}
