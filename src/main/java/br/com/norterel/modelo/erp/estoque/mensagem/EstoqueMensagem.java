/*
 * Holds the user-facing Portuguese texts for stock operations as public static final String
 * constants, inherited from Mensagem as a container. They are grouped by feature: transfers,
 * inventory counting and closing, goods entry and exit, material requests, stock write-off and
 * movement dates. Being compile-time constants, their values are inlined into any class that
 * references them. Changing a text therefore only takes effect in those classes after they are
 * recompiled.
 */
package br.com.norterel.modelo.erp.estoque.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

/**
 * Classe criada para guardar as mensagens das classes de Estoque
 *
 */
public class EstoqueMensagem extends Mensagem{

	/**
	 * Fixed serialVersionUID; the message constants are static and are not part of any serialized
	 * instance.
	 */
	private static final long serialVersionUID = -3506622592548229441L;

	/**
	 * Transfer texts: a missing transfer or missing items come first, then texts naming each
	 * header field that is missing.
	 */
	public static final String MENSAGEM_TRANSFERENCIA = "Transferência não foi informada.";
	public static final String MENSAGEM_TRANSFERENCIA_ITEM = "Deve informar no mínimo um item.";
	/**
	 * These texts state that the value may be given either in the header or in the item, so the
	 * wording covers both places a user could fill it.
	 */
	public static final String MENSAGEM_ESTABELECIMENTO_ORIGEM_NAO_INFORMADO = "Estabelecimento de origem deve ser informado no cabeçalho ou no item!";
	public static final String MENSAGEM_ESTABELECIMENTO_DESTINO_NAO_INFORMADO = "Estabelecimento de destino deve ser informado no cabeçalho ou no item!";	
	public static final String MENSAGEM_DEPOSITO_ORIGEM_NAO_INFORMADO = "Depósito Origem não foi informado.";
	public static final String MENSAGEM_DEPOSITO_DESTINO_NAO_INFORMADO = "Depósito destino não foi informado.";
	/**
	 * The text states the rule that origin and destination deposits may be equal only when the
	 * establishments differ.
	 */
	public static final String MENSAGEM_DEPOSITO_DESTINO_IGUAL_AO_ORIGEM_PARA_O_MESMO_ESTABELECIMENTO = "Depósito destino deve ser diferente do origem para o mesmo estabelecimento.";
	public static final String MENSAGEM_OPERACAO_CABECALHO_OU_ITEM_NAO_INFORMADO = "Operação deve ser informado no cabeçalho ou no item!";
	public static final String MENSAGEM_DEPOSITO_ORIGEM_CABECALHO_OU_ITEM_NAO_INFORMADO= "Depósito de origem deve ser informado no cabeçalho ou no item!";
	public static final String MENSAGEM_DEPOSITO_DESTINO_CABECALHO_OU_ITEM_NAO_INFORMADO = "Depósito de destino deve ser informado no cabeçalho ou no item!";
	public static final String MENSAGEM_ESTABELECIMENTO_CABECALHO_OU_ITEM_N_INFORMADO = "Estabelecimento deve ser informado no cabeçalho ou nos itens!";
	
	/**
	 * Inventory count and closing texts; the one for a successful closing is a confirmation, not
	 * an error.
	 */
	public static final String MENSAGEM_CONTAGEM_USUARIO_NAO_INFORMADO = "Usuário não informado para essa contagem.";
	public static final String MENSAGEM_ENCERRAMENTO_CONTAGEM_NAO_INFORMADA = "Deve informar a contagem no encerramento.";
	public static final String MENSAGEM_INVENTARIO_ENCERRADO_COM_SUCESSO = "Inventário encerrado com sucesso.";
	public static final String MENSAGEM_TIPO_ENCERRAMENTO_NAO_INFORMADA = "Tipo de encerramento não informado.";
	
