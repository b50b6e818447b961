/*
 * Builds the response envelope returned for license requests: page number, total pages, a
 * LicencaRetorno result, a message and a set of error strings. Jackson leaves null fields out when
 * it serializes the envelope. The static factories are the usual entry points: retornoOk wraps a
 * result or passes an existing envelope through, the retornoErro overloads set a message and
 * optionally errors, and preencherPaginacaoRetorno adds paging from a Filtro. Each new instance
 * starts at page 1 of 1 with an empty result, the success message and an empty error set, so error
 * responses keep those defaults unless they are changed.
 */
package br.com.norterel.comum;

import br.com.norterel.comum.dto.Filtro;
import br.com.norterel.comum.dto.LicencaRetorno;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class APIRetornoLicenca implements Serializable {

	private static final long serialVersionUID = 2822813806751150105L;

	private Integer numeroPagina = 1;
	private Integer totalPagina = 1;
	private LicencaRetorno resultado = new LicencaRetorno();
	private String mensagem = "Solicitação concluída com sucesso.";
	private Set<String> erros = new HashSet<>();

	public LicencaRetorno getResultado() {
		return resultado;
	}

	public void setResultado(LicencaRetorno resultado) {
		this.resultado = resultado;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Set<String> getErros() {
		return erros;
	}

	public void setErros(Set<String> erros) {
		this.erros = erros;
	}

	public Integer getNumeroPagina() {
		return numeroPagina;
	}

	public void setNumeroPagina(Integer numeroPagina) {
		this.numeroPagina = numeroPagina;
	}

	public Integer getTotalPagina() {
		return totalPagina;
	}

	public void setTotalPagina(Integer totalPagina) {
		this.totalPagina = totalPagina;
	}

	/**
	 * When objeto is already an envelope it is reused and changed in place; otherwise it must be a
	 * LicencaRetorno or null, because the cast throws ClassCastException for other types. An empty
	 * mensagem keeps the current message, and mensagem must not be null.
	 */
	public static APIRetornoLicenca retornoOk(Object objeto, String mensagem) {
		APIRetornoLicenca resposta;
		if (objeto instanceof APIRetornoLicenca) {
			resposta = (APIRetornoLicenca) objeto;
		} else {
			resposta = new APIRetornoLicenca();
			resposta.setResultado((LicencaRetorno) objeto);
		}
		if (!mensagem.isEmpty())resposta.setMensagem(mensagem);
		return resposta;
	}

	public static APIRetornoLicenca retornoOk(Object objeto) {
		if (objeto instanceof APIRetornoLicenca) {
			return (APIRetornoLicenca) objeto;
		}
		APIRetornoLicenca resposta = new APIRetornoLicenca();
		resposta.setResultado((LicencaRetorno) objeto);
		return resposta;
	}

	/**
	 * Uses the exception's message as it is; a null message leaves mensagem null, so it is left
	 * out of the JSON.
	 */
	public static APIRetornoLicenca retornoErro(Exception erro) {
		APIRetornoLicenca resposta = new APIRetornoLicenca();
		resposta.setMensagem(erro.getMessage());
		return resposta;
	}

	public static APIRetornoLicenca retornoErro(String mensagem) {
		APIRetornoLicenca resposta = new APIRetornoLicenca();
		resposta.setMensagem(mensagem);
		return resposta;
	}

	public static APIRetornoLicenca retornoErro(String mensagem, Set<String> erros) {
		APIRetornoLicenca resposta = new APIRetornoLicenca();
		resposta.setMensagem(mensagem);
		resposta.setErros(erros);
		return resposta;
	}

	/**
	 * lista goes through retornoOk, so the same type rule applies; the paging values copied from
	 * the filter overwrite the defaults of 1.
	 */
	public static APIRetornoLicenca preencherPaginacaoRetorno(Filtro filtro, Object lista) {
		APIRetornoLicenca apiRetorno = APIRetornoLicenca.retornoOk(lista);
		apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
		apiRetorno.setTotalPagina(filtro.getTotalPagina());
		return apiRetorno;
	}

	public static APIRetornoLicenca retornoErro(String mensagem,
			ConstraintViolationException constraintViolationException) {
		APIRetornoLicenca resposta = new APIRetornoLicenca();
		resposta.setMensagem(mensagem);
		resposta.setErros(construirErros(constraintViolationException));
		return resposta;
	}

	/**
	 * Each violation becomes "invalidValue message": a value of 0 with message "deve ser maior que
	 * zero" gives "0 deve ser maior que zero". Identical strings collapse in the set, and the
	 * returned set is unmodifiable, so adding to getErros afterwards throws.
	 */
	private static Set<String> construirErros(ConstraintViolationException constraintViolationException) {
		Set<String> erros = new HashSet<>();
		Set<?> ErrosViolacoes = constraintViolationException.getConstraintViolations();
		for (Object violation : ErrosViolacoes) {
			ConstraintViolation<?> constraintViolation = (ConstraintViolation<?>) violation;
			erros.add(String.format("%s %s", constraintViolation.getInvalidValue(), constraintViolation.getMessage()));
		}
		return Collections.unmodifiableSet(erros);
	}

}
