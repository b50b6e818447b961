/*
 * Keeps one fixed lookup between entity classes and the integer codes of EntidadeEnum. The lookup
 * is built once while the class initialises and is only read afterwards. The static block fills
 * the map through the grouped registration methods, and each entry pairs an enum constant's
 * getClazz() key with its getValue() code. sincronizaTipoObj goes from an object to a code by
 * testing the object against the class keys. retornaEntidade goes back from a code to its class
 * key. Both lookups scan the entry set linearly, so their cost grows with the number of registered
 * entities.
 */
package br.com.norterel.modelo.comum.utilitario;

import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.*;

import java.util.HashMap;
import java.util.Map;

public class SincronizadorValorJsonObjeto {

	/**
	 * Keys are stored as Object, but sincronizaTipoObj casts each one to Class<?>. Every key put
	 * here must therefore be a Class, or that lookup throws ClassCastException when it reaches the
	 * entry. A repeated key replaces the earlier value, so the last put for a class wins.
	 */
	private static HashMap<Object, Integer> map = new HashMap<Object, Integer>();

	static {
		map.clear();
		// The order of these calls only matters when two groups put the same class key: the group
		// called later overwrites the code set by the earlier one.
		administrativo();
		manufatura();
		uniao();
		financeiro();
		venda();
		pos();
		seguranca();
		fiscal();
		integracao();
		sistema();
		ctrl();
	}

	/**
	 * Returns the code of the first class key that obj is an instance of, so subclasses of a
	 * registered class also match. HashMap iteration order is not the put order, so if obj is an
	 * instance of two registered classes (for example a class and its superclass), either code may
	 * come back. Returns 0 when nothing matches, including for a null obj, since isInstance(null)
	 * is false.
	 */
	public static Integer sincronizaTipoObj(Object obj) {
		return map.entrySet().stream().filter(m -> ((Class<?>) m.getKey()).isInstance(obj)).map(Map.Entry::getValue)
				.findFirst().orElse(0);
	}

	/**
	 * Reverse lookup: returns the class key, typed as Object, whose code equals tipo. Returns null
	 * when no code matches, or when tipo is null, because equals(null) is false. If two classes
	 * share a code, which one is returned depends on HashMap order.
	 */
	public static Object retornaEntidade(Integer tipo) {
		return map.entrySet().stream().filter(f -> f.getValue().equals(tipo)).map(Map.Entry::getKey).findFirst()
				.orElse(null);
	}

	/**
	 * Each group method only adds entries and none removes any, so together the groups define
	 * every code the two lookups can return.
	 */
	private static void administrativo() {
		map.put(EMPRESA_GRUPO.getClazz(), EMPRESA_GRUPO.getValue());
		map.put(ESTABELECIMENTO_GRUPO.getClazz(), ESTABELECIMENTO_GRUPO.getValue());
		map.put(EMPRESA.getClazz(), EMPRESA.getValue());
		map.put(CATALOGO.getClazz(), CATALOGO.getValue());
		map.put(PRODUTO_GRUPO.getClazz(), PRODUTO_GRUPO.getValue());
		map.put(DEPOSITO.getClazz(), DEPOSITO.getValue());
		map.put(TABELA_PRECO.getClazz(), TABELA_PRECO.getValue());
		map.put(UNIDADE_MEDIDA.getClazz(), UNIDADE_MEDIDA.getValue());
		map.put(TURNO.getClazz(), TURNO.getValue());
		map.put(TIPO_DOCUMENTO.getClazz(), TIPO_DOCUMENTO.getValue());
		map.put(TIPO_EMAIL.getClazz(), TIPO_EMAIL.getValue());
		map.put(TIPO_ENDERECO.getClazz(), TIPO_ENDERECO.getValue());
		map.put(TIPO_TELEFONE.getClazz(), TIPO_TELEFONE.getValue());
		map.put(PESSOA.getClazz(), PESSOA.getValue());
		map.put(PRODUTO.getClazz(), PRODUTO.getValue());
		map.put(OPERACAO.getClazz(), OPERACAO.getValue());
		map.put(CERTIFICADO_DIGITAL.getClazz(), CERTIFICADO_DIGITAL.getValue());
		map.put(TIPO_FRETE.getClazz(), TIPO_FRETE.getValue());
		map.put(TRANSPORTADOR.getClazz(), TRANSPORTADOR.getValue());
		map.put(CUSTO.getClazz(), CUSTO.getValue());
		map.put(CUSTO_GRUPO.getClazz(), CUSTO_GRUPO.getValue());
		map.put(CUSTO_AVALIACAO_REGRA.getClazz(), CUSTO_AVALIACAO_REGRA.getValue());
		map.put(CUSTO_AVALIACAO_REGRA.getClazz(), CUSTO_AVALIACAO_REGRA.getValue());
		map.put(DESPESA_ADICIONAL.getClazz(), DESPESA_ADICIONAL.getValue());
	}

