/*
 * Turns the general module into a list of parameter DTOs. getParametros first resolves the
 * constant through from. For RECURSO_GERAL it then copies every RecursoGeralEnum constant, in
 * declaration order, into a fresh ParamDTO, converting each text default with TipoValorEnum.cast.
 */
package br.com.quademex.parametro.enumerador.erp.geral;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.erp.geral.recurso.RecursoGeralEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public enum ModuloGeralEnum {

	RECURSO_GERAL("Geral");
	
	private String nome;

	/**
	 * Searches values() for the given constant. The receiver is always one of them, so the
	 * AplicacaoException is not reached.
	 */
	private ModuloGeralEnum from(ModuloGeralEnum recurso) {
		return Stream.of(ModuloGeralEnum.values())
				.filter(f -> f.equals(recurso))
				.findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
	}
	
	public List<ParamDTO> getParametros() {
		List<ParamDTO> parametros = new ArrayList<>();
		switch (from(this)) {
			case RECURSO_GERAL:
				// Example: NUMERO_DE_CASAS_DECIMAIS yields param 900000, with its "2" default cast
				// by the INTEIRO type code.
				Stream.of(RecursoGeralEnum.values())
						.forEach(parametro -> parametros.add(ParamDTO.builder()
								.param(parametro.getParam())
								.valor(TipoValorEnum.cast(parametro.getValor(), parametro.getTipoValor()))
								.nome(parametro.getNome())
								.grupo(parametro.getGrupo())
								.subGrupo(parametro.getSubGrupo())
								.tipoValor(parametro.getTipoValor())
								.build()));
				break;
			default:
				break;
		}
		return parametros;
	}

	public String getNome() {
		return nome;
	}

	ModuloGeralEnum(String nome) {
		this.nome = nome;
	}
}
