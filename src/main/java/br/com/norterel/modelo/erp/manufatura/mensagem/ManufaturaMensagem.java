/*
 * Holds fixed Portuguese user messages for manufacturing rules on top of the shared Mensagem type.
 * They cover a material list needing at least one item, missing types for lists, item write-off
 * and item loss, the order type, status and movement type, a missing activity type, a production
 * route with no items, and a missing deposit.
 */
package br.com.norterel.modelo.erp.manufatura.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class ManufaturaMensagem extends Mensagem {
	private static final long serialVersionUID = 4445502844010682981L;
	public static final String MENSAGEM_LISTA_MATERIAL_ITEM = "Deve informar no mínimo um item na lista de material.";
	public static final String TIPO_LISTA_MATERIAL_NAO_INFORMADO = "Tipo Lista material não informado.";
	public static final String TIPO_BAIXA_MATERIAL_ITEM_NAO_INFORMADO = "Tipo Baixa Lista material item não informado.";
	public static final String TIPO_PERDA_MATERIAL_ITEM_NAO_INFORMADO = "Tipo Perda Lista material item não informado.";
	public static final String ORDEM_PRODUCAO_TIPO_NAO_INFORMADO = "Tipo da Ordem de Produção não foi informado.";
	public static final String ORDEM_PRODUCAO_SITUACAO_NAO_INFORMADA = "Situação da Ordem de Produção não foi informada.";
	public static final String ORDEM_PRODUCAO_MOVIMENTO_TIPO_NAO_INFORMADA = "Tipo da Ordem de Produção Movimento não foi informado";
	public static final String ATIVIDADE_TIPO_NAO_INFORMADO = "Tipo de atividade não foi informado.";
	public static final String MENSAGEM_LISTA_MATERIAL_ADICIONE_1 = "Adicione pelo menos um item a lista de materiais!";
	public static final String MENSAGEM_ROTEIRO_PRODUCAO_ADICIONE_1 = "Adicione pelo menos um item ao roteiro produção!";
	/**
	 * Format pattern with two %s slots filled in order, deposit first and item second, as in
	 * String.format(ORDEM_PRODUCAO_DEPOSITOS, deposit, item); passing fewer arguments throws
	 * MissingFormatArgumentException.
	 */
	public static final String ORDEM_PRODUCAO_DEPOSITOS = "Deposito %s do item %s, deve ser informado.";
}
