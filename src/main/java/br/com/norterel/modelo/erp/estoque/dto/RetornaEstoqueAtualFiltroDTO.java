/*
 * Carries a stock snapshot per product and deposit: four Double quantities that default to zero,
 * product and deposit names and ids, and a movement date range. Each constructor fills a different
 * subset of fields. Any field a constructor does not assign keeps its default, which is zero for
 * the quantities and null for everything else. Four fields are excluded from JSON by @JsonIgnore,
 * so the values passed through the nine-argument constructor are visible to Java callers only and
 * never appear in serialized output.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class RetornaEstoqueAtualFiltroDTO implements Serializable {

	private static final long serialVersionUID = 4614166978939403158L;
	/**
	 * Starts at zero so that a constructor which never touches the quantities still yields 0
	 * instead of null; passing a null Double into a constructor overrides this default.
	 */
	private Double confirmado = 0D;
	private Double pendenteSaida = 0D;
	private Double pendenteEntrada = 0D;
	private Double disponivel = 0D;
	private String produtoNome;
	private String depositoNome;
	private Long produtoId;
	private Long depositoId;
	
	/**
	 * Both date fields carry the same pair of annotations. movimentoFim is filled only by the
	 * eight- and ten-argument constructors, while movimento is set by every constructor that takes
	 * a date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar movimento;
	
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar movimentoFim;
	
	/**
	 * These four fields are hidden from JSON, and only the nine-argument constructor and their
	 * setters fill them.
	 */
	@JsonIgnore
	private Integer natureza;
	@JsonIgnore
	private Integer situacao;
	@JsonIgnore
	private BigDecimal quantidade;
	@JsonIgnore
	private Integer documentoOrigemTipo;
	
	public RetornaEstoqueAtualFiltroDTO() {
		
	}
	
	/**
	 * Takes pendenteSaida before pendenteEntrada, the reverse of the ten-argument form below;
	 * produtoId and depositoId stay null.
	 */
	public RetornaEstoqueAtualFiltroDTO(Double confirmado, 
			Double pendenteSaida, 
			Double pendenteEntrada, 
			Double disponivel, 
			String produtoNome, 
			String depositoNome,
			Calendar movimento,
			Calendar movimentoFim) {
		this.confirmado = confirmado;
		this.pendenteSaida = pendenteSaida;
		this.pendenteEntrada = pendenteEntrada;
		this.disponivel = disponivel;
		this.produtoNome = produtoNome;
		this.depositoNome = depositoNome;
		this.movimento = movimento;
		this.movimentoFim = movimentoFim;
	}
	
	/**
	 * Watch the parameter order: pendenteEntrada comes second and pendenteSaida third, unlike the
	 * eight- and five-argument constructors. A call such as (10.0, 2.0, 3.0, ...) therefore stores
	 * pendenteEntrada 2.0 and pendenteSaida 3.0.
	 */
	public RetornaEstoqueAtualFiltroDTO(Double confirmado, 
			Double pendenteEntrada, Double pendenteSaida,
			Double disponivel,  
			String produtoNome, 
			String depositoNome,
			Long produtoId,
			Long depositoId,
			Calendar movimento,
			Calendar movimentoFim) {
		this.confirmado = confirmado;
		this.pendenteSaida = pendenteSaida;
		this.pendenteEntrada = pendenteEntrada;
		this.disponivel = disponivel;
		this.produtoNome = produtoNome;
		this.depositoNome = depositoNome;
		this.produtoId = produtoId;
		this.depositoId = depositoId;
		this.movimento = movimento;
		this.movimentoFim = movimentoFim;
	}
	
	/**
	 * Quantities plus a single date; names, ids and movimentoFim stay null.
	 */
	public RetornaEstoqueAtualFiltroDTO(Double confirmado, 			
			Double pendenteSaida, 
			Double pendenteEntrada, 
			Double disponivel,
			Calendar movimento) {
		this.confirmado = confirmado;
		this.pendenteSaida = pendenteSaida;
		this.pendenteEntrada = pendenteEntrada;
		this.disponivel = disponivel;
		this.movimento = movimento;
	}
	
	/**
	 * Fills the per-movement fields instead of the totals, so all four quantity fields keep their
	 * zero defaults.
	 */
	public RetornaEstoqueAtualFiltroDTO(Long produtoId,
			Long depositoId,
			String produtoNome, 
			String depositoNome, 
			Integer natureza,
			BigDecimal quantidade, 
			Integer documentoOrigemTipo,
			Integer situacao,
			Calendar movimento) {
		this.produtoId = produtoId;
		this.depositoId = depositoId;
		this.produtoNome = produtoNome;
		this.depositoNome = depositoNome;
		this.natureza = natureza;
		this.quantidade = quantidade;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.situacao = situacao;
		this.movimento = movimento;
	}
	
	/**
	 * Only identifies a product; every quantity stays at zero and the deposit fields stay null.
	 */
	public RetornaEstoqueAtualFiltroDTO(Long produtoId, String produtoNome) {
		this.produtoId = produtoId;
		this.produtoNome = produtoNome;
	}
	
	/**
	 * Sets disponivel alone among the quantities; confirmado and both pending values remain 0.
	 */
	public RetornaEstoqueAtualFiltroDTO(Long depositoId, String depositoNome, Double disponivel) {
		this.depositoId = depositoId;
		this.depositoNome = depositoNome;
		this.disponivel = disponivel;
	}
	
	/**
	 * Ids and names for a product/deposit pair, with every quantity left at zero.
	 */
	public RetornaEstoqueAtualFiltroDTO(Long produtoId, String produtoNome, Long depositoId, String depositoNome) {
		this.produtoId = produtoId;
		this.produtoNome = produtoNome;
		this.depositoId = depositoId;
		this.depositoNome = depositoNome;
	}		
	
	public Double getConfirmado() {
		return confirmado;
	}
	public void setConfirmado(Double confirmado) {
		this.confirmado = confirmado;
	}
	public Double getPendenteSaida() {
		return pendenteSaida;
	}
	public void setPendenteSaida(Double pendenteSaida) {
		this.pendenteSaida = pendenteSaida;
	}
	public Double getPendenteEntrada() {
		return pendenteEntrada;
	}
	public void setPendenteEntrada(Double pendenteEntrada) {
		this.pendenteEntrada = pendenteEntrada;
	}
	public Double getDisponivel() {
		return disponivel;
	}
	public void setDisponivel(Double disponivel) {
		this.disponivel = disponivel;
	}
	public String getProdutoNome() {
		return produtoNome;
	}
	public void setProdutoNome(String produtoNome) {
		this.produtoNome = produtoNome;
	}
	public String getDepositoNome() {
		return depositoNome;
	}
	public void setDepositoNome(String depositoNome) {
		this.depositoNome = depositoNome;
	}

	public Calendar getMovimento() {
		return movimento;
	}

	public void setMovimento(Calendar movimento) {
		this.movimento = movimento;
	}

	public Calendar getMovimentoFim() {
		return movimentoFim;
	}

	public void setMovimentoFim(Calendar movimentoFim) {
		this.movimentoFim = movimentoFim;
	}	

	public Long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(Long produtoId) {
		this.produtoId = produtoId;
	}

	public Long getDepositoId() {
		return depositoId;
	}

	public void setDepositoId(Long depositoId) {
		this.depositoId = depositoId;
	}

	public Integer getNatureza() {
		return natureza;
	}

	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Integer getDocumentoOrigemTipo() {
		return documentoOrigemTipo;
	}

	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		this.documentoOrigemTipo = documentoOrigemTipo;
	}											

}
