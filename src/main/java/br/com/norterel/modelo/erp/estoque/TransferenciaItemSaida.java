/*
 * JPA entity for one row of the estoque.transferenciaitemsaida table, linked by many-to-one to a
 * Transferencia and carrying quantity, conversion factor, product, unit, deposit and
 * establishment. It also stores loose references to an origin and a destination document and item,
 * each as an id, a uuid string and a tipo code, with no foreign key behind them. The tipo setters
 * and getters pass values through EntidadeEnum.fromValue; the constructors assign fields directly.
 * Hibernate Envers records every change of a row in a separate audit table.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "transferenciaitemsaida", schema = "estoque", indexes = {
        @Index(name = "transferenciaitemsaida_pkey", columnList = "id", unique = true),
        @Index(name = "transferenciaitemsaida_transferencia_fkey", columnList = "transferenciaid"),
        @Index(name = "transferenciaitemsaida_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "transferenciaitemsaida_deposito_fkey", columnList = "depositoid"),
        @Index(name = "transferenciaitemsaida_produto_fkey", columnList = "produtoid"),
        @Index(name = "transferenciaitemsaida_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "transferenciaitemsaida_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "transferenciaitemsaida_operacao_fkey", columnList = "operacaoid")
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.transferenciaitemsaida_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "estoque_transferenciaitemsaida")
public class TransferenciaItemSaida extends EntidadeBaseSituacaoMovimento {

    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = 717626233872359527L;

    /**
     * Código sequencial do item.
     */
    @Column(nullable = false)
    private Integer item;
    /**
     * Código do item conforme ERP Origem.
     */
    @Column
    private String codigo;
    /**
     * Horário da emissão do documento.
     */
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;
    // Defaults to 1 so an instance built with the no-arg constructor already passes @NotNull. Both
    // argument constructors assign the passed value over this default, so passing null there makes
    // the entity fail validation.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double fator = 1d;
    // Validation needs a non-null value, and the custom @DecimalBig check reports its message when
    // it rejects one. MozaikoDecimalPrecision ties the scale to the QUANTIDADE setting rather than
    // to a number written here.
    @NotNull
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    /**
     * Quantidade Movimentada.
     */
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;
    /**
     * Observação.
     */
    @Column
    private String observacao;
    // The origin reference is split across id, uuid and tipo columns with no join and no index.
    // The database does not check that the referenced document exists, and the three values are
    // kept consistent only by the code that sets them.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    // Starts at the ENTIDADE_NAO_ENCONTRADA code rather than null, so a row saved without an
    // origin stores that code. The setter ignores null, so the default stays unless a constructor
    // overwrites it.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;
    // The column string is spelled differently from the field name. Hibernate maps the string
    // exactly as written, so it must match the table's column.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestunoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    // Establishment, transferencia, deposit, product and unit are required joins (nullable =
    // false). Persisting with any of them null fails at the database.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    @ManyToOne
    @JoinColumn(name = "transferenciaid", referencedColumnName = "id", nullable = false)
    private Transferencia transferencia;
    @ManyToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;
    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;
    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;
    // Mapped one-to-one and required, yet the shorter constructor never sets it. Instances built
    // that way need it assigned before they are saved.
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;
    // Operacao is the only association whose join column accepts null.
    @OneToOne
    @JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = true)
    private OperacaoRR operacao;

    // JPA and Envers build instances through this constructor. It keeps the field defaults: fator
    // 1 and the ENTIDADE_NAO_ENCONTRADA code in all four tipo fields.
    public TransferenciaItemSaida() {
        super();
    }

    // Sets all fields except item, produtoUnidadeMedidaFator, operacao and the four uuid fields,
    // which stay null. Tipo arguments are stored as given, skipping the fromValue step the setters
    // apply.
    public TransferenciaItemSaida(Long id, Calendar inclusao, Calendar edicao, Long status, String codigo,
                                  Calendar emissao, Double fator, BigDecimal quantidade, Integer situacao,
                                  String observacao, Long documentoOrigemId, Integer documentoOrigemTipo,
                                  Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId,
                                  Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo,
                                  EstabelecimentoR estabelecimento, Transferencia transferencia, DepositoR deposito,
                                  ProdutoR produto, UnidadeMedidaR unidadeMedida) {
        // situacao goes to the superclass constructor. Id, inclusao, edicao and status are then
        // set through inherited setters.
        super(situacao);
        this.setId(id);
        this.setInclusao(inclusao);
        this.setEdicao(edicao);
        this.setStatus(status);
        this.codigo = codigo;
        this.emissao = emissao;
        this.fator = fator;
        this.quantidade = quantidade;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.estabelecimento = estabelecimento;
        this.transferencia = transferencia;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
    }

    // Full constructor covering every mapped field. Like the shorter one, it assigns tipo codes
    // and fator directly, so a null argument replaces the field default.
    public TransferenciaItemSaida(Long id, Calendar inclusao, Calendar edicao, Long status, Integer item,
                                  String codigo, Calendar emissao, Double fator, BigDecimal quantidade, Integer situacao,
                                  String observacao, Long documentoOrigemId, Integer documentoOrigemTipo,
                                  Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId,
                                  Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo,
                                  EstabelecimentoR estabelecimento, Transferencia transferencia, DepositoR deposito,
                                  ProdutoR produto, UnidadeMedidaR unidadeMedida, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator,
                                  OperacaoRR operacao,
                                  String documentoOrigemUuid, String documentoOrigemItemUuid, String documentoDestinoUuid,
                                  String documentoDestinoItemUuid) {
        // The superclass call must come first. Inherited fields are filled after it through
        // setters.
        super(situacao);
        this.setId(id);
        this.setInclusao(inclusao);
        this.setEdicao(edicao);
        this.setStatus(status);
        this.item = item;
        this.codigo = codigo;
        this.emissao = emissao;
        this.fator = fator;
        this.quantidade = quantidade;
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
        this.transferencia = transferencia;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
        this.operacao = operacao;
    }

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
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

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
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

    // Returns null only when the field is null. Otherwise the stored code goes through
    // EntidadeEnum.fromValue and back to its value. For example, a field still at its default
    // returns ENTIDADE_NAO_ENCONTRADA.getValue() unchanged.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so this setter can never clear the field. After
    // setDocumentoOrigemTipo(x), calling setDocumentoOrigemTipo(null) leaves x in place. Non-null
    // codes are normalized through EntidadeEnum before being stored.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Same null check and EntidadeEnum round trip as the origin tipo getter, applied to the origin
    // item code.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(this.documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Null leaves the current origin item code in place, including the default.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Returns null only for a null field, else the code after EntidadeEnum normalization.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Null is ignored, so a destination tipo once set can only be changed, not removed, through
    // this method.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    // Reads the field mapped to the column spelled documentodestunoitemtipo, with the same
    // normalization as the other tipo getters.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(this.documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Null keeps the existing destination item code, and other values pass through
    // EntidadeEnum.fromValue.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Transferencia getTransferencia() {
        return transferencia;
    }

    public void setTransferencia(Transferencia transferencia) {
        this.transferencia = transferencia;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    // The required one-to-one link must be set here when the shorter constructor was used.
    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    // Accepts null, matching the nullable join column.
    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    // The uuid accessors store and return the string as given, with no normalization, unlike the
    // tipo accessors.
    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    // Last of the four uuid fields, none of which are filled by the shorter constructor.
    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }

}
