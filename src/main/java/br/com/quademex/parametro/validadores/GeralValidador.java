/*
 * Checks the general parameter list before it is accepted: the decimal-places parameter must be
 * present and hold 2, 3 or 4, otherwise an AplicacaoException stops the call.
 */
package br.com.quademex.parametro.validadores;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.erp.geral.recurso.RecursoGeralEnum;
import br.com.quademex.parametro.interfaces.ValidadorParametro;
import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.List;

public class GeralValidador implements ValidadorParametro {
	@Override
	public void valida(List<ParamDTO> parametros) {
		validarNumeroCasasDecimais(parametros);
	}

	private void validarNumeroCasasDecimais(List<ParamDTO> parametros) {
		// findAny takes one matching entry, so with duplicates any one of them may be the one
		// checked; an empty list or no match throws the not-found error.
		int decimal = (int) parametros.stream()
			.filter(f -> f.getParam().longValue() == RecursoGeralEnum.NUMERO_DE_CASAS_DECIMAIS.getParam())
			.map(ParamDTO::getValor)
			.findAny()
			.orElseThrow(() -> new AplicacaoException("Parâmetro NUMERO_DE_CASAS_DECIMAIS não encontrado nos parâmetros informado."));

		// Bounds are inclusive: 2 and 4 pass, while 1 or 5 throws.
		if (decimal < 2 || decimal > 4) {
			throw new AplicacaoException(String.format("Número de casas decimais está fora da faixa permitida, valor informado %s e os valores permitidos são: 2, 3 e 4", decimal));
		}
	}
}
