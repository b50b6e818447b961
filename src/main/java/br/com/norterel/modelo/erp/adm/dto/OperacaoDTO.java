/*
 * Describes an operation with a code, an active flag, a natureza code, a start and end date, and
 * flags named estoque, financeiro and fiscal. Field initializers set ativo to TRUE and the three
 * flags to FALSE. The shorter constructors keep those defaults, and the two longest overwrite them
 * with whatever is passed.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Column;

public class OperacaoDTO extends ModeloDTO {
	
	private static final long serialVersionUID = 7539831528513861459L;
	
	private String codigo;
	
	/**
	 * Stays TRUE under every constructor that does not take ativo.
	 */
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	private Integer natureza;
	
	@MozaikoData
	private Calendar inicio;
	
	@MozaikoData
	private Calendar conclusao;
	
	/**
	 * estoque, financeiro and fiscal all start FALSE, and only the nine-argument constructor
	 * changes them.
	 */
	private Boolean estoque = Boolean.FALSE;
	
	private Boolean financeiro = Boolean.FALSE;
	
	private Boolean fiscal = Boolean.FALSE;
	
	public OperacaoDTO() {}
	
	public OperacaoDTO(Long id, String nome) {
		super(id, nome);
	}
	
	public OperacaoDTO(Long id, String nome, String codigo) {
		super(id, nome);
		
		this.codigo = codigo;
	}
	
	public OperacaoDTO(Long id, String nome, String codigo, Integer natureza) {
		super(id, nome);
		
		this.codigo = codigo;
		this.natureza = natureza;
	}
	
	/**
	 * Sets ativo from the argument, so null replaces the TRUE default, while the three flags keep
	 * FALSE. Example: (1L, "x", "c", null, null, null) leaves ativo null and estoque FALSE.
	 */
	public OperacaoDTO(Long id, String nome, String codigo, Boolean ativo, Calendar inicio, Calendar conclusao) {
		super(id, nome);
		
		this.codigo = codigo;
		this.ativo = ativo;
		this.inicio = inicio;
		this.conclusao = conclusao;
	}
	
	/**
	 * Neither date-range constructor sets natureza, so it stays null here; only the four-argument
	 * constructor fills it.
	 */
	public OperacaoDTO(Long id, String nome, String codigo, Boolean ativo, Calendar inicio, Calendar conclusao, Boolean estoque, Boolean financeiro, Boolean fiscal) {
		super(id, nome);
		
		this.codigo = codigo;
		this.ativo = ativo;
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.estoque = estoque;
		this.financeiro = financeiro;
		this.fiscal = fiscal;
	}
	
	public Calendar getInicio() {
		return inicio;
	}
	
	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}
	
	public Calendar getConclusao() {
		return conclusao;
	}
	
	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}
	
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	public Boolean getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	public Integer getNatureza() {
		return natureza;
	}
	
	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}
	
	public Boolean getEstoque() {
		return estoque;
	}
	
	public void setEstoque(Boolean estoque) {
		this.estoque = estoque;
	}
	
	public Boolean getFinanceiro() {
		return financeiro;
	}
	
	public void setFinanceiro(Boolean financeiro) {
		this.financeiro = financeiro;
	}
	
	public Boolean getFiscal() {
		return fiscal;
	}
	
	public void setFiscal(Boolean fiscal) {
		this.fiscal = fiscal;
	}
}
