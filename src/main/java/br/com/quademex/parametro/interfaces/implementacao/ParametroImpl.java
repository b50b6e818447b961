/*
 * Spring component that fulfils the Parametro contract by delegating each call to the
 * database-backed helpers inherited from ParametroImplCore. Reads by name or code first resolve
 * the parameter's declared definition and then overlay any stored value. Writes update the stored
 * row or insert a new one.
 */
package br.com.quademex.parametro.interfaces.implementacao;

import br.com.quademex.parametro.dto.ModuloDTO;
import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.dto.SistemaDTO;
import br.com.quademex.parametro.enumerador.ModuloEnum;
import br.com.quademex.parametro.interfaces.Parametro;
import br.com.norterel.modelo.comum.enumerador.SistemaEnum;

import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class ParametroImpl extends ParametroImplCore implements Parametro {

	@Override
	public ParamDTO getParametro(String nome) {
		return getParamFromDBPorNome(nome);
	}

	@Override
	public ParamDTO getParametro(Long codigo) {
		return getParamFromDBPorCodigo(codigo);
	}

	@Override
	public void setValorParametro(String nome, String valor) {
		setValorParamInDB(nome, valor);
	}

	@Override
	public void setValorParametro(Long codigo, String valor) {
		setValorParamInDB(codigo, valor);
	}

	@Override
	public SistemaDTO getModulo(Integer codigo) {
		// ModuloEnum.from turns the integer into a module, whose stored values are applied before
		// it is wrapped alone in an ERP SistemaDTO.
		ModuloDTO modulo = getModuloFromDB(ModuloEnum.from(codigo));
		return SistemaDTO.builder()
				.codigo(SistemaEnum.ERP.getCodigo())
				.nome(SistemaEnum.ERP.getNome())
				.modulos(Collections.singletonList(modulo)).build();
	}

	@Override
	public void setModulo(SistemaDTO sistema) {
		// Only the first module in the given SistemaDTO is validated and saved.
		setModuloInDB(sistema);
	}
}
