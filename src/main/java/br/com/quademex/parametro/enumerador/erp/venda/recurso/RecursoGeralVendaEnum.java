/*
 * Declares the general sales parameters with their defaults. VENDEDOR_PADRAO takes code 40000 from
 * SequenciaVendaEnum.VENDEDOR, the default "true", group "Geral", subgroup "Venda" and the BOOLEAN
 * value type.
 */
package br.com.quademex.parametro.enumerador.erp.venda.recurso;

import br.com.quademex.parametro.enumerador.erp.venda.SequenciaVendaEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import lombok.Getter;

@Getter
public enum RecursoGeralVendaEnum {
	VENDEDOR_PADRAO(SequenciaVendaEnum.VENDEDOR.getCodigo(), "true", "Vendedor padrão", "Geral", "Venda", TipoValorEnum.BOOLEAN.getValue());

	RecursoGeralVendaEnum(long param, String valor, String nome, String grupo, String subGrupo, Integer tipoValor) {
		this.param = param;
		this.valor = valor;
		this.nome = nome;
		this.grupo = grupo;
		this.subGrupo = subGrupo;
		this.tipoValor = tipoValor;
	}

	private long param;
	private String valor;
	private String nome;
	private String grupo;
	private String subGrupo;
	/**
	 * Integer type code that ModuloVendaEnum passes to TipoValorEnum.cast to convert the default
	 * text.
	 */
	private Integer tipoValor;
}
