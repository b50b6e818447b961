/*
 * Spring AMQP listener that passes each received message to IntegracaoServico.messageImport and
 * catches any Exception, so a failing message ends in one #MFPS# error log and the exception never
 * reaches the listener container.
 */
package br.com.norterel.servico.erp.integracao.core.listener;

import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.servico.erp.integracao.IntegracaoServico;

import com.rabbitmq.client.Channel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.listener.adapter.MessageListenerAdapter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ListenerIn extends MessageListenerAdapter {

    private Logger log = LoggerFactory.getLogger(ListenerIn.class);

    @Autowired
    private IntegracaoServico integracaoServico;

    @Override
    public void onMessage(Message message, Channel channel) {
        // The channel is never used here, so no explicit ack or reject is sent; an Error, as
        // opposed to an Exception, is not caught and still propagates.
        try {
            integracaoServico.messageImport(message);
        } catch (Exception e) {
            //Mensagem #MFPS# Usado para identificar mensagem finalizada pelo sistema.
            log.error( "#MFPS# Mensagem finalizada pelo sistema, por causar loop e travar o servidor de mensageria! Motivo: ".concat(
                    ExceptionUtilitario.montarMensagemErro(e)), message );
        }
    }
}
