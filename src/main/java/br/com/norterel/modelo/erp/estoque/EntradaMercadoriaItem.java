/*
 * JPA entity for one item line of an EntradaMercadoria goods entry, stored in
 * estoque.entradamercadoriaitem and versioned by Hibernate Envers. Each item links by foreign key
 * to its parent entry, establishment, deposit, product, unit of measure, product unit factor and
 * an optional operation. It also carries a positive quantity and a numeric factor that defaults to
 * 1. Two groups of id, uuid and type-code fields record the source and destination document and
 * item. Their type codes start at EntidadeEnum.ENTIDADE_NAO_ENCONTRADA and pass through
 * EntidadeEnum.fromValue on every read and on every non-null write.
 */
package br.com.norterel.modelo.erp.estoque;

import static br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum.QUANTIDADE;
import static java.util.Objects.nonNull;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;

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
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Besides the unique primary-key index, each foreign-key column gets its own index. The
 * allocationSize of 1 makes every insert draw exactly one value from
 * estoque.entradamercadoriaitem_id_seq. Envers writes the revision rows to the
 * estoque_entradamercadoriaitem table.
 */
@Entity
@Table(name = "entradamercadoriaitem", 
	schema = "estoque",
	indexes = {
        @Index(name = "entradamercadoriaitem_pkey", columnList = "id", unique = true),
        @Index(name = "entradamercadoriaitem_entradamercadoria_fkey", columnList = "entradamercadoriaid"),
        @Index(name = "entradamercadoriaitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "entradamercadoriaitem_deposito_fkey", columnList = "depositoid"),
        @Index(name = "entradamercadoriaitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "entradamercadoriaitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "entradamercadoriaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "entradamercadoriaitem_operacao_fkey", columnList = "operacaoid") })
@SequenceGenerator(schema = "estoque", name = "id", sequenceName = "estoque.entradamercadoriaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "estoque_entradamercadoriaitem")
public class EntradaMercadoriaItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -5204271541592495772L;

    @Column
    private String codigo;
    
    @Column
    private String observacao;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // @NotNull rejects a missing quantity at Bean Validation time. The DecimalBig constraint
    // carries the message that the quantity must be greater than 0. Display precision follows the
    // QUANTIDADE setting rather than the column's own precision.
    @NotNull
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = QUANTIDADE)
    private BigDecimal quantidade;
    
    // The source document is identified three ways: by numeric id, by uuid and by an EntidadeEnum
    // type code. The same triple repeats below for the source item.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
	private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

    // The type code starts as ENTIDADE_NAO_ENCONTRADA, not null. An item whose source document is
    // never set still holds a valid EntidadeEnum code.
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

    // This destination document and item group mirrors the source group field for field, including
    // the ENTIDADE_NAO_ENCONTRADA defaults on both type codes.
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

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestunoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Establishment and deposit are required only through nullable = false on the join column.
    // Unlike produto and unidadeMedida, they carry no @NotNull, so Bean Validation does not flag a
    // missing value.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @ManyToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;

    @NotNull
    @ManyToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;
    
    @NotNull
    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;
    
    // This is the only association whose join column is not declared non-null, so an item can be
    // saved without an operation.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    // Jackson omits this back link when writing JSON, so serializing an item does not serialize
    // its parent entry.
    @NotNull
	@ManyToOne
	@JsonBackReference(value = "entrada-mercadoria-item")
	@JoinColumn(name = "entradamercadoriaid", referencedColumnName = "id", nullable = false)
	private EntradaMercadoria entradaMercadoria;
	
    // The unit factor record is required both by @NotNull and by the non-null join column.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // The factor defaults to 1, so a new item passes @NotNull even if setFator is never called.
    // Example: a new item reports getFator() as 1.0 until a value is set.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1D;

    
    public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

    
    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }  
    
	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	// Returns null only when the field itself is null. Otherwise it looks the stored code up with
	// EntidadeEnum.fromValue and returns that entry's value.
	public Integer getDocumentoOrigemTipo() {
		if (nonNull(this.documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
		}

		return null;
	}

	// A null argument is ignored and the previous code is kept, so passing null cannot clear the
	// type. Example: on a new item, setDocumentoOrigemTipo(null) leaves ENTIDADE_NAO_ENCONTRADA in
	// place. Non-null codes are stored as the value of the matching EntidadeEnum entry.
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		if (nonNull(documentoOrigemTipo)) {
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
	}

	public Long getDocumentoOrigemItemId() {
		return documentoOrigemItemId;
	}

	public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	// Same lookup as getDocumentoOrigemTipo, applied to the source item's type code.
	public Integer getDocumentoOrigemItemTipo() {
		if (nonNull(this.documentoOrigemItemTipo)) {
			return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
		}

		return null;
	}

	// Like setDocumentoOrigemTipo, this skips null, so the item type keeps its previous or default
	// code.
	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		if (nonNull(documentoOrigemItemTipo)) {
			this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		}
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	// Null in gives null out. Any other stored code is returned through its EntidadeEnum entry.
	public Integer getDocumentoDestinoTipo() {
		if (nonNull(this.documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
		}

		return null;
	}

	// Null is skipped and the current destination type is kept.
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		if (nonNull(documentoDestinoTipo)) {
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
	}

	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	// Same EntidadeEnum lookup for the destination item's type code.
	public Integer getDocumentoDestinoItemTipo() {
		if (nonNull(this.documentoDestinoItemTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
		}

		return null;
	}

	// Null is skipped and the current destination item type is kept.
	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		if (nonNull(documentoDestinoItemTipo)) {
			this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		}
	}

	public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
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

    public OperacaoRR getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoRR operacao) {
		this.operacao = operacao;
	}
	
	public EntradaMercadoria getEntradaMercadoria() {
		return entradaMercadoria;
	}

	public void setEntradaMercadoria(EntradaMercadoria entradaMercadoria) {
		this.entradaMercadoria = entradaMercadoria;
	}
	
	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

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

	public String getDocumentoDestinoItemUuid() {
		return documentoDestinoItemUuid;
	}

	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}

	// May return null only if setFator(null) was called, which would then fail the @NotNull check
	// on save.
	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}
	
	// The field is marked @Transient, so it is never stored in the table or in the audit table. It
	// lives only on the in-memory object and is unrelated to the persisted fator value.
	@Transient
	private String fatorStr;

	public String getFatorStr() {
		return fatorStr;
	}
	
	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}
	
}
