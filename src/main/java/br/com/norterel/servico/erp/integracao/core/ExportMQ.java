/*
 * Receives an export request message, picks the service that exports the entity named by its code,
 * and replies through IntegracaoUtilitario. A non-empty result goes back as an EXPORTADO success
 * reply. An empty result, an unknown code or any exception becomes an EXPORTADO error message
 * instead. delegateExport does the routing and processar builds the reply.
 */
package br.com.norterel.servico.erp.integracao.core;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ZipUtilitario;
import br.com.norterel.modelo.erp.integracao.enumerador.ErroEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.ParametroEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoTipoEnum;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.integracao.builder.MensagemEnvioBuilder;
import br.com.norterel.servico.erp.integracao.builder.MensagemErroBuilder;
import br.com.norterel.servico.erp.integracao.comum.MessageMQ;
import br.com.norterel.servico.erp.integracao.utilitario.IntegracaoUtilitario;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;
import br.com.norterel.servico.erp.sistema.UploadServico;
import br.com.norterel.servico.erp.venda.PedidoVendaServico;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExportMQ {

	@Autowired
	private EmpresaServico servico;

	@Autowired
	private UsuarioServico usuarioServico;

	@Autowired
	private ProdutoServico produtoServico;

	@Autowired
	private ListaMaterialServico listaMaterialServico;

	@Autowired
	private UploadServico uploadServico;

	@Autowired
	private IntegracaoUtilitario integracaoUtilitario;
	
	@Autowired
	private PedidoVendaServico pedidoVendaServico;

	/**
	 * Most exports receive a filter with the entity class, the exchange and the data. USUARIO and
	 * PEDIDO_VENDA filters carry no entity class, and codes without a case of their own go to
	 * EmpresaServico. Any exception thrown while exporting or replying, including one from
	 * processar, is caught and reported as ErroEnum.ERRO with the built error text.
	 */
	public void delegateExport(MessageMQ messageMQ) throws JsonProcessingException {
		try {
			Object sucessos;
			switch (EntidadeEnum.fromValueIntegracao(messageMQ.getCodigo())) {
			// Unknown code: reports it with the raw code as the message and returns before
			// processar, so no success reply is sent.
			case ENTIDADE_NAO_ENCONTRADA:
				integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.CODIGO).mensagem(messageMQ.getCodigo().toString()).messageMQ(messageMQ)
						.retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
				return;
			case PRODUTO:
				// A present parameter equal to the IMAGEM value switches to image export, while
				// null or any other value uses the regular export. Example: PRODUTO with parametro
				// IMAGEM calls exportarImagem(PRODUTO, data).
				sucessos = Objects.nonNull(messageMQ.getParametro()) && messageMQ.getParametro().equals(Integer.valueOf(ParametroEnum.IMAGEM.getValue())) ? 
					servico.exportarImagem(EntidadeEnum.PRODUTO, messageMQ.getData()) :
					produtoServico.exportar(ExportacaoMQFiltro.builder()
							.entidade(integracaoUtilitario.retornaClasse(messageMQ))
							.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			case PRODUTO_GRUPO:
				sucessos = Objects.nonNull(messageMQ.getParametro()) && messageMQ.getParametro().equals(Integer.valueOf(ParametroEnum.IMAGEM.getValue())) ? 
					servico.exportarImagem(EntidadeEnum.PRODUTO_GRUPO, messageMQ.getData()) :
					servico.exportar(ExportacaoMQFiltro.builder()
							.entidade(integracaoUtilitario.retornaClasse(messageMQ))
							.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			case USUARIO:
				// Here the PERMISSAO parameter selects permission export for the message's
				// exchange and data.
				sucessos = Objects.nonNull(messageMQ.getParametro()) && messageMQ.getParametro().equals(Integer.valueOf(ParametroEnum.PERMISSAO.getValue())) ? 
					usuarioServico.exportarPermissoes(messageMQ.getExchange(), messageMQ.getData()) :
					usuarioServico.exportar(ExportacaoMQFiltro.builder()
							.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			case LISTA_MATERIAL:
				sucessos = listaMaterialServico.exportar(ExportacaoMQFiltro.builder()
						.entidade(integracaoUtilitario.retornaClasse(messageMQ))
						.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			case UPLOAD:
				sucessos = uploadServico.exportar(ExportacaoMQFiltro.builder()
						.entidade(integracaoUtilitario.retornaClasse(messageMQ))
						.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			case PEDIDO_VENDA:
				sucessos = pedidoVendaServico.exportar(ExportacaoMQFiltro.builder()
						.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			default:
				sucessos = servico.exportar(ExportacaoMQFiltro.builder()
						.entidade(integracaoUtilitario.retornaClasse(messageMQ))
						.exchange(messageMQ.getExchange()).data(messageMQ.getData()).build());
				break;
			}
			processar(messageMQ, sucessos);
		} catch (Exception e) {
			integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.ERRO)
					.mensagem(ExceptionUtilitario.montarMensagemErro(e)).messageMQ(messageMQ)
					.retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
		}
	}

	/**
	 * The result must be a List; anything else, or null, throws and is reported as ERRO by the
	 * caller's catch.
	 */
	private void processar(MessageMQ messageMQ, Object sucessos) throws IOException {
		// Example: two exported records give a SUCESSO reply carrying those two as sucessos, or as
		// one zipped Base64 string when the message asks for a zipped payload; zero records give a
		// PROCESSAR error with no message text.
		if (!((List<?>) sucessos).isEmpty()) {
			integracaoUtilitario.enviar(new MensagemEnvioBuilder().codigo(messageMQ.getCodigo())
					.exchange(messageMQ.getExchange()).estabelecimentoUUID(messageMQ.getEstabelecimento())
					.retornoStatus(RetornoEnum.SUCESSO.getValue()).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue())
					.sucessos(messageMQ.isPayloadZip() ? ZipUtilitario.objectAndZipAndEncodeInBase64(sucessos) : sucessos).erros(null)
					.build());
		} else {
			integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.PROCESSAR).mensagem(null)
					.messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
		}
	}
}
