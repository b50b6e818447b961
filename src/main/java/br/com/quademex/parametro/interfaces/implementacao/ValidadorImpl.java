/*
 * Validates a module before it is saved. It instantiates the ValidadorParametro class declared by
 * the module's ModuloEnum and passes it every parameter of the module, flattened across its
 * recursos.
 */
package br.com.quademex.parametro.interfaces.implementacao;

import br.com.quademex.parametro.dto.ModuloDTO;
import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.ModuloEnum;
import br.com.quademex.parametro.interfaces.Validador;
import br.com.quademex.parametro.interfaces.ValidadorParametro;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ValidadorImpl implements Validador {

	@Override
	public void valida(ModuloDTO modulo) {

		ModuloEnum moduloEnum = ModuloEnum.from(modulo.getCodigo());

		// A module that declares no validator class passes without checks.
		if (Objects.isNull(moduloEnum.getClazz())) {
			return;
		}

		try {
			Class<?> instance = moduloEnum.getClazz();
			// A new instance is created on each call through the no-argument constructor, and a
			// class that is not a ValidadorParametro fails the cast.
			ValidadorParametro validadorParametro = (ValidadorParametro) instance.newInstance();
			List<ParamDTO> parametros = recuperaParametros(modulo);
			validadorParametro.valida(parametros);
		} catch (Exception e) {
			// Any failure, including the validator's own rejection, is rethrown as
			// AplicacaoException with a message built from the original exception.
			throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
		}
	}
        
        /**
         * Concatenates the parameters of every recurso in order, keeping duplicates.
         */
        private List<ParamDTO> recuperaParametros(ModuloDTO modulo){
            return modulo
                    .getRecursos()
                    .stream()
                    .flatMap(r -> r.getParametros().stream()).collect(Collectors.toList());
        }
}
