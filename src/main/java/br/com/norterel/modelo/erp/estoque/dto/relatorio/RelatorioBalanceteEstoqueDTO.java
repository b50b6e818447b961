/*
 * One row of a stock balance report keyed by product: opening quantity, entry and exit totals per
 * movement kind, and final quantity. It may also carry the details of a single movement. One
 * constructor gives a product with its opening balance, one gives a single movement with its
 * product, group and establishment, and one gives a product with its group. The per-kind totals
 * start at zero and are filled through setters. getCalculoQuantidadeEstoque gives a movement's
 * signed quantity. Equality and hashing use only the product, so all rows of one product match
 * each other in sets and maps.
 */
package br.com.norterel.modelo.erp.estoque.dto.relatorio;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Objects;

public class RelatorioBalanceteEstoqueDTO implements Serializable {
	
	/**
	 * Fixed serial version, so serialized instances stay compatible while this UID stays the same.
	 */
	private static final long serialVersionUID = -8730800961804256278L;
	
	private Long movimentacaoId;
	private String emissao;
	private Integer documentoOrigemTipo;
	private Integer documentoOrigemItemTipo;
	private Integer natureza;
	/**
	 * No default: only the movement constructor guarantees a non-null value, and
	 * getCalculoQuantidadeEstoque needs it non-null.
	 */
	private BigDecimal quantidadeProdutoEstoqueMovimento;
	/**
	 * The totals default to ZERO, so a product with no movements of a kind still reports 0 and
	 * adding to it needs no null check.
	 */
	private BigDecimal quantidadeInicial = BigDecimal.ZERO;
	private BigDecimal quantidadeRecebimentoMercadoria = BigDecimal.ZERO;
	private BigDecimal quantidadeNotaFiscalEntrada = BigDecimal.ZERO;
	private BigDecimal quantidadeEntradaMercadoria = BigDecimal.ZERO;
	private BigDecimal quantidadeTransferenciaMercadoriaEntrada = BigDecimal.ZERO;
	private BigDecimal quantidadeAcertoInventarioEntrada = BigDecimal.ZERO;
	private BigDecimal quantidadeEntregaMercadoria = BigDecimal.ZERO;
	private BigDecimal quantidadeNotaFiscalSaida = BigDecimal.ZERO;
	private BigDecimal quantidadeSaidaMercadoria = BigDecimal.ZERO;
	private BigDecimal quantidadeTransferenciaMercadoriaSaida = BigDecimal.ZERO;
	private BigDecimal quantidadeAcertoInventarioSaida = BigDecimal.ZERO;
	private BigDecimal quantidadeFinal = BigDecimal.ZERO;
	private ModeloComCodigoEAtivoDTO produto;
	private ModeloComCodigoEAtivoDTO grupoProduto;
	private ModeloComCodigoEAtivoDTO estabelecimento;


	/**
	 * Only the product id is set on the product. A null opening quantity becomes ZERO. Otherwise
	 * the exact binary value of the double is rounded to 2 places half-even, e.g. 2.675 is stored
	 * as 2.67499999… and becomes 2.67.
	 */
	public RelatorioBalanceteEstoqueDTO(Long produtoId, Double quantidadeInicial) {
		this.produto = new ModeloComCodigoEAtivoDTO(produtoId);
		this.quantidadeInicial = Objects.isNull(quantidadeInicial) ? BigDecimal.ZERO : new BigDecimal(quantidadeInicial.doubleValue()).setScale(2, RoundingMode.HALF_EVEN);
	}

