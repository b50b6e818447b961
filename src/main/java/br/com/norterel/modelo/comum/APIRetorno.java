/*
 * Builds the common response envelope: a result, a message, a set of error texts and a page number
 * and total. Static factories wrap plain objects on success, build error envelopes from
 * exceptions, strings or bean-validation violations, and copy paging from a Filtro. JSON output
 * omits any field left null.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class APIRetorno implements Serializable {

    private static final long serialVersionUID = 5783577356819786051L;
    /**
     * The defaults describe a finished one-page success with an empty result, so error factories
     * that only set mensagem still carry page 1 of 1, a new ObjetoJsonVazio as resultado and no
     * errors.
     */
    private Integer numeroPagina = 1;
    private Integer totalPagina = 1;
    private Object resultado = new ObjetoJsonVazio();
    private String mensagem = "Solicitação concluída com sucesso.";
    private Set<String> erros = new HashSet<>();

    public APIRetorno() {

    }

    public Object getResultado() {
	return resultado;
    }

    public void setResultado(Object resultado) {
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
     * An APIRetorno argument is reused and mutated rather than wrapped. mensagem must not be null
     * because isEmpty would throw; an empty string keeps the default success text.
     */
    public static APIRetorno retornoOk(Object objeto, String mensagem) {
	APIRetorno resposta;
	if (objeto instanceof APIRetorno) {
	    resposta = (APIRetorno) objeto;
	} else {
	    resposta = new APIRetorno();
	    resposta.setResultado(objeto);
	}
	if (!mensagem.isEmpty()) {
	    resposta.setMensagem(mensagem);
	}

	return resposta;
    }

    public static APIRetorno retornoOk(Object objeto) {
	if (objeto instanceof APIRetorno) {
	    return (APIRetorno) objeto;
	} else {
	    APIRetorno resposta = new APIRetorno();
	    resposta.setResultado(objeto);
	    return resposta;
	}
    }

    public static APIRetorno retornoErro(Exception erro) {
	APIRetorno resposta = new APIRetorno();
	resposta.setMensagem(tratarMensagemErro(erro.getMessage()));
	return resposta;
    }

    /**
     * Swaps one fixed authentication-failure text for a Portuguese one. Any other text, null
     * included, passes through unchanged, and a null message is then left out of the JSON.
     */
    private static String tratarMensagemErro(String message) {
	if ("Full authentication is required to access this resource".equals(message)) {
	    return "Usuário não foi autenticado";
	}

	return message;
    }

    public static APIRetorno retornoErro(String mensagem) {
	APIRetorno resposta = new APIRetorno();
	resposta.setMensagem(tratarMensagemErro(mensagem));
	return resposta;
    }

    public static APIRetorno retornoErro(String mensagem, Set<String> erros) {
	APIRetorno resposta = new APIRetorno();
	resposta.setMensagem(tratarMensagemErro(mensagem));
	resposta.setErros(erros);
	return resposta;
    }

    /**
     * If lista is already an APIRetorno, its own page fields are overwritten with the filter's
     * values.
     */
    public static APIRetorno preencherPaginacaoRetorno(Filtro filtro, Object lista) {
	APIRetorno apiRetorno = APIRetorno.retornoOk(lista);
	apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
	apiRetorno.setTotalPagina(filtro.getTotalPagina());
	return apiRetorno;
    }

    /**
     * Unlike the other error factories, this one does not run mensagem through tratarMensagemErro.
     */
    public static APIRetorno retornoErro(String mensagem, ConstraintViolationException constraintViolationException) {
	APIRetorno resposta = new APIRetorno();
	resposta.setMensagem(mensagem);
	resposta.setErros(construirErros(constraintViolationException));
	return resposta;

    }

    /**
     * Each violation becomes "invalidValue message", so a null value with message "must not be
     * null" yields "null must not be null". Identical strings collapse into one, and the returned
     * set rejects later additions.
     */
    private static Set<String> construirErros(ConstraintViolationException constraintViolationException) {

	Set<String> erros = new HashSet<>();
	Set<ConstraintViolation<?>> ErrosViolacoes = constraintViolationException.getConstraintViolations();
	for (ConstraintViolation<?> constraintViolation : ErrosViolacoes) {
	    erros.add(String.format("%s %s", constraintViolation.getInvalidValue(), constraintViolation.getMessage()));
	}
	return Collections.unmodifiableSet(erros);
    }

}
