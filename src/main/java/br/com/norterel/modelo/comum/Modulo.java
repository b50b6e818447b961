/*
 * Gathers the base URL paths of the API's functional modules as string constants, all under the
 * api/v1 prefix and written without a leading slash. Because they are compile-time constants, they
 * can appear in annotation attributes and are inlined into the classes that read them. The class
 * is final, so it cannot be subclassed.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

/**
 * Esta classe define os módulos
 *
 *
 */
public final class Modulo implements Serializable {

	private static final long serialVersionUID = 7802153491551768760L;
	
	// Modulos
	public static final String VERSAO = "api/v1";
	/**
	 * DASHBOARD, CALENDARIO and KANBAN hold the same value as VERSAO, so paths built on any of
	 * them share the bare api/v1 base and are told apart only by the segment that follows.
	 */
	public static final String DASHBOARD = "api/v1";
	public static final String ADMINISTRATIVO = "api/v1/administrativo";
	public static final String AUDITORIA = "api/v1/auditoria";
	public static final String BI = "api/v1/bi";
	public static final String COMPRA = "api/v1/compra";
	public static final String CONTABIL = "api/v1/contabil";
	public static final String CRM = "api/v1/crm";
	public static final String ESTOQUE = "api/v1/estoque";
	public static final String FINANCEIRO = "api/v1/financeiro";
	public static final String FISCAL = "api/v1/fiscal";
	public static final String LOGISTICA = "api/v1/logistica";
	public static final String MANUFATURA = "api/v1/manufatura";
	public static final String PATRIMONIO = "api/v1/patrimonio";
	public static final String PESSOAL = "api/v1/pessoal";
	public static final String PONTO = "api/v1/ponto";
	public static final String POS = "api/v1/pos";
	public static final String PROJETO = "api/v1/projeto";
	public static final String SEGURANCA = "api/v1/seguranca";
	public static final String SERVICO = "api/v1/servico";
	public static final String VENDA = "api/v1/venda";
	public static final String INSTALACAO = "api/v1/instalacao";
	public static final String UNIAO = "api/v1/uniao";
	public static final String INTEGRACAO = "api/v1/integracao";
	public static final String SISTEMA = "api/v1/sistema";
	public static final String CALENDARIO = "api/v1";
	public static final String KANBAN = "api/v1";
}
