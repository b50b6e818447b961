/*
 * Contract for reading and writing single parameters by name or numeric code, and for reading or
 * saving a module's parameters wrapped in a SistemaDTO.
 */
package br.com.quademex.parametro.interfaces;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.dto.SistemaDTO;

public interface Parametro {

	ParamDTO getParametro(String nome);

	ParamDTO getParametro(Long codigo);

	void setValorParametro(String nome, String valor);

	void setValorParametro(Long codigo, String valor);

	SistemaDTO getModulo(Integer codigo);

	void setModulo(SistemaDTO sistema);

}
