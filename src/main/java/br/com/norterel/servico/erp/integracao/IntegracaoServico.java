/*
 * Processes incoming AMQP messages for import and export, and starts synchronisation for an
 * exchange. Both message methods run the same steps. They wrap the raw message in MessageMQ,
 * report a non-positive code, look up the consumer tenant for the message's exchange and report
 * when there is none. They then set the authenticator for that tenant and delegate to ImportMQ or
 * ExportMQ. Failures are reported through IntegracaoUtilitario.messageError, tagged with the
 * flow's return type.
 */
package br.com.norterel.servico.erp.integracao;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.integracao.enumerador.ErroEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoTipoEnum;
import br.com.norterel.servico.erp.integracao.builder.MensagemErroBuilder;
import br.com.norterel.servico.erp.integracao.comum.MessageMQ;
import br.com.norterel.servico.erp.integracao.core.Consumer;
import br.com.norterel.servico.erp.integracao.core.ExportMQ;
import br.com.norterel.servico.erp.integracao.core.ImportMQ;
import br.com.norterel.servico.erp.integracao.core.SyncMQ;
import br.com.norterel.servico.erp.integracao.utilitario.IntegracaoUtilitario;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IntegracaoServico {

  private Logger log = LoggerFactory.getLogger(IntegracaoServico.class);

  @Autowired
  private ImportMQ importMQ;

  @Autowired
  private ExportMQ exportMQ;

  @Autowired
  private SyncMQ syncMQ;

  @Autowired
  private IntegracaoUtilitario integracaoUtilitario;

  public void messageImport(final Message message) throws JsonProcessingException {
    final MessageMQ messageMQ = new MessageMQ(message);
    // VERIFICA SE O CODIGO DA MENSAGEM É VÁLIDO
    try {
      // Codes of zero or below are reported as ErroEnum.CODIGO. This check has no return of its
      // own, so the tenant lookup runs next once messageError returns.
      if (messageMQ.getCodigo() <= 0) integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.CODIGO).mensagem(messageMQ.getCodigo().toString()).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.IMPORTADO.getValue()).build());
    } catch (final Exception e) {
      log.error("Ocorreu um erro ao tentar importar os dados.", e);
      // String.valueOf is used here because a null code would already have failed the comparison
      // above, and toString would fail again on it.
      integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.CODIGO).mensagem(String.valueOf(messageMQ.getCodigo())).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.IMPORTADO.getValue()).build());
    }

    // VERIFICA SE O TENANT DA EXCHANGE ESTA DISPONIVEL
    final Consumer consumerTenant = integracaoUtilitario.getConsumerTenant(messageMQ.getExchange());
    // A missing tenant is reported as ErroEnum.EXCHANGE. If messageError returns normally,
    // setAuthenticator still receives the null tenant.
    if (Objects.isNull(consumerTenant)) {
      log.error("Propriedade exchange está vazia.");
      integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.EXCHANGE).mensagem("Propriedade exchange está vazia.").messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.IMPORTADO.getValue()).build());
    }

    // SETA O AUTHENTICATOR
    integracaoUtilitario.setAuthenticator(consumerTenant, messageMQ, RetornoTipoEnum.IMPORTADO.getValue());

    // DELEGA A IMPORTACAO
    try {
      importMQ.delegateImport(messageMQ);
    } catch (final Exception e) {
      log.error("Ocorreu um erro ao tentar importar os dados.", e);
      // Only the cause's message is reported; when there is no cause the error is sent with a null
      // message, and the exception's own message is not used.
      if (Objects.nonNull(e.getCause())) {
        integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.PROCESSAR).mensagem(e.getCause().getMessage()).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.IMPORTADO.getValue()).build());
      } else {
        integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.PROCESSAR).mensagem(null).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.IMPORTADO.getValue()).build());
      }
    }
  }

  /**
   * Follows the same steps as messageImport but tags every error with EXPORTADO and hands the
   * message to ExportMQ.
   */
  public void messageExport(final Message message) throws JsonProcessingException {
    final MessageMQ messageMQ = new MessageMQ(message);

    // VERIFICA SE O CODIGO DA MENSAGEM É VÁLIDO
    try {
      if (messageMQ.getCodigo() <= 0) integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.CODIGO).mensagem(messageMQ.getCodigo().toString()).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
    } catch (final Exception e) {
      log.error("Ocorreu um erro ao tentar importar os dados.", e);
      integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.CODIGO).mensagem(String.valueOf(messageMQ.getCodigo())).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
    }

    // VERIFICA SE O TENANT DA EXCHANGE ESTA DISPONIVEL
    final Consumer consumerTenant = integracaoUtilitario.getConsumerTenant(messageMQ.getExchange());
    if (Objects.isNull(consumerTenant)) {
      log.error("Propriedade exchange está vazia.");
      integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.EXCHANGE).mensagem("Propriedade exchange está vazia.").messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
    }

    // SETA O AUTHENTICATOR
    integracaoUtilitario.setAuthenticator(consumerTenant, messageMQ, RetornoTipoEnum.EXPORTADO.getValue());

    // DELEGA A EXPORTACAO
    try {
      exportMQ.delegateExport(messageMQ);
    } catch (final Exception e) {
      log.error("Ocorreu um erro ao tentar exportar os dados.", e);
      if (Objects.nonNull(e.getCause())) {
        integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.PROCESSAR).mensagem(e.getCause().getMessage()).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
      } else {
        integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.PROCESSAR).mensagem(null).messageMQ(messageMQ).retornoTipo(RetornoTipoEnum.EXPORTADO.getValue()).build());
      }
    }
  }

  /**
   * Unlike the message flows, a missing tenant here throws AplicacaoException back to the caller
   * instead of going through messageError. Otherwise the exchange and establishment list go
   * straight to SyncMQ.
   */
  public void sincronizar(final String exchange, final List<String> estabelecimentos) {
    if (Objects.isNull(integracaoUtilitario.getConsumerTenant(exchange))) {
      throw new AplicacaoException("Serviço de mensageria não está ativo.");

    }
    syncMQ.sincronizacao(exchange, estabelecimentos);
  }
}
