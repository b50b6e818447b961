/*
 * Collects fixed Portuguese message texts for administrative validation errors and alerts as
 * public constants, grouped by subject: establishment and price lookup, accountant data,
 * transporter setup and additional expense setup. The class adds no behaviour of its own to
 * Mensagem.
 */
package br.com.norterel.modelo.erp.adm.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

/**
 * <b>AdmMensagem</b> é a classe para adicionar as mensagens de erro e alertas para o administrador.
 */
public class AdmMensagem extends Mensagem {

	private static final long serialVersionUID = -6908329719397346560L;
	public static final String MENSAGEM_ESTABELECIMENTO = "O campo estabelecimento deve ser informado.";
	/**
	 * Both price lookup texts share the "Consultar preço:" prefix, and each names the input that
	 * was missing: the establishment here, the product on the next line.
	 */
	public static final String MENSAGEM_CONSULTAR_PRECO_ESTABELECIMENTO = "Consultar preço: Estabelecimento não foi informado";
	public static final String MENSAGEM_CONSULTAR_PRECO_PRODUTO = "Consultar preço: Produto não foi informado";
	public static final String MENSAGEM_CRC_CONTABILISTA_NAO_INFORMADO="Número de inscrição do contabilista (CRC) não foi informado";
	public static final String MENSAGEM_EMAIL_CONTABILISTA_NAO_INFORMADO="Email da Pessoa não foi informado!";
	

	public static final String MENSAGEM_TIPO_ENDERECO_TRANSPORTADOR="Adicionar pelo menos um tipo de endereço!";
	public static final String MENSAGEM_TIPO_DOCUMENTO_TRANSPORTADOR="Não existe tipo de documento compatível com xml!";
	public static final String MENSAGEM_CAMPO_TIPO_DOCUMENTO_TRANSPORTADOR="Campo do tipo documento não configurado!";
	/**
	 * Reports an IBGE municipality code that contains non-digit characters.
	 */
	public static final String MENSAGEM_CODIGO_MUNICIPIO_IBGE="Campo Código do Municípicio IBGE só aceita valores numéricos!";
	
	/**
	 * Each of these four texts asks for a specific additional expense to be registered: a tax-type
	 * expense tied to ICMSST, FECOPST or IPI, or one named Outros.
	 */
	public static final String MENSAGEM_DESPESA_ADICIONAL_TRIBUTO_ICMSST="Incluir na despesa adicional, o tipo de despesa adicional tributo e o Tributo ICMSST!";
	public static final String MENSAGEM_DESPESA_ADICIONAL_TRIBUTO_FECOPST="Incluir na despesa adicional, o tipo de despesa adicional tributo e o Tributo FECOPST!";
	public static final String MENSAGEM_DESPESA_ADICIONAL_TRIBUTO_IPI="Incluir na despesa adicional, o tipo de despesa adicional tributo e o Tributo IPI!";
	public static final String MENSAGEM_DESPESA_ADICIONAL_OUTROS="Incluir na despesa adicional, o tipo de despesa adicional com nome (Outros)!";
	
}
