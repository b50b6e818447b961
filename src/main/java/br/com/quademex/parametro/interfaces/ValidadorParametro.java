/*
 * Contract for module-specific checks on a flat list of parameters.
 */
package br.com.quademex.parametro.interfaces;

import br.com.quademex.parametro.dto.ParamDTO;

import java.util.List;

public interface ValidadorParametro {
	
	void valida(List<ParamDTO> parans);
}
