/*
 * Lists the sales modules and turns a module's declared resources into parameter DTOs. For
 * RECURSO_GERAL, each RecursoGeralVendaEnum constant becomes a ParamDTO whose default value is
 * converted by its type code.
 */
package br.com.quademex.parametro.enumerador.erp.venda;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.erp.venda.recurso.RecursoGeralVendaEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import lombok.Getter;

@Getter
public enum ModuloVendaEnum {
	RECURSO_GERAL("Geral");

	/**
	 * Looks the constant up among values() by equality; a null argument matches nothing and raises
	 * AplicacaoException.
	 */
	private ModuloVendaEnum from(ModuloVendaEnum recurso) {
		return Stream.of(ModuloVendaEnum.values())
				.filter(f -> f.equals(recurso))
				.findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
	}

	public List<ParamDTO> getParametros() {
		List<ParamDTO> parametros = new ArrayList<>();

		switch (from(this)) {
			case RECURSO_GERAL:
				// TipoValorEnum.cast converts the default text using the constant's tipoValor
				// code, for example "true" with the BOOLEAN code.
				Stream.of(RecursoGeralVendaEnum.values()).forEach(parametro -> parametros.add(ParamDTO.builder()
						.param(parametro.getParam())
						.valor(TipoValorEnum.cast(parametro.getValor(), parametro.getTipoValor()))
						.nome(parametro.getNome())
						.grupo(parametro.getGrupo())
						.subGrupo(parametro.getSubGrupo())
						.tipoValor(parametro.getTipoValor()).build()));
				break;
			// A module with no case here yields an empty list.
			default:
				break;
		}

		return parametros;
	}

	ModuloVendaEnum(String nome) {
		this.nome = nome;
	}

	private String nome;
}
