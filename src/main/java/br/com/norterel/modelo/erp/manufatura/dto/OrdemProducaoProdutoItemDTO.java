/*
 * Carries one item of a production-order product listing as a serializable bean of ids,
 * quantities, descriptive strings and amounts. Every value arrives through the single
 * all-arguments constructor, since there is no no-argument constructor, and is then read or
 * replaced through plain getters and setters. The one conversion happens at construction:
 * tipoBaixa comes in as an integer code and is stored as the description text that TipoBaixaEnum
 * returns for it.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrdemProducaoProdutoItemDTO implements Serializable{
	private static final long serialVersionUID = 6938134126122178691L;
	private Long id;
	private Long idSaida;
	private Long idEntrada;
	private String ordemProducaoNatureza;
	private BigDecimal quantidadeItem;
	private ModeloComCodigoEAtivoDTO produto;
	private String unidadeMedida;
	private String deposito;
	private String listaMaterial;
	/**
	 * Holds description text, not the numeric code. The constructor stores the enum's description,
	 * so a later setTipoBaixa call must also pass text to keep the field consistent.
	 */
	private String tipoBaixa;
	private BigDecimal saldo;
	private BigDecimal total;	
	
	/**
	 * Parameter order matters because several neighbours share a type, such as idSaida before
	 * idEntrada and saldo before total. Swapping two Longs or two BigDecimals compiles without
	 * error but mixes up the fields.
	 */
	public OrdemProducaoProdutoItemDTO(Long id, Long idSaida, Long idEntrada,
			String ordemProducaoNatureza, BigDecimal quantidadeItem,
			ModeloComCodigoEAtivoDTO produto, String unidadeMedida, String deposito,
			String listaMaterial, Integer tipoBaixa, BigDecimal saldo,
			BigDecimal total) {
		super();
		this.id = id;
		this.idSaida = idSaida;
		this.idEntrada = idEntrada;
		this.ordemProducaoNatureza = ordemProducaoNatureza;		
		this.quantidadeItem = quantidadeItem;		
		this.produto = produto;
		this.unidadeMedida = unidadeMedida;
		this.deposito = deposito;
		this.listaMaterial = listaMaterial;
		// The integer passed in is looked up once through TipoBaixaEnum and only its description
		// is kept, so the original code cannot be recovered from this object afterwards.
		this.tipoBaixa = TipoBaixaEnum.fromValue(tipoBaixa).getDescricao();
		this.saldo = saldo;
		this.total = total;		
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getIdSaida() {
		return idSaida;
	}
	public void setIdSaida(Long idSaida) {
		this.idSaida = idSaida;
	}
	public Long getIdEntrada() {
		return idEntrada;
	}
	public void setIdEntrada(Long idEntrada) {
		this.idEntrada = idEntrada;
	}
	public String getOrdemProducaoNatureza() {
		return ordemProducaoNatureza;
	}
	public void setOrdemProducaoNatureza(String ordemProducaoNatureza) {
		this.ordemProducaoNatureza = ordemProducaoNatureza;
	}
	public BigDecimal getQuantidadeItem() {
		return quantidadeItem;
	}
	public void setQuantidadeItem(BigDecimal quantidadeItem) {
		this.quantidadeItem = quantidadeItem;
	}
	public ModeloComCodigoEAtivoDTO getProduto() {
		return produto;
	}
	public void setProduto(ModeloComCodigoEAtivoDTO produto) {
		this.produto = produto;
	}
	public String getUnidadeMedida() {
		return unidadeMedida;
	}
	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}
	public String getDeposito() {
		return deposito;
	}
	public void setDeposito(String deposito) {
		this.deposito = deposito;
	}
	public String getListaMaterial() {
		return listaMaterial;
	}
	public void setListaMaterial(String listaMaterial) {
		this.listaMaterial = listaMaterial;
	}
	public String getTipoBaixa() {
		return tipoBaixa;
	}
	public void setTipoBaixa(String tipoBaixa) {
		this.tipoBaixa = tipoBaixa;
	}
	public BigDecimal getSaldo() {
		return saldo;
	}
	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	
	
}
