/*
 * Holds the fiscal module's user-facing validation and error texts, in Portuguese, as public
 * string constants on a subclass of Mensagem. Most texts are fixed. Those containing %s are
 * templates for String.format, which fills the placeholders left to right. Because these are
 * compile-time constants, the compiler copies their values into each class that reads them, so an
 * edited text reaches callers only after they are recompiled.
 */
package br.com.norterel.modelo.erp.fiscal.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class FiscalMensagem extends Mensagem {

	/**
	 * An explicit value stops Java serialization from deriving one from the class shape, so adding
	 * or removing constants leaves it unchanged.
	 */
	private static final long serialVersionUID = -8960090287121606314L;

	/**
	 * Text for a COMBO-type value that has no entry. Like every text here without %s, it can be
	 * shown exactly as written.
	 */
	public static final String MENSAGEM_E_COMBO = "Tipo de valor, se for COMBO deve possuir pelo menos 1 registro!";
	public static final String MENSAGEM_AVISO_SE_NAO_NUMERICO = "Código deve ser númerico!";

	/**
	 * Entry notes, exit notes and, further down, generic fiscal documents each have their own
	 * item-count text, so pick the one that matches the document type.
	 */
	public static final String MENSAGEM_NF_ENTRADA_ITEM = "Deve informar no mínimo um item na Nota Fiscal de Entrada.";
	public static final String MENSAGEM_NF_SAIDA_ITEM = "Deve informar no mínimo um item na Nota Fiscal de Saída.";
	public static final String MENSAGEM_DF_NAO_ENCONTRADA = "Documento fiscal informado não foi encontrado.";
	public static final String MENSAGEM_PESSOA_NO_ESTABELECIMENTO_NAO_INFORMADA = "Deve ser informada uma pessoa nas configurações do estabelecimento.";
	public static final String MENSAGEM_CNPJ_EMITENTE_NAO_INFORMADO = "CNPJ do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.";
	public static final String MENSAGEM_IE_EMITENTE_NAO_INFORMADO = "Inscrição Estadual do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.";
	public static final String MENSAGEM_ENDERECO_EMITENTE_NAO_INFORMADO = "Endereço do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.";
	public static final String MENSAGEM_ENDERECO_DESTINATARIO_NAO_INFORMADO = "Endereço do emitente/destinatário deve ser informado, o emitente/destinatário adicionado não possui, adicione-o ou mude de destinatário.";
	public static final String MENSAGEM_CHAVE_INVALIDA = "Chave informada é invalida";

	/**
	 * Establishment configuration texts cover the certificate alone, the environment alone, or
	 * both. The combined text lets one message report both gaps at once.
	 */
	public static final String MENSAGEM_CONF_CERTIFICADO = "Deve ser informado um certificado digital nas configurações do estabelecimento.";
	public static final String MENSAGEM_CONF_AMBIENTE = "Deve ser informado as configurações do ambiente da Nota Fiscal Eletrônica no estabelecimento.";
	public static final String MENSAGEM_CONF_CERTIFICADO_AMBIENTE = "Informar a configuração do certificado digital e as configurações do ambiente da Nota Fiscal Eletrônica no estabelecimento.";
	public static final String MENSAGEM_CERTIFICADO_NAO_ENCONTRADO = "Certificado digital não encontrado.";
	public static final String MENSAGEM_CONF_UNIDADE_FEDERATIVA = "Unidade federativa não informada nas configuraões de ambiente da Nota Fiscal Eletrônica";

	/**
	 * Required-field texts for the transporter, the issuer and the electronic document settings;
	 * none of them take arguments.
	 */
	public static final String MENSAGEM_CAMPO_TRANSPORTADOR_OBRIGATORIO = "Campo transportador não pode ser nulo";
	public static final String MENSAGEM_CAMPO_DFEMITENTE_IE_OBRIGATORIO = "IE não pode ser nulo, o emitente adicionado não possui, adicione-o ou mude de emitente.";
	public static final String MENSAGEM_CAMPO_DFEMITENTE_MUNICIPIO_CODIGO = "Código do Município IBGE não pode ser nulo, o emitente adicionado não possui, adicione-o ou mude de emitente.";
	public static final String MENSAGEM_CAMPO_DFE_AMBIENTE = "Ambiente da Nota Fiscal Eletrônica, é obrigatório.";
	public static final String MENSAGEM_CAMPO_DFE_TIPO_IMPRESSAO = "Tipo de Impressão da Nota Fiscal Eletrônica, é obrigatório.";
	public static final String MENSAGEM_CAMPO_DFE_PROCESSO_EMISSAO = "Processo de Emissão da Nota Fiscal Eletrônica, é obrigatório.";
	public static final String MENSAGEM_CAMPO_DFE_REGIME_TRIBUTARIO = "Regime Tributário da Nota Fiscal Eletrônica, é obrigatório.";
	public static final String MENSAGEM_CAMPO_DFE_PAGAMENTO = "Adicione pelo menos um Pagamento!";

	public static final String MENSAGEM_DF_ITEM = "Deve informar no mínimo um item no documento fiscal.";
	/**
	 * Each per-tax template takes one argument, the product. For example,
	 * String.format(MENSAGEM_PRODUTO_SEM_REGRA_IPI, "10") yields "Produto 10 sem configuração de
	 * IPI". Formatting it with no argument throws MissingFormatArgumentException.
	 */
	public static final String MENSAGEM_PRODUTO_SEM_REGRA_ICMS = "Produto %s sem configuração de ICMS";
	public static final String MENSAGEM_PRODUTO_SEM_REGRA_ICMS_ST = "Produto %s sem configuração de ICMS-ST";
	public static final String MENSAGEM_PRODUTO_SEM_REGRA_IPI = "Produto %s sem configuração de IPI";
	public static final String MENSAGEM_PRODUTO_SEM_REGRA_PIS = "Produto %s sem configuração de PIS";
	public static final String MENSAGEM_PRODUTO_SEM_REGRA_COFINS = "Produto %s sem configuração de COFINS";

	public static final String MENSAGEM_PRODUTO_SEM_REGRA_FISCAL = "Produto %s sem configuração de regra fiscal.";
	public static final String MENSAGEM_PRODUTO_SEM_DADOS_FISCAL = "Não a dados suficiente para o preenchimento do item.";
	public static final String MENSAGEM_EXPORTACAO_DTO_NAO_PODE_SER_NULA = "A classe exportacaoDTO não pode ser nula.";
	public static final String MENSAGEM_EXPORTACAO_EFD_NAO_DEFINIDO = "EFD ICMS/IPI ou PIS/CONFIS não foi definido nas configurações.";
	public static final String MENSAGEM_EXPORTACAO_NAO_PODE_SER_NULA = "Exportação não pode ser nula.";
	/**
	 * Has two placeholders, filled in order: the tax regime first, then the product. Swapping the
	 * arguments swaps them in the text.
	 */
	public static final String MENSAGEM_REGIME_TRIBUTARIO_INCOMPATIVEL_CST_CSOSN_ICMS = "Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s";
	public static final String MENSAGEM_PARAMETRO_SEQUENCIA_N_EXISTE = "A Sequência ou paramêtro, não estão configuradas para o ESTABELECIMENTO selecionado, adicione-os por gentilieza!";
	/**
	 * This template and the next take the CST code first and the product second. For example,
	 * ("49", "10") ends the text with "(49) do produto 10".
	 */
	public static final String MENSAGEM_TIPO_OPERACAO_NAO_COMPATIVEL_IPI = "Tipo da operação não compatível com o CST/IPI (%s) do produto %s";
	public static final String MENSAGEM_TIPO_OPERACAO_NAO_COMPATIVEL_PIS_COFINS = "Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s";

	/**
	 * Takes the product first, then the value that completes the phrase "base de cálculo do".
	 */
	public static final String MENSAGEM_PRODUTO_SEM_MODALIDADE_BC = "Produto %s sem configuração da modalidade da base de cálculo do %s";
	/**
	 * The product templates from here down to the desoneration one take only the product as their
	 * single argument.
	 */
	public static final String MENSAGEM_MODALIDADEBCST_MVA_DIFERENTE = "Informada modalidade de determinação da BC da ST diferente de MVA para o produto %s";
	public static final String MENSAGEM_PRODUTO_SEM_ALIQUOTA_INTERNA_DESTINO = "Produto %s sem configuração de alíquota interna de destino";
	public static final String MENSAGEM_PRODUTO_SEM_ALIQUOTA_INTERESTADUAL = "Produto %s sem configuração de alíquota interestadual";
	public static final String MENSAGEM_PRODUTO_SEM_REDUCAO_BASE_CALCULO = "Produto %s sem configuração de redução da base de cálculo";
	public static final String MENSAGEM_PRODUTO_SEM_MOTIVO_DESONERACAO_ICMS = "Produto %s sem configuração do motivo de desoneração ICMS";
	/**
	 * Fixed text that names parameter, sequence and certificate together, so one message covers
	 * any of them being missing.
	 */
	public static final String MENSAGEM_ESTABELECIMENTO_PARAMETRO_SEQUENCIA = "Para a autorização da nota fiscal de saída é nessecessário preencher o Parâmetro, Sequência e o Certificado Digital do Estabelecimento!";

	/**
	 * The CSOSN codes 201, 202 and 203 are part of the message text itself; nothing is substituted
	 * into it.
	 */
	public static final String MENSAGEM_MODALIDADE_DETERMINACAO = "Modalidade de determinação da BC deve ser preenchido para o(s) csosn(s) cujos códigos são: 201, 202 ou 203! ";
	public static final String MENSAGEM_TRANSPORTADOR_PESSOA_END = "Transportador sem endereço fiscal.";
	public static final String MENSAGEM_TRANSPORTADOR_PESSOA_DOC = "Transportador não possui documentos ou inscrição estadual!";

	/**
	 * The first export-period text applies when no special-situation indicator is given and needs
	 * no argument. The next two take the indicator type as their single %s.
	 */
	public static final String MENSAGEM_EXPORTACAO_SITUACAO_ESPECIAL_NAO_INFORMADA = "Período inicial deve ser o primeiro dia do mês e o período final deve ser o último dia do mês devido ao Indicador da Situação Especial não ter sido informada.";
	public static final String MENSAGEM_EXPORTACAO_SITUACAO_ESPECIAL_PERIODO_FINAL = "Período Final deve ser o último dia do mês devido ao Indicador da Situação Especial ser do tipo %s.";
	public static final String MENSAGEM_EXPORTACAO_SITUACAO_ESPECIAL_PERIODO_INICIAL = "Período Inicial deve ser o primeiro dia do mès devido ao Indicador da Situação Especial ser do tipo %s.";
	public static final String MENSAGEM_EXPORTACAO_PERIODO_CONCLUSAO = "Período Conclusão dever ser preenchido.";
	
	/**
	 * Text for when no layout covers the requested period or any earlier one; it has no
	 * placeholders.
	 */
	public static final String MENSAGEM_ANO_VIGENTE = "Não existe leiaute para esse período/ano ou anteriores";

}
