/*
 * Describes one result-dimension movement with a code, value, percentage and ResultadoDimensao. It
 * owns two child lists, centro-resultado shares and distribution-rule shares, which validation
 * requires to be non-empty and checks element by element. Jackson writes both lists as the managed
 * side of their named references and links each child back to this object when reading.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.springframework.lang.NonNull;

public class MovimentoResultadoDimensaoDTO extends EntidadeBaseDTO<Long> {

	private static final long serialVersionUID = 3171212269108851271L;

    private String codigo;

    @NotNull
    private BigDecimal valor;

    @NotNull
    private BigDecimal percentual;

    /**
     * This is Spring's nullness hint for tools, not a Bean Validation constraint, so a validator
     * does not reject a null here.
     */
    @NonNull
    private ResultadoDimensao resultadoDimensao;

    @Valid
    @JsonManagedReference("movimento-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    private List<MovimentoResultadoDimensaoCentroResultadoDTO> movimentoResultadoDimensaoCentroResultados = new ArrayList<>();

    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("movimento-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    private List<MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO> movimentoResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public ResultadoDimensao getResultadoDimensao() {
		return resultadoDimensao;
	}

	public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
		this.resultadoDimensao = resultadoDimensao;
	}

	/**
	 * Returns the live list, not a copy, so callers that add or remove items change this DTO
	 * directly.
	 */
	public List<MovimentoResultadoDimensaoCentroResultadoDTO> getMovimentoResultadoDimensaoCentroResultados() {
		return movimentoResultadoDimensaoCentroResultados;
	}

	public void setMovimentoResultadoDimensaoCentroResultados(List<MovimentoResultadoDimensaoCentroResultadoDTO> movimentoResultadoDimensaoCentroResultados) {
		this.movimentoResultadoDimensaoCentroResultados = movimentoResultadoDimensaoCentroResultados;
	}

	public List<MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO> getMovimentoResultadoDimensaoResultadoDistribuicaoRegras() {
		return movimentoResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setMovimentoResultadoDimensaoResultadoDistribuicaoRegras(List<MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO> movimentoResultadoDimensaoResultadoDistribuicaoRegras) {
		this.movimentoResultadoDimensaoResultadoDistribuicaoRegras = movimentoResultadoDimensaoResultadoDistribuicaoRegras;
	}
	
}
