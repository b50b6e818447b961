/*
 * Describes a transfer between an origin and a destination, each given as an establishment and a
 * deposit name, along with a code, an operation name, an issue date and a numeric status. Unlike
 * the stock DTOs, no field has a default value, so anything a constructor skips stays null. The
 * constructors differ only in how many fields they fill: the id alone, eight fields without
 * operacao, or all nine.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class TransferenciaDTO implements Serializable {	

	private static final long serialVersionUID = -8116852349346507085L;

	private Long id;

    private String codigo;
    
    private String estabelecimentoOrigem;
    
    private String estabelecimentoDestino;
    
    private String depositoOrigem;
    
    private String depositoDestino;
    
    private String operacao;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
    private Calendar emissao;

    private Integer situacao;
        
    public TransferenciaDTO() {
		super();
	}
    
    /**
     * Only the id is set; every name, the date and situacao remain null.
     */
    public TransferenciaDTO(Long id) {
    	this.id = id;
    }
    
	/**
	 * The parameter order puts emissao and situacao right after codigo, before the four origin and
	 * destination names; operacao stays null.
	 */
	public TransferenciaDTO(Long id, String codigo, Calendar emissao,
			Integer situacao, String estabelecimentoOrigem,
			String estabelecimentoDestino, String depositoOrigem,
			String depositoDestino) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.estabelecimentoOrigem = estabelecimentoOrigem;
		this.estabelecimentoDestino = estabelecimentoDestino;
		this.depositoOrigem = depositoOrigem;
		this.depositoDestino = depositoDestino;
		this.emissao = emissao;
		this.situacao = situacao;
	}
	/**
	 * Same order as the eight-argument form with operacao appended last, so switching between the
	 * two only needs the extra trailing argument.
	 */
	public TransferenciaDTO(Long id, String codigo, Calendar emissao,
			Integer situacao, String estabelecimentoOrigem,
			String estabelecimentoDestino, String depositoOrigem,
			String depositoDestino, String operacao) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.estabelecimentoOrigem = estabelecimentoOrigem;
		this.estabelecimentoDestino = estabelecimentoDestino;
		this.depositoOrigem = depositoOrigem;
		this.depositoDestino = depositoDestino;
		this.operacao = operacao;
		this.emissao = emissao;
		this.situacao = situacao;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getEstabelecimentoOrigem() {
		return estabelecimentoOrigem;
	}

	public void setEstabelecimentoOrigem(String estabelecimentoOrigem) {
		this.estabelecimentoOrigem = estabelecimentoOrigem;
	}

	public String getEstabelecimentoDestino() {
		return estabelecimentoDestino;
	}

	public void setEstabelecimentoDestino(String estabelecimentoDestino) {
		this.estabelecimentoDestino = estabelecimentoDestino;
	}

	public String getDepositoOrigem() {
		return depositoOrigem;
	}

	public void setDepositoOrigem(String depositoOrigem) {
		this.depositoOrigem = depositoOrigem;
	}

	public String getDepositoDestino() {
		return depositoDestino;
	}

	public void setDepositoDestino(String depositoDestino) {
		this.depositoDestino = depositoDestino;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}
    
    
}