	public static final String MENSAGEM_INVENTARIO = "Inventário não foi informado.";
	/**
	 * Same wording as the transfer item text, but a separate constant, so editing one leaves the
	 * other unchanged.
	 */
	public static final String MENSAGEM_INVENTARIO_ITEM = "Deve informar no mínimo um item.";
	
	/**
	 * Goods entry texts, plus a general text for when a stock movement could not be generated.
	 */
	public static final String MENSAGEM_ENTRADA_MERCADORIA = "Entrada de mercadoria não foi informada.";
	public static final String MENSAGEM_ENTRADA_MERCADORIA_ITEM = "Deve informar no mínimo um item para entrada de mercadoria.";
	public static final String MENSAGEM_ESTOQUE_MOVIMENTACAO = "Não foi possível gerar a movimentação no estoque";
	
	public static final String MENSAGEM_ESTOQUE_DATA_EMISSAO = "Data de emissão deve ser informada.";	
	
	/**
	 * Authorization and deauthorization failures for goods entries and exits; the texts ask the
	 * user to check the data and retry.
	 */
	public static final String MENSAGEM_ENTRADA_MERCADORIA_ERRO_NA_AUTORIZACAO = "Não foi possível autorizar a(s) entrada(s) de mercadorias, verifique os dados e tente novamente.";
	public static final String MENSAGEM_ENTRADA_MERCADORIA_ERRO_NA_DESAUTORIZACAO = "Não foi possível desautorizar a(s) entrada(s) de mercadorias, verifique os dados e tente novamente.";
	public static final String MENSAGEM_SAIDA_MERCADORIA_ERRO_NA_AUTORIZACAO = "Não foi possível autorizar a(s) saida(s) de mercadorias, verifique os dados e tente novamente.";
	/**
	 * Valuation method texts distinguish a missing method from a method that has no cost.
	 */
	public static final String MENSAGEM_METODO_AVALIACAO = "Método de Avaliação não informado!";
	public static final String MENSAGEM_METODO_AVALIACAO_CUSTO = "Método de Avaliação não contém custo!";
	/**
	 * The text states the rule that the number of inventory counts may not exceed the count
	 * quantity defined on the inventory.
	 */
	public static final String MENSAGEM_CONTAGEM_INVENTARIO_QUANTIDADE = "A quantidade de inventários, não pode ser maior que quantidade de contagem definida no inventário!";
	public static final String MENSAGEM_ABERTO_AUTORIZADO = "Inventário precisa estar aberto ou autoriazado para ser adicionado!";
	
	/**
	 * Material request texts: a missing request or a request without items.
	 */
	public static final String MENSAGEM_SOLICITACAO_MATERIAL = "Material não foi informada.";
	public static final String MENSAGEM_SOLICITACAO_MATERIAL_ITEM = "Deve informar no mínimo um item para o material.";
	
	/**
	 * Write-off and operation texts require a product, or a positive or a negative operation, to
	 * be informed.
	 */
	public static final String MENSAGEM_ESTOQUE_BAIXA = "Deve ser informando um produto para baixar de estoque.";
	
	public static final String MENSAGEM_OPERACAO_POSITIVA_NAO_INFORMADO = "Deve ser informando uma operação positiva";
	public static final String MENSAGEM_OPERACAO_NEGATIVA_NAO_INFORMADO = "Deve ser informando uma operação negativa";
	
	public static final String MENSAGEM_INVENTARIO_CONTAGEM_ITEM_NAO_INFORMADO = "Deve informar no mínimo um item para contagem.";


	/**
	 * The text states the rule that a stock movement's emission date may not be later than the
	 * current date.
	 */
	public static final String MENSAGEM_BAIXA_ESTOQUE_DATA_SERVIDOR_MAIOR_QUE_DATA_ATUAL = "Desculpe, não é permitido gerar a movimentação do estoque com a data emissão superior a data atual.";	

	/**
	 * Text asking that the conclusion of the export be informed when closing an inventory.
	 */
	public static final String MENSAGEM_INVENTARIO_ENCERRAMENTO_SPED = "Deve ser informando a conclusão da exportação.";

}
