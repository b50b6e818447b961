package br.com.norterel.modelo.comum.enumerador;

/**
 * Filtro por situação de cadastro: só ativos, só inativos ou ambos.
 */
public enum StatusEnum {

	ATIVO,
	INATIVO,
	AMBOS

}
