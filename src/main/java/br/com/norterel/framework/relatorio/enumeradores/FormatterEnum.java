/*
 * Declares two conversion directions, id to description and description to id.
 */
package br.com.norterel.framework.relatorio.enumeradores;

public enum FormatterEnum {
	
	ID_PARA_DESCRICAO,DESCRICAO_PARA_ID;

}
