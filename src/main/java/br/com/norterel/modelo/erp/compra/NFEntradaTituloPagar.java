/*
 * Persists one installment row of a NFEntrada in compras.nfentradatitulopagar, audited by Envers.
 * The row holds the installment number and count, gross and net amounts, a percentage, a due date,
 * an issue date set at construction, and a currency. It also records origin and destination
 * documents, each as an id, a uuid and a numeric type code that is normalized through
 * EntidadeEnum. Each row owns a cascaded list of NFEntradaPagamentoNFEntradaTituloPagar links. It
 * is tied to its NFEntrada through a required many-to-one link.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The unique index on id and the foreign-key indexes apply only to schema generation or
 * validation.
 */
@Entity
@Table(
		name = "nfentradatitulopagar", 
		schema = "compras", 
		indexes = {
				@Index(name = "nfentradatitulopagar_pkey", columnList = "id", unique = true),
				@Index(name = "nfentradatitulopagar_nfentrada_fkey", columnList = "nfentradaid"),
				@Index(name = "nfentradatitulopagar_moeda_fkey", columnList = "moedaid")
		}
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradatitulopagar_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_nfentradatitulopagar")
public class NFEntradaTituloPagar extends EntidadeBaseSituacaoMovimento
{
	private static final long serialVersionUID = 3144009896525643044L;

	@Column
	private String codigo;
	
	@Column
	private String observacao;  
	
	// parcela and totalParcela are both required, but nothing here checks that parcela lies
	// between 1 and totalParcela, so callers must keep that range.
	@NotNull
	@Column(nullable = false)
	private Integer parcela;
	
	@NotNull
	@Column(name = "totalparcela", nullable = false)
	private Integer totalParcela;
	
	// valorBruto and valorLiquido are both required and independent. Neither is computed from the
	// other, so each must be set explicitly.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;
	
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;
	
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;
	
	// vencimento is required by Bean Validation; there is no default value.
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column
	private Calendar vencimento;

	// The field receives DataHoraUtilitario.dataUTC() whenever an instance is built, including
	// when Hibernate builds one for a loaded row, which the stored value then overwrites. Because
	// of updatable = false, the column is written only on insert, so setEmissao on a persisted
	// entity changes the object but not the stored date.
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false, updatable = false)
	private Calendar emissao = DataHoraUtilitario.dataUTC();	
	
	// The origin and the destination each have an id and a uuid, and either may be null. The
	// matching type code starts non-null.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId; 

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo")
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue(); 
	
	// This field is the owning side of the NFEntrada link and is required by validation and by the
	// NOT NULL column. Jackson omits it when writing JSON.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfentrada-titulo-pagar")
	@JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
	private NFEntrada nfEntrada;
	
	// The join column is declared NOT NULL, but there is no @NotNull, so Bean Validation does not
	// check the currency.
	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
	private MoedaR moeda;
	
	// Adding a payment link to this list cascades persist. With orphanRemoval, removing an element
	// deletes that row when the session flushes. The list loads eagerly by subselect, is ordered
	// by primary key, and is written nested in JSON through the managed reference.
	@OrderBy
	@MozaikoLista
	@JsonManagedReference(value = "nfentrada-titulo-pagar-pagamento")
	@OneToMany(mappedBy = "nfEntradaTituloPagar", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@Fetch(value = FetchMode.SUBSELECT)
	private List<NFEntradaPagamentoNFEntradaTituloPagar> nfEntradaPagamentoNFEntradaTituloPagar = new ArrayList<NFEntradaPagamentoNFEntradaTituloPagar>();

	public NFEntradaTituloPagar()
	{
		super();
	}

	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public String getObservacao()
	{
		return observacao;
	}

	public void setObservacao(String observacao)
	{
		this.observacao = observacao;
	}

	public Integer getParcela()
	{
		return parcela;
	}

	public void setParcela(Integer parcela)
	{
		this.parcela = parcela;
	}

	public Integer getTotalParcela()
	{
		return totalParcela;
	}

	public void setTotalParcela(Integer totalParcela)
	{
		this.totalParcela = totalParcela;
	}

	public BigDecimal getValorBruto()
	{
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto)
	{
		this.valorBruto = valorBruto;
	}

	public BigDecimal getValorLiquido()
	{
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido)
	{
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getPercentual()
	{
		return percentual;
	}

	public void setPercentual(BigDecimal percentual)
	{
		this.percentual = percentual;
	}

	public Calendar getVencimento()
	{
		return vencimento;
	}

	public void setVencimento(Calendar vencimento)
	{
		this.vencimento = vencimento;
	}

	public Calendar getEmissao()
	{
		return emissao;
	}

	public void setEmissao(Calendar emissao)
	{
		this.emissao = emissao;
	}

	public Long getDocumentoOrigemId()
	{
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId)
	{
		this.documentoOrigemId = documentoOrigemId;
	}

	public String getDocumentoOrigemUuid()
	{
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(String documentoOrigemUuid)
	{
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	// A non-null code is passed through EntidadeEnum.fromValue and back through getValue, so the
	// caller gets the code of the matched constant. A null field yields null.
	public Integer getDocumentoOrigemTipo()
	{
		if (Objects.nonNull(documentoOrigemTipo))
		{
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
		
		return null;
	}

	// A null argument is ignored, and the previous code stays, initially that of
	// ENTIDADE_NAO_ENCONTRADA. Any other number is stored as the code of the constant that
	// EntidadeEnum.fromValue returns for it.
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo)
	{
		if (Objects.nonNull(documentoOrigemTipo))
		{
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
	}

	public Long getDocumentoDestinoId()
	{
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(Long documentoDestinoId)
	{
		this.documentoDestinoId = documentoDestinoId;
	}

	public String getDocumentoDestinoUuid()
	{
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(String documentoDestinoUuid)
	{
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	// This works like the origin-type getter: the code goes through EntidadeEnum, and a null field
	// returns null.
	public Integer getDocumentoDestinoTipo()
	{
		if (Objects.nonNull(documentoDestinoTipo))
		{
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
		
		return null;
	}

	// As with the origin type, null leaves the current code unchanged, and any other value is
	// stored as its EntidadeEnum code.
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo)
	{
		if (Objects.nonNull(documentoDestinoTipo))
		{
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
	}

	public NFEntrada getNfEntrada()
	{
		return nfEntrada;
	}

	public void setNfEntrada(NFEntrada nfEntrada)
	{
		this.nfEntrada = nfEntrada;
	}

	public MoedaR getMoeda()
	{
		return moeda;
	}

	public void setMoeda(MoedaR moeda)
	{
		this.moeda = moeda;
	}

	public List<NFEntradaPagamentoNFEntradaTituloPagar> getNfEntradaPagamentoNFEntradaTituloPagar()
	{
		return nfEntradaPagamentoNFEntradaTituloPagar;
	}

	// This replaces the list reference and does not relink the elements, so each must already
	// point to this installment.
	public void setNfEntradaPagamentoNFEntradaTituloPagar(List<NFEntradaPagamentoNFEntradaTituloPagar> nfEntradaPagamentoNFEntradaTituloPagar)
	{
		this.nfEntradaPagamentoNFEntradaTituloPagar = nfEntradaPagamentoNFEntradaTituloPagar;
	}
}
