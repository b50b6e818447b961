/*
 * Exposes the system module as a parameter source. For RECURSO_GERAL, its only constant,
 * getParametros returns a new empty list. The constant is first resolved through from, which
 * throws AplicacaoException when no constant matches.
 */
package br.com.quademex.parametro.enumerador.erp.sistema;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public enum ModuloSistemaEnum {

	RECURSO_GERAL("Geral");

	/*
	*	Não adicionar mais módulos aqui.
	*/
	
	private String nome;

	private ModuloSistemaEnum from(ModuloSistemaEnum recurso) {
		return Stream.of(ModuloSistemaEnum.values())
				.filter(f -> f.equals(recurso))
				.findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
	}
	
	public List<ParamDTO> getParametros() {
		List<ParamDTO> parametros = new ArrayList<>();
		// The receiver always matches one of values(), so this switch always reaches the
		// RECURSO_GERAL case.
		switch (from(this)) {
			case RECURSO_GERAL:
				break;
			// Not reached while RECURSO_GERAL is the only constant; if reached, it prints to
			// standard output and still returns the empty list.
			default:
				System.out.println("Errou");
		}
		return parametros;
	}

	public String getNome() {
		return nome;
	}

	ModuloSistemaEnum(String nome) {
		this.nome = nome;
	}
	
}
