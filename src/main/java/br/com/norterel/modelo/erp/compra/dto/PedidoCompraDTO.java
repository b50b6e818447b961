/*
 * Carries one summary row (id, code, an emission and a forecast timestamp, a status code, a total
 * quantity and four text labels) as a serializable object. Its one piece of behaviour is that
 * setSituacao and getSituacao pass the status through SituacaoEnum.fromValue(...).getValue() on
 * every write and read. The two filling constructors assign situacao directly, so for those
 * objects the lookup first runs when getSituacao is called. Other values are stored as given.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class PedidoCompraDTO implements Serializable {

	/**
	 * Stream version for Java serialization. Altering it invalidates previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = -4815411254729525691L;
	private Long id;
	private String codigo;
	
	/**
	 * TIMESTAMP mapping keeps date and time, and emissao below is mapped the same way.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar previsao;
	
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar emissao;

	/**
	 * May hold a raw code set by a constructor, or a code already resolved through SituacaoEnum
	 * when set by setSituacao.
	 */
	private Integer situacao;
	
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeTotal;
	
	private String estabelecimento;
    private String empresa;
    private String favorecido;
    private String operacao;

	/**
	 * Takes emissao before previsao, the reverse of the field order, and stores situacao raw
	 * without the enum lookup. operacao stays null.
	 */
	public PedidoCompraDTO(Long id, String codigo, Calendar emissao, Calendar previsao, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
		this.id = id;
		this.codigo = codigo;
		this.previsao = previsao;
		this.emissao = emissao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
	}

    /**
     * Same argument order as above with operacao added last.
     */
    public PedidoCompraDTO(Long id, String codigo, Calendar emissao, Calendar previsao, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido, String operacao) {
        this.id = id;
        this.codigo = codigo;
        this.previsao = previsao;
        this.emissao = emissao;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.estabelecimento = estabelecimento;
        this.empresa = empresa;
        this.favorecido = favorecido;
        this.operacao = operacao;
    }

	/**
	 * Fields start null; setSituacao then stores the enum-resolved code.
	 */
	public PedidoCompraDTO(){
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

	/**
	 * Resolves the stored code through SituacaoEnum each time and returns the enum's own value
	 * rather than the raw field. The result therefore depends on fromValue accepting whatever the
	 * constructor stored.
	 */
	public Integer getSituacao() {
		return SituacaoEnum.fromValue( this.situacao ).getValue();
	}

	/**
	 * Runs the incoming code through the same lookup before storing it, so a value set here is
	 * already the enum's value.
	 */
	public void setSituacao(Integer situacao) {
		this.situacao = SituacaoEnum.fromValue( situacao ).getValue();
	}

	public BigDecimal getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getFavorecido() {
		return favorecido;
	}

	public void setFavorecido(String favorecido) {
		this.favorecido = favorecido;
	}

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public Calendar getPrevisao() {
        return previsao;
    }

    /**
     * The Calendar is kept by reference, not copied.
     */
    public void setPrevisao(Calendar previsao) {
        this.previsao = previsao;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    /**
     * Same reference handling as setPrevisao.
     */
    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

}
