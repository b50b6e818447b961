/*
 * Contract for checking a module; ParametroImplCore calls it before saving one.
 */
package br.com.quademex.parametro.interfaces;

import br.com.quademex.parametro.dto.ModuloDTO;

public interface Validador {

	void valida(ModuloDTO modulo);
}