	/**
	 * Builds a row from one stock movement. The emission date is kept as a text preformatted for
	 * the report, and the group is built without an id. The per-kind totals keep their zero
	 * defaults.
	 */
	public RelatorioBalanceteEstoqueDTO(Long movimentacaoId, Long produtoId, String codigoProduto, String nomeProduto, String codigoGrupoProduto, String nomeGrupoProduto, Integer documentoOrigemTipo, Integer documentoOrigemItemTipo, Integer natureza, BigDecimal quantidadeProdutoEstoqueMovimento, Long estabelecimentoId, String estabelecimentoNome, String estabelecimentoCodigo,	Calendar emissao) {
		this.movimentacaoId = movimentacaoId;
		// A null date stays null rather than being formatted.
		this.emissao = Objects.nonNull(emissao) ? DataHoraUtilitario.formataDataParaRelatorio(emissao) : null;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
		// A null nature becomes 0, so the signed quantity of this row works out to zero instead of
		// throwing.
		this.natureza = Objects.isNull(natureza) ? 0 : natureza;
		// A null movement quantity becomes ZERO for the same reason.
		this.quantidadeProdutoEstoqueMovimento = Objects.isNull(quantidadeProdutoEstoqueMovimento) ? BigDecimal.ZERO : quantidadeProdutoEstoqueMovimento;
		this.produto = new ModeloComCodigoEAtivoDTO(produtoId, nomeProduto, codigoProduto) ;
		this.grupoProduto = new ModeloComCodigoEAtivoDTO(null, nomeGrupoProduto, codigoGrupoProduto) ;
		this.estabelecimento = new ModeloComCodigoEAtivoDTO(estabelecimentoId, estabelecimentoNome, estabelecimentoCodigo);
	}

	/**
	 * Product and group only, so movement fields, natureza and estabelecimento stay null, and
	 * getCalculoQuantidadeEstoque cannot be used on such rows.
	 */
	public RelatorioBalanceteEstoqueDTO(Long produtoId, String codigoProduto, String nomeProduto, String codigoGrupoProduto, String nomeGrupoProduto) {
		this.produto = new ModeloComCodigoEAtivoDTO(produtoId, nomeProduto, codigoProduto) ;
		this.grupoProduto = new ModeloComCodigoEAtivoDTO(null, nomeGrupoProduto, codigoGrupoProduto) ;
	}

	public Long getMovimentacaoId() {
		return this.movimentacaoId;
	}

	public void setMovimentacaoId(Long movimentacaoId) {
		this.movimentacaoId = movimentacaoId;
	}

	public String getEmissao() {
		return this.emissao;
	}

	public void setEmissao(String emissao) {
		this.emissao = emissao;
	}

