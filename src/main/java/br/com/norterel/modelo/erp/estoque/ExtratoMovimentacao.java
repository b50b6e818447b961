/*
 * Serializable row of a stock movement statement, holding a date, documents, deposit, product,
 * establishment, operation, quantity and running balance. Documents, status and nature are kept as
 * integer codes. Their public getters return readable text from EntidadeEnum, StatusMovimentoEnum
 * and NaturezaEnum. Separate @JsonIgnore getters expose the raw codes for two of them. No
 * constructor sets the balance, so the caller fills it afterwards with setSaldo.
 */
package br.com.norterel.modelo.erp.estoque;

import static br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum.QUANTIDADE;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * When JSON is read into this class, unknown properties are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtratoMovimentacao implements Serializable {

    private static final long serialVersionUID = 6909691210750472065L;
    
    @MozaikoData(formatarParaRelatorio = true)
    private Calendar movimentacao;
    
    /**
     * Holds an EntidadeEnum code, not an id of the document itself. getDocumentoOrigem turns it
     * into a name.
     */
    private Integer documentoOrigem;
    private String documentoOrigemCodigo;
    /**
     * Holds a StatusMovimentoEnum code. getSituacao returns its description.
     */
    private Integer situacao;
    private String deposito;
    private String produto;
    
    /**
     * Holds a NaturezaEnum code. getNatureza returns its description.
     */
    private Integer natureza;
    private String operacao;
    private String estabelecimento;
    
    @MozaikoDecimalPrecision(precision = QUANTIDADE)
    private BigDecimal quantidade;
    
    /**
     * The balance is not set by either constructor. It stays null until setSaldo is called, for
     * example by code that accumulates quantities row by row.
     */
    @MozaikoDecimalPrecision(precision = QUANTIDADE)
    private BigDecimal saldo;
    
    public ExtratoMovimentacao() {
		
	}

	/**
	 * This shorter constructor leaves estabelecimento, documentoOrigemCodigo, operacao and saldo
	 * null.
	 */
	public ExtratoMovimentacao(Calendar movimentacao, Integer documentoOrigem, Integer situacao, String deposito,
			String produto, BigDecimal quantidade, Integer natureza) {
		super();
		this.movimentacao = movimentacao;
		this.documentoOrigem = documentoOrigem;
		this.situacao = situacao;
		this.deposito = deposito;
		this.produto = produto;
		this.quantidade = quantidade;
		this.natureza = natureza;
	}

	
	/**
	 * This constructor adds the establishment, the source document code and the operation on top
	 * of the shorter one. Only saldo is left for a later setter.
	 */
	public ExtratoMovimentacao(Calendar movimentacao, Integer documentoOrigem, Integer situacao, String deposito,
			String produto, String estabelecimento, BigDecimal quantidade, Integer natureza,
			String documentoOrigemCodigo, String operacao) {
		super();
		this.movimentacao = movimentacao;
		this.documentoOrigem = documentoOrigem;
		this.situacao = situacao;
		this.deposito = deposito;
		this.produto = produto;
		this.estabelecimento = estabelecimento;
		this.quantidade = quantidade;
		this.natureza = natureza;
		this.documentoOrigemCodigo = documentoOrigemCodigo;
		this.operacao = operacao;
	}

	public Calendar getMovimentacao() {
		return movimentacao;
	}

	public void setMovimentacao(Calendar movimentacao) {
		this.movimentacao = movimentacao;
	}
	
	/**
	 * Returns the EntidadeEnum name for the stored code. The JSON property documentoOrigem
	 * therefore carries text, while the setter of the same name takes an Integer.
	 */
	public String getDocumentoOrigem() {
		return EntidadeEnum.fromValue(this.documentoOrigem).getNome(); 
	}
	
	/**
	 * The raw code is hidden from JSON so that only the readable name appears under
	 * documentoOrigem.
	 */
	@JsonIgnore
	public Integer getDocumentoOrigemId() {
		return this.documentoOrigem;
	}

	public void setDocumentoOrigem(Integer documentoOrigem) {
		this.documentoOrigem = documentoOrigem;
	}
	
	public String getDocumentoOrigemCodigo() {
		return documentoOrigemCodigo;
	}

	public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
		this.documentoOrigemCodigo = documentoOrigemCodigo;
	}

	/**
	 * Converts the status code to its StatusMovimentoEnum description. Callers needing the number
	 * use getSituacaoId.
	 */
	public String getSituacao() {
		return StatusMovimentoEnum.fromValue(this.situacao).getDescricao();
	}
	
	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	@JsonIgnore
	public Integer getSituacaoId() {
		return this.situacao;
	}
	
	public String getDeposito() {
		return deposito;
	}

	public void setDeposito(String deposito) {
		this.deposito = deposito;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}

	/**
	 * Converts the nature code to its NaturezaEnum description. This class has no getter that
	 * returns the raw nature code.
	 */
	public String getNatureza() {
		return NaturezaEnum.fromValue(natureza).getDescricao();
	}

	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
