/*
 * Holds criteria for querying a session's movements: amount, status code, movement date, session,
 * payment method, account and nature code, plus establishment and status lists. Most constructors
 * just pass their arguments to a matching Filtro constructor. The widest constructor sets only
 * this class's own scalar fields and leaves both lists at their empty defaults. No value is
 * validated or combined here.
 */
package br.com.norterel.modelo.erp.pos.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.pos.Sessao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SessaoMovimentosFiltro extends Filtro {

	private static final long serialVersionUID = 32631292612798181L;

	/**
	 * Every scalar criterion is a nullable wrapper or object, so null marks a criterion that was
	 * not supplied.
	 */
	private BigDecimal valor;
	/**
	 * A single status code; the situacoes list below can hold several statuses, and nothing here
	 * ties the two together.
	 */
	private Integer situacao;
	private DataDTO movimento;
	private Sessao sessao;
	private FormaPagamentoR formaPagamento;
	private ContaR conta;
	/**
	 * Nature is kept as a bare integer code that this class does not interpret.
	 */
	private Integer natureza;
	/**
	 * Both lists start empty, so a filter built by any constructor has non-null lists until a
	 * setter stores null.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
	
	public SessaoMovimentosFiltro() {
		
	}
	
	public SessaoMovimentosFiltro(Long id) {
		super(id);
	}

	public SessaoMovimentosFiltro(String nome) {
		super(nome);
	}

	public SessaoMovimentosFiltro(Integer paginacao) {
		super(paginacao);	
	}
	
    public SessaoMovimentosFiltro(List<String> unidades) {
        super(unidades);
    }

    public SessaoMovimentosFiltro(String nome, Integer paginacao) {
        super(nome, paginacao);
    }

    public SessaoMovimentosFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer paginacao) {
        super(codigo, nome, status, paginacao);
    }

    public SessaoMovimentosFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer paginacao) {
        super(id, codigo, nome, status, paginacao);
    }
    
    /**
     * Implicitly uses the no-argument Filtro constructor, so inherited fields such as paging keep
     * their Filtro defaults. The parameter order differs from the field order, so callers must
     * follow it exactly; for example, natureza is passed before conta.
     */
    public SessaoMovimentosFiltro(Sessao sessao, DataDTO movimento, FormaPagamentoR formaPagamento, Integer natureza, ContaR conta, BigDecimal valor, Integer situacao) {
    	
    	this.valor = valor;
    	this.situacao = situacao;
    	this.movimento = movimento;
    	this.sessao = sessao;
    	this.formaPagamento = formaPagamento;
    	this.conta = conta;
    	this.natureza = natureza;
    }

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public DataDTO getMovimento() {
		return movimento;
	}

	public void setMovimento(DataDTO movimento) {
		this.movimento = movimento;
	}

	public Sessao getSessao() {
		return sessao;
	}

	public void setSessao(Sessao sessao) {
		this.sessao = sessao;
	}

	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}

	public Integer getNatureza() {
		return natureza;
	}

	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}
	
	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}
}
