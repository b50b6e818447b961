/*
 * Maps each SistemaEnum to the ordered ModuloEnum list it offers. ERP lists all eleven modules,
 * while POS gets an empty list. The getSistema method finds the entry for a given system and
 * throws AplicacaoException with an empty message when none matches.
 */
package br.com.quademex.parametro.enumerador;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.SistemaEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Enum de parametros do sistema
 */
public enum ParametroSistemaEnum {

	// Sistema ERP e módulos
	ERP(SistemaEnum.ERP, Arrays.asList(ModuloEnum.GERAL, ModuloEnum.ADMINISTRATIVO, ModuloEnum.ESTOQUE, ModuloEnum.COMPRA, ModuloEnum.VENDA, ModuloEnum.MANUFATURA, ModuloEnum.FINANCEIRO, ModuloEnum.FISCAL, ModuloEnum.SEGURANCA, ModuloEnum.INTEGRACAO, ModuloEnum.SISTEMA)),

	// Sistema POS e módulos
	POS(SistemaEnum.POS, new ArrayList<>());

	private SistemaEnum sistema;
	private List<ModuloEnum> modulos;

	/**
	 * The search compares with f.sistema.equals, so a null argument matches no entry and ends in
	 * the exception rather than a NullPointerException.
	 */
	public static ParametroSistemaEnum getSistema(SistemaEnum sistema) {

		final Optional<ParametroSistemaEnum> sistemaEnum = Optional
				.ofNullable(Stream.of(values()).filter(f -> f.sistema.equals(sistema))
				.findFirst().orElse(null));

		if(!sistemaEnum.isPresent()) {
			throw new AplicacaoException("");
		}
		return sistemaEnum.get();
	}

	/**
	 * Returns the same constant it is given. A null argument leaves the filter empty, so get()
	 * throws NoSuchElementException.
	 */
	public static ModuloEnum getModulo(ModuloEnum modulo) {
		return Stream.of(ModuloEnum.values()).filter(f -> f.equals(modulo)).findFirst().get();
	}

	public SistemaEnum getSistema() {
		return sistema;
	}

	public List<ModuloEnum> getModulos() {
		return modulos;
	}

	ParametroSistemaEnum(SistemaEnum sistema, List<ModuloEnum> modulos) {
		this.sistema = sistema;
		this.modulos = modulos;
	}

}