	private static void manufatura() {
		map.put(LISTA_MATERIAL.getClazz(), LISTA_MATERIAL.getValue());
		map.put(ROTEIRO_PRODUCAO.getClazz(), ROTEIRO_PRODUCAO.getValue());
		map.put(ORDEM_PRODUCAO.getClazz(), ORDEM_PRODUCAO.getValue());
	}

	private static void financeiro() {
		map.put(FORMA_PAGAMENTO.getClazz(), FORMA_PAGAMENTO.getValue());
		map.put(PLANO_PAGAMENTO.getClazz(), PLANO_PAGAMENTO.getValue());
		map.put(BANCO.getClazz(), BANCO.getValue());
		map.put(CENTRO_RESULTADO_GRUPO.getClazz(), CENTRO_RESULTADO_GRUPO.getValue());
		map.put(PLANO_CONTA_GERENCIAL.getClazz(), PLANO_CONTA_GERENCIAL.getValue());
		map.put(CONTA.getClazz(), CONTA.getValue());
		map.put(PLANO_ORCAMENTARIO.getClazz(), PLANO_ORCAMENTARIO.getValue());
		map.put(RESULTADO_DIMENSAO.getClazz(), RESULTADO_DIMENSAO.getValue());
		map.put(RESULTADO_DISTRIBUICAO_REGRA.getClazz(), RESULTADO_DISTRIBUICAO_REGRA.getValue());
		map.put(BANDEIRA_CARTAO.getClazz(), BANDEIRA_CARTAO.getValue());
		map.put(OPERADORA_CARTAO.getClazz(), OPERADORA_CARTAO.getValue());
		map.put(ENTRADA_FINANCEIRA.getClazz(), ENTRADA_FINANCEIRA.getValue());
		map.put(SAIDA_FINANCEIRA.getClazz(), SAIDA_FINANCEIRA.getValue());
		map.put(TRANSFERENCIA_FINANCEIRA.getClazz(), TRANSFERENCIA_FINANCEIRA.getValue());
	}

	private static void uniao() {
		map.put(MOEDA.getClazz(), MOEDA.getValue());
		map.put(CNAE.getClazz(), CNAE.getValue());
		map.put(NCM.getClazz(), NCM.getValue());
		map.put(CEST.getClazz(), CEST.getValue());
		map.put(CFOP.getClazz(), CFOP.getValue());
		map.put(SIMP_PRODUTO.getClazz(), SIMP_PRODUTO.getValue());
		map.put(GENERO_ITEM.getClazz(), GENERO_ITEM.getValue());
		map.put(ORIGEM_MERCADORIA.getClazz(), ORIGEM_MERCADORIA.getValue());
		map.put(NATUREZA_JURIDICA.getClazz(), NATUREZA_JURIDICA.getValue());
		map.put(ENQUADRAMENTO_LEGAL_IPI.getClazz(), ENQUADRAMENTO_LEGAL_IPI.getValue());
		map.put(TIPI.getClazz(), TIPI.getValue());
		map.put(FECOP.getClazz(), FECOP.getValue());
		map.put(MODELO_DF.getClazz(), MODELO_DF.getValue());
		map.put(CST_ICMS.getClazz(), CST_ICMS.getValue());
		map.put(CST_IPI.getClazz(), CST_IPI.getValue());
		map.put(CST_PIS.getClazz(), CST_PIS.getValue());
		map.put(CST_COFINS.getClazz(), CST_COFINS.getValue());
		map.put(CONTINENTE.getClazz(), CONTINENTE.getValue());
		map.put(PAIS.getClazz(), PAIS.getValue());
		map.put(REGIAO.getClazz(), REGIAO.getValue());
		map.put(UF.getClazz(), UF.getValue());
		map.put(MUNICIPIO.getClazz(), MUNICIPIO.getValue());
		map.put(BAIRRO.getClazz(), BAIRRO.getValue());
		map.put(CEP.getClazz(), CEP.getValue());
	}

