/*
 * Lists the default general parameters that ModuloGeralEnum.getParametros exports. Each constant
 * borrows its param number from a module's sequence enum. It stores its default value as text,
 * together with a display name, an optional group and subgroup, and a TipoValorEnum type code. The
 * text keeps its string form here and is only converted when getParametros casts it.
 */
package br.com.quademex.parametro.enumerador.erp.geral.recurso;

import br.com.quademex.parametro.enumerador.erp.adm.SequenciaAdministrativoEnum;
import br.com.quademex.parametro.enumerador.erp.compra.SequenciaCompraEnum;
import br.com.quademex.parametro.enumerador.erp.geral.SequenciaGeralEnum;
import br.com.quademex.parametro.enumerador.erp.venda.SequenciaVendaEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

public enum RecursoGeralEnum {
	
	/**
	 * Arguments run param, default value, name, group, subgroup, type code. Group and subgroup may
	 * be null. Boolean defaults such as "false" are still passed as text.
	 */
	MOEDA_PADRAO(SequenciaAdministrativoEnum.MOEDA.getCodigo(), "001", "Moeda padrão", "Geral", null, TipoValorEnum.TEXTO.getValue()),
	COMPRADOR_PADRAO(SequenciaCompraEnum.COMPRADOR_PADRAO.getCodigo(), "001", "Comprador padrão", null, null, TipoValorEnum.TEXTO.getValue()),
	VENDEDOR_PADRAO(SequenciaVendaEnum.VENDEDOR_PADRAO.getCodigo(), "001", "Vendedor padrão", null, null, TipoValorEnum.TEXTO.getValue()),
	DEPOSITO_PADRAO(SequenciaAdministrativoEnum.DEPOSITO.getCodigo(), "001", "Deposito Padrão", null, null, TipoValorEnum.TEXTO.getValue()),
	OPERACAO_ENTRADA_PADRAO(SequenciaAdministrativoEnum.OPERACAO_ENTRADA.getCodigo(), "1000", "Operação Padrão Entrada", null, null, TipoValorEnum.TEXTO.getValue()),
	OPERACAO_SAIDA_PADRAO(SequenciaAdministrativoEnum.OPERACAO_SAIDA.getCodigo(), "5000", "Operação Padrão Saída", null, null, TipoValorEnum.TEXTO.getValue()),
	BLOQUEAR_COLUNA_VALOR_UNITARIO_NAS_TELAS_DE_MOVIMENTACAO(SequenciaAdministrativoEnum.BLOQUEAR_COLUNA_VALOR_UNITARIO_NAS_TELAS_DE_MOVIMENTACAO.getCodigo(), "false", "Bloquear coluna valor unitário nas telas de movimentação", "Geral", null, TipoValorEnum.BOOLEAN.getValue()),
	/**
	 * The default "2" stays a string here; getParametros casts it using the INTEIRO type code.
	 */
	NUMERO_DE_CASAS_DECIMAIS(SequenciaGeralEnum.NUMERO_DE_CASAS_DECIMAIS.getCodigo(), "2", "Número de casas decimais para valores monetários", "Geral", null, TipoValorEnum.INTEIRO.getValue())

	;
	/**
	 * The constructor sets these fields once, and they are read only through the getters.
	 */
	private long param;
	private String valor;
	private String nome;
	private String grupo;
	private String subGrupo;
	private Integer tipoValor;

	public long getParam() {
		return param;
	}

	public String getValor() {
		return valor;
	}

	public String getNome() {
		return nome;
	}

	public String getGrupo() {
		return grupo;
	}

	public String getSubGrupo() {
		return subGrupo;
	}

	public Integer getTipoValor() {
		return tipoValor;
	}

	RecursoGeralEnum(long param, String valor, String nome, String grupo, String subGrupo, Integer tipoValor) {
		this.param = param;
		this.valor = valor;
		this.nome = nome;
		this.grupo = grupo;
		this.subGrupo = subGrupo;
		this.tipoValor = tipoValor;
	}
	
}
