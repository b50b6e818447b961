/*
 * Carries one row of a financial balance report as a plain serializable bean that is not mapped to
 * any table. Callers fill it through its constructors or setters and read it back through getters,
 * and Jackson skips unknown JSON properties instead of failing. Besides the amount, it stores a
 * level string, a parent-level string, a name, a nature code, a percentage, a depth counter and a
 * list of product group DTOs. Nothing here computes or checks any of these, so callers must keep
 * them consistent.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoGerencialDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceteFinanceiro implements Serializable {

	private static final long serialVersionUID = 1542200345656115041L;

	/**
	 * Property names as strings that match the fields nivel, nome, valor, percentualTotal and
	 * $$treeLevel, so code that refers to properties by name can use these instead of literals.
	 * Renaming a field without updating its constant breaks that link.
	 */
	public static final String PROPRIEDADE_NIVEL = "nivel";
	public static final String PROPRIEDADE_NOME = "nome";
	public static final String PROPRIEDADE_VALOR = "valor";
	public static final String PROPRIEDADE_PERCENTUAL_TOTAL = "percentualTotal";
	public static final String PROPRIEDADE_$$_TREE_LEVEL = "$$treeLevel";

	private Long idContaGerencial;

    private String nivel;

    private String nivelPai;

	private String nome;

    private Integer natureza;

	@MozaikoDecimalPrecision
	private Double percentualTotal;

	/**
	 * Defaults to 0, so a row built by any constructor here has depth 0 until the setter changes
	 * it.
	 */
	private Integer $$treeLevel = 0;

	@MozaikoDecimalPrecision
	private BigDecimal valor;

    private Boolean analitico;

    /**
     * Starts as an empty list, so a new object returns a non-null list. The setter replaces the
     * reference as given, including with null.
     */
    private List<ProdutoGrupoGerencialDTO> produtoGrupoGerenciais = new ArrayList<ProdutoGrupoGerencialDTO>();

    public BalanceteFinanceiro() {
    }

    /**
     * Stores valor as given, so null stays null, unlike the Double constructors, which turn null
     * into zero.
     */
    public BalanceteFinanceiro(String nivel, BigDecimal valor) {
        this.nivel = nivel;
        this.valor = valor;
    }

    public BalanceteFinanceiro(String nivel, Double valor) {
        this.nivel = nivel;
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes 0.1
        // rather than its long binary expansion. A null becomes zero with scale 0, while 2.0
        // becomes 2.0 with scale 1, which matters if results are compared with equals rather than
        // compareTo.
        this.valor = valor != null ? BigDecimal.valueOf(valor) : new BigDecimal(0);
    }

    /**
     * Leaves valor, natureza and idContaGerencial null; only the setters can fill them afterwards.
     */
    public BalanceteFinanceiro(String nivel, String nome, Boolean analitico) {
        this.nivel = nivel;
        this.nome = nome;
        this.analitico = analitico;
    }

    public BalanceteFinanceiro(Long idContaGerencial, String nivel, String nome, Boolean analitico) {
        this.idContaGerencial = idContaGerencial;
        this.nivel = nivel;
        this.nome = nome;
        this.analitico = analitico;
    }

    /**
     * Same null-to-zero conversion of valor as the two-argument Double constructor; the next
     * constructor repeats it with idContaGerencial added.
     */
    public BalanceteFinanceiro(String nivel, String nome, Boolean analitico, Integer natureza, Double valor) {
        this.nivel = nivel;
        this.nome = nome;
        this.analitico = analitico;
        this.natureza = natureza;

        if (valor != null) {
            this.valor = BigDecimal.valueOf(valor);
        }else{
            this.valor = new BigDecimal(0);
        }
    }

    public BalanceteFinanceiro(Long idContaGerencial, String nivel, String nome, Boolean analitico, Integer natureza, Double valor) {
        this.idContaGerencial = idContaGerencial;
        this.nivel = nivel;
        this.nome = nome;
        this.analitico = analitico;
        this.natureza = natureza;

        if (valor != null) {
            this.valor = BigDecimal.valueOf(valor);
        }else{
            this.valor = new BigDecimal(0);
        }
    }

    public Long getIdContaGerencial() {
        return idContaGerencial;
    }

    public void setIdContaGerencial(Long idContaGerencial) {
        this.idContaGerencial = idContaGerencial;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getNivelPai() {
        return nivelPai;
    }

    public void setNivelPai(String nivelPai) {
        this.nivelPai = nivelPai;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer get$$treeLevel() {
		return $$treeLevel;
	}

	public void set$$treeLevel(Integer $$treeLevel) {
		this.$$treeLevel = $$treeLevel;
	}

	public Boolean getAnalitico() {
		return analitico;
	}

	public void setAnalitico(Boolean analitico) {
		this.analitico = analitico;
	}

	public Integer getNatureza() {
		return natureza;
	}

	public void setNatureza(Integer natureza) {
		this.natureza = natureza;
	}

	public Double getPercentualTotal() {
		return percentualTotal;
	}

	public void setPercentualTotal(Double percentualTotal) {
		this.percentualTotal = percentualTotal;
	}

    public List<ProdutoGrupoGerencialDTO> getProdutoGrupoGerenciais() {
        return produtoGrupoGerenciais;
    }

    public void setProdutoGrupoGerenciais(List<ProdutoGrupoGerencialDTO> produtoGrupoGerenciais) {
        this.produtoGrupoGerenciais = produtoGrupoGerenciais;
    }
}