	private static void venda() {
		map.put(MODALIDADE.getClazz(), MODALIDADE.getValue());
		map.put(VENDEDOR_GRUPO.getClazz(), VENDEDOR_GRUPO.getValue());
		map.put(VENDEDOR.getClazz(), VENDEDOR.getValue());
		map.put(PRECO_REGRA.getClazz(), PRECO_REGRA.getValue());
		map.put(ETAPA_MONTAGEM.getClazz(), ETAPA_MONTAGEM.getValue());
		map.put(COMISSAO_DISTRIBUICAO_ESTRUTURA.getClazz(), COMISSAO_DISTRIBUICAO_ESTRUTURA.getValue());
		map.put(COMISSAO_REGRA.getClazz(), COMISSAO_REGRA.getValue());
		map.put(PEDIDO_VENDA.getClazz(), PEDIDO_VENDA.getValue());
		map.put(NOTA_FISCAL_SAIDA.getClazz(), NOTA_FISCAL_SAIDA.getValue());
		map.put(DF.getClazz(), DF.getValue());
	}

	private static void pos() {
		map.put(IMPRESSORA.getClazz(), IMPRESSORA.getValue());
		map.put(AMBIENTE.getClazz(), AMBIENTE.getValue());
		map.put(ATENDIMENTO.getClazz(), ATENDIMENTO.getValue());
		map.put(SESSAO.getClazz(), SESSAO.getValue());
		map.put(AUDITORIA_POS.getClazz(), AUDITORIA_POS.getValue());
	}

	private static void seguranca() {
		map.put(USUARIO.getClazz(), USUARIO.getValue());
		map.put(PERFIL.getClazz(), PERFIL.getValue());
	}

	private static void fiscal() {
		map.put(ECF.getClazz(), ECF.getValue());
		map.put(EQUIPAMENTO_CFE.getClazz(), EQUIPAMENTO_CFE.getValue());
		map.put(TRIBUTACAO_GRUPO.getClazz(), TRIBUTACAO_GRUPO.getValue());
		map.put(TRIBUTO_ATRIBUTO.getClazz(), TRIBUTO_ATRIBUTO.getValue());
		map.put(TRIBUTO.getClazz(), TRIBUTO.getValue());
		map.put(TRIBUTO_CONFIGURACAO.getClazz(), TRIBUTO_CONFIGURACAO.getValue());
		map.put(TRIBUTO_COMBINACAO.getClazz(), TRIBUTO_COMBINACAO.getValue());
		map.put(SEQUENCIA_DOCUMENTO_FISCAL.getClazz(), SEQUENCIA_DOCUMENTO_FISCAL.getValue());
		map.put(PARAMETRO_DOCUMENTO_FISCAL.getClazz(), PARAMETRO_DOCUMENTO_FISCAL.getValue());
		map.put(EQUIPAMENTO_POS.getClazz(), EQUIPAMENTO_POS.getValue());
	}

	private static void integracao() {
		map.put(SERVIDOR.getClazz(), SERVIDOR.getValue());
		map.put(FILA.getClazz(), FILA.getValue());
		map.put(INSTALACAO_LOCAL.getClazz(), INSTALACAO_LOCAL.getValue());
		map.put(AGENDAMENTO_INTEGRACAO.getClazz(), AGENDAMENTO_INTEGRACAO.getValue());
	}

	private static void sistema() {
		map.put(DISPOSITIVO.getClazz(), DISPOSITIVO.getValue());
		map.put(INTEGRADOR.getClazz(), INTEGRADOR.getValue());
		map.put(UPLOAD_GRUPO.getClazz(), UPLOAD_GRUPO.getValue());
		map.put(UPLOAD.getClazz(), UPLOAD.getValue());
	}

	/**
	 * Registers the single entry of this group; like the other groups, it runs only from the
	 * static block.
	 */
	private static void ctrl() {
		map.put(PRODUTOCTRL.getClazz(), PRODUTOCTRL.getValue());
	}

}