	public Integer getDocumentoOrigemTipo() {
		return this.documentoOrigemTipo;
	}

	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		this.documentoOrigemTipo = documentoOrigemTipo;
	}
	
	public Integer getDocumentoOrigemItemTipo() {
		return this.documentoOrigemItemTipo;
	}

	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
	}

	public Integer getNatureza() {
		return this.natureza;
	}

	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}

	public BigDecimal getQuantidadeProdutoEstoqueMovimento() {
		return this.quantidadeProdutoEstoqueMovimento;
	}

	public void setQuantidadeProdutoEstoqueMovimento(BigDecimal quantidadeProdutoEstoqueMovimento) {
		this.quantidadeProdutoEstoqueMovimento = quantidadeProdutoEstoqueMovimento;
	}
	
	public BigDecimal getQuantidadeInicial() {
		return this.quantidadeInicial;
	}

	public void setQuantidadeInicial(BigDecimal quantidadeInicial) {
		this.quantidadeInicial = quantidadeInicial;
	}

	public BigDecimal getQuantidadeRecebimentoMercadoria() {
		return this.quantidadeRecebimentoMercadoria;
	}

	public void setQuantidadeRecebimentoMercadoria(BigDecimal quantidadeRecebimentoMercadoria) {
		this.quantidadeRecebimentoMercadoria = quantidadeRecebimentoMercadoria;
	}

	public BigDecimal getQuantidadeNotaFiscalEntrada() {
		return this.quantidadeNotaFiscalEntrada;
	}

	public void setQuantidadeNotaFiscalEntrada(BigDecimal quantidadeNotaFiscalEntrada) {
		this.quantidadeNotaFiscalEntrada = quantidadeNotaFiscalEntrada;
	}
	
	public BigDecimal getQuantidadeEntradaMercadoria() {
		return this.quantidadeEntradaMercadoria;
	}

	public void setQuantidadeEntradaMercadoria(BigDecimal quantidadeEntradaMercadoria) {
		this.quantidadeEntradaMercadoria = quantidadeEntradaMercadoria;
	}

	public BigDecimal getQuantidadeTransferenciaMercadoriaEntrada() {
		return this.quantidadeTransferenciaMercadoriaEntrada;
	}

	public void setQuantidadeTransferenciaMercadoriaEntrada(BigDecimal quantidadeTransferenciaMercadoriaEntrada) {
		this.quantidadeTransferenciaMercadoriaEntrada = quantidadeTransferenciaMercadoriaEntrada;
	}

	public BigDecimal getQuantidadeAcertoInventarioEntrada() {
		return this.quantidadeAcertoInventarioEntrada;
	}

	public void setQuantidadeAcertoInventarioEntrada(BigDecimal quantidadeAcertoInventarioEntrada) {
		this.quantidadeAcertoInventarioEntrada = quantidadeAcertoInventarioEntrada;
	}

	public BigDecimal getQuantidadeEntregaMercadoria() {
		return this.quantidadeEntregaMercadoria;
	}

	public void setQuantidadeEntregaMercadoria(BigDecimal quantidadeEntregaMercadoria) {
		this.quantidadeEntregaMercadoria = quantidadeEntregaMercadoria;
	}
	
	public BigDecimal getQuantidadeNotaFiscalSaida() {
		return this.quantidadeNotaFiscalSaida;
	}

	public void setQuantidadeNotaFiscalSaida(BigDecimal quantidadeNotaFiscalSaida) {
		this.quantidadeNotaFiscalSaida = quantidadeNotaFiscalSaida;
	}

	public BigDecimal getQuantidadeSaidaMercadoria() {
		return this.quantidadeSaidaMercadoria;
	}

	public void setQuantidadeSaidaMercadoria(BigDecimal quantidadeSaidaMercadoria) {
		this.quantidadeSaidaMercadoria = quantidadeSaidaMercadoria;
	}

	public BigDecimal getQuantidadeTransferenciaMercadoriaSaida() {
		return this.quantidadeTransferenciaMercadoriaSaida;
	}

	public void setQuantidadeTransferenciaMercadoriaSaida(BigDecimal quantidadeTransferenciaMercadoriaSaida) {
		this.quantidadeTransferenciaMercadoriaSaida = quantidadeTransferenciaMercadoriaSaida;
	}

	public BigDecimal getQuantidadeAcertoInventarioSaida() {
		return this.quantidadeAcertoInventarioSaida;
	}

	public void setQuantidadeAcertoInventarioSaida(BigDecimal quantidadeAcertoInventarioSaida) {
		this.quantidadeAcertoInventarioSaida = quantidadeAcertoInventarioSaida;
	}
	
	/**
	 * Signs the movement quantity by natureza and rounds to 2 places half-even; e.g. 5.5 with
	 * natureza -1 gives -5.50, and 1.234 with natureza 1 gives 1.23. A null natureza or quantity
	 * throws NullPointerException.
	 */
	public BigDecimal getCalculoQuantidadeEstoque() {
		return this.getQuantidadeProdutoEstoqueMovimento().multiply(new BigDecimal(this.getNatureza())).setScale(2, RoundingMode.HALF_EVEN);
	}

	/**
	 * Not derived here from the opening quantity and the totals; it stays ZERO until
	 * setQuantidadeFinal is called.
	 */
	public BigDecimal getQuantidadeFinal() {
		return this.quantidadeFinal;
	}

	public void setQuantidadeFinal(BigDecimal quantidadeFinal) {
		this.quantidadeFinal = quantidadeFinal;
	}

	public ModeloComCodigoEAtivoDTO getProduto() {
		return this.produto;
	}

	public void setProduto(ModeloComCodigoEAtivoDTO produto) {
		this.produto = produto;
	}

	public ModeloComCodigoEAtivoDTO getGrupoProduto() {
		return this.grupoProduto;
	}

	public void setGrupoProduto(ModeloComCodigoEAtivoDTO grupoProduto) {
		this.grupoProduto = grupoProduto;
	}

	public ModeloComCodigoEAtivoDTO getEstabelecimento() {
		return this.estabelecimento;
	}

	public void setEstabelecimento(ModeloComCodigoEAtivoDTO estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	/**
	 * Two rows are equal when their products are equal by the product's own equals, whatever their
	 * movement, date or establishment, so a set keeps one row per product.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		RelatorioBalanceteEstoqueDTO that = (RelatorioBalanceteEstoqueDTO) o;
		return Objects.equals(produto, that.produto);
	}

	/**
	 * Hashes only produto, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(produto);
	}
}
