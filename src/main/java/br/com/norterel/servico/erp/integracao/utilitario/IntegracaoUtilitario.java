/*
 * Helpers for the RabbitMQ integration: they build outgoing JSON messages, send replies to tenants
 * and report errors. Replies go through enviar, which looks up the tenant Consumer for an exchange
 * in DictionaryConsumer, points the shared Producer at that tenant's connection factory and sends
 * to its QUEUE_OUT queue with codigo and estabelecimento headers. messageError builds the error
 * reply that enviar sends. retornaClasse and setAuthenticator call messageError when class lookup
 * or authentication fails, rather than throwing. adicionarMensagemDeErro records a failed payload
 * through MensagemMQServico instead of sending a reply.
 */
package br.com.norterel.servico.erp.integracao.utilitario;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.modelo.comum.ObjetoJsonVazio;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.SincronizadorValorJsonObjeto;
import br.com.norterel.modelo.erp.integracao.MensagemMQRetorno;
import br.com.norterel.modelo.erp.integracao.enumerador.ErroEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.OrigemMensagemMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoTipoEnum;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegracaoEnum;
import br.com.norterel.servico.comum.Authenticator;
import br.com.norterel.servico.erp.integracao.builder.MensagemEnvioBuilder;
import br.com.norterel.servico.erp.integracao.builder.MensagemErroBuilder;
import br.com.norterel.servico.erp.integracao.builder.RetornoMQBuilder;
import br.com.norterel.servico.erp.integracao.comum.MensagemEnvio;
import br.com.norterel.servico.erp.integracao.comum.MensagemErro;
import br.com.norterel.servico.erp.integracao.comum.MessageMQ;
import br.com.norterel.servico.erp.integracao.comum.RetornoMQ;
import br.com.norterel.servico.erp.integracao.core.Consumer;
import br.com.norterel.servico.erp.integracao.core.DictionaryConsumer;
import br.com.norterel.servico.erp.integracao.core.Producer;
import br.com.norterel.servico.erp.sistema.MensagemMQServico;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IntegracaoUtilitario {

    private Logger log = LoggerFactory.getLogger(IntegracaoUtilitario.class);

    /**
     * Written as the AMQP type property of every message built by buildMessage.
     */
    private final String TYPE = "direct";
    /**
     * Each occurrence is replaced by a space before Class.forName, so "class a.b.C" becomes "
     * a.b.C" and, after trim, "a.b.C".
     */
    private final String CLASS = "class";

    @Autowired
    private DictionaryConsumer dictionaryConsumer;

    @Autowired
    private Producer producer;

    @Autowired
    private MensagemMQServico mensagemMQServico;

    @Autowired
    private Authenticator authenticator;

    /**
     * These overloads delegate to the three-argument form with a null header and priority 0.
     */
    public Message buildMessage(String message) {
        return buildMessage(message, null, 0);
    }

    public Message buildMessage(String message, Map<String, Object> header) {
        return buildMessage(message, header, 0);
    }

    public Message buildMessage(String message, Integer priority) {
        return buildMessage(message, null, priority);
    }

    /**
     * The text is encoded as UTF-8 bytes, and the message is marked as JSON with UTF-8 content
     * encoding; a null message throws NullPointerException at getBytes.
     */
    public Message buildMessage(String message, Map<String, Object> header, Integer priority) {
        MessageBuilder mb = (MessageBuilder) MessageBuilder.withBody(message.getBytes(Charset.forName("UTF-8")))
                .setType(TYPE)
                .setPriority(priority)
                .setContentType(MessageProperties.CONTENT_TYPE_JSON)
                .setContentEncoding("UTF-8");

        // Each entry of the map becomes a message header; a null map adds no headers.
        if (Objects.nonNull(header))
            header.keySet().forEach(f -> mb.setHeader(f, header.get(f)));
        return mb.build();
    }

    /**
     * Only meaningful values go into the map: a null or zero codigo and a null or empty UUID are
     * left out, so addHeader(null, 0) returns an empty map and addHeader("abc", 7) returns both
     * keys.
     */
    public Map<String, Object> addHeader(String estabelecimentoUUID, Integer codigo) {

        Map<String, Object> header = new HashMap<>();
        if (Objects.nonNull(codigo) && codigo != 0)
            header.put("codigo", codigo);

        if (Objects.nonNull(estabelecimentoUUID) && !estabelecimentoUUID.equals(""))
            header.put("estabelecimento", estabelecimentoUUID);

        return header;
    }

    /**
     * The payload is sucessos when that is non-null, otherwise erros; if both are null, getClass
     * throws NullPointerException. A payload that is already a RetornoMQ, as messageError passes,
     * is sent unchanged; any other payload is wrapped in a RetornoMQ with the success text.
     */
    public void enviar(MensagemEnvio mensagemEnvio) throws JsonProcessingException {
        Object resultado = Objects.nonNull(mensagemEnvio.getSucessos()) ?
                mensagemEnvio.getSucessos() : mensagemEnvio.getErros();

        Object retorno = resultado.getClass().equals(RetornoMQ.class) ? resultado :
                new RetornoMQBuilder()
                        .codigo(mensagemEnvio.getCodigo())
                        .message("Solicitação concluída com sucesso.")
                        .sucessos(mensagemEnvio.getSucessos())
                        .erros(mensagemEnvio.getErros())
                        .status(mensagemEnvio.getRetornoStatus())
                        .tipo(mensagemEnvio.getRetornoTipo())
                        .build();

        // An exchange with no registered consumer gives null here, so the next line throws
        // NullPointerException.
        Consumer consumerTenant = getConsumerTenant(mensagemEnvio.getExchange());
        // This changes the state of the injected producer, so it has to run before send for the
        // message to go out on this tenant's connection.
        producer.setConnectionFactory(consumerTenant.getConnectionFactory());
        String queue = consumerTenant.getQueue(TipoIntegracaoEnum.QUEUE_OUT).getName();

        // codigo goes both into the header map and into the last argument of send.
        producer.send(mensagemEnvio.getExchange(), queue, retorno,
                this.addHeader(mensagemEnvio.getEstabelecimentoUUID(), mensagemEnvio.getCodigo()), mensagemEnvio.getCodigo());
    }

    /**
     * Returns null instead of throwing when no consumer is registered under the exchange.
     */
    public Consumer getConsumerTenant(String exchange) {
        if(!this.dictionaryConsumer.containsKey(exchange))
            return null;

        return this.dictionaryConsumer.get(exchange);
    }

    /**
     * Turns an error description into a RetornoMQ with status ERRO, a single empty JSON object as
     * erros and a Portuguese text chosen by the error kind, logs it and sends it through enviar.
     * For example, erro CODIGO with mensagem "42" gives "O código 42 não é válido.".
     */
    public void messageError(MensagemErro mensagem) throws JsonProcessingException {
        String messageReturn;
        // Kinds without their own case fall to default, where a non-null mensagem gives the
        // database-error text and a null one gives "A consulta retornou vazia.".
        switch (ErroEnum.fromValue(mensagem.getErro().getValue())) {
            case CODIGO:
                messageReturn = String.format("O código %s não é válido.", mensagem.getMensagem());
                break;
            case ESTABELECIMENTO:
                messageReturn = String.format("O estabelecimento %s não é válido.", mensagem.getMensagem());
                break;
            case AUTENTICACAO:
                messageReturn = String.format("Ocorreu um erro ao tentar autenticar o usuario, motivo %s", mensagem.getMensagem());
                break;
            case EXCHANGE:
                messageReturn = "Exchange não informada ou inválida.";
                break;
            case ERRO:
                messageReturn = String.format("Ocorreu um erro ao tentar buscar os dados no banco, motivo %s", mensagem.getMensagem());
                break;
            case IMPORTAR:
                messageReturn = String.format("Ocorreu um erro ao tentar importar a entidade %s", mensagem.getMensagem());
                break;
            case VAZIO:
                messageReturn = "A mensagem enviada está vazia.";
                break;
            default:
                messageReturn = Objects.nonNull(mensagem.getMensagem()) ?
                        String.format("Ocorreu um erro ao tentar buscar os dados no banco, motivo %s", mensagem.getMensagem()) :
                        "A consulta retornou vazia.";
        }

        // The payload is already a RetornoMQ, so enviar forwards it as is and does not replace the
        // text with the success message.
        Object resultado = new RetornoMQBuilder()
                .codigo(mensagem.getCodigo())
                .message(messageReturn)
                .sucessos(null)
                .erros(Collections.singletonList(new ObjetoJsonVazio()))
                .status(RetornoEnum.ERRO.getValue())
                .tipo(mensagem.getRetornoTipo())
                .build();

        log.error(resultado.toString(), mensagem);

        // estabelecimentoUUID is null, so addHeader leaves that header out; sucessos is null, so
        // enviar sends erros.
        this.enviar(new MensagemEnvioBuilder()
                .codigo(mensagem.getCodigo())
                .exchange(mensagem.getExchange())
                .estabelecimentoUUID(null)
                .retornoStatus(((RetornoMQ) resultado).getStatus())
                .retornoTipo(mensagem.getRetornoTipo())
                .sucessos(null)
                .erros(resultado)
                .build());
    }

    /**
     * The description defaults to "Json inválido".
     */
    public void adicionarMensagemDeErro(String jsonObject, Integer codigo, InstalacaoLocalR instalacaoLocal, Exception e) {
        this.adicionarMensagemDeErro(jsonObject, codigo, instalacaoLocal, e, "Json inválido");
    }

    /**
     * Queues the raw JSON through MensagemMQServico.fila with origin ERP and one MensagemMQRetorno
     * holding the given text and the formatted exception.
     */
    public void adicionarMensagemDeErro(String jsonObject, Integer codigo, InstalacaoLocalR instalacaoLocal, Exception e, String mensagem) {
        this.mensagemMQServico.fila(
                jsonObject,
                codigo,
                null,
                OrigemMensagemMQEnum.ERP.getValue(),
                Collections.singletonList(
                        new MensagemMQRetorno(null, "{}", mensagem, ExceptionUtilitario.montarMensagemErro(e))
                ),
                instalacaoLocal);
    }

    /**
     * Resolves the entity class for the message's codigo. When a control class can be loaded, that
     * class is mapped and the entity becomes its inner join; otherwise only the entity is mapped.
     * If the entity itself cannot be resolved, a CODIGO error reply is sent and null is returned,
     * so callers must handle a null MapaClass.
     */
    public MapaClass retornaClasse(MessageMQ messageMQ) throws JsonProcessingException {
        Object entity = SincronizadorValorJsonObjeto.retornaEntidade(messageMQ.getCodigo());
        MapaClass mapaClass = null;
        try {
            String ctrl = this.mensagemMQServico.getMensagemMQRepositorio()
                    .montaPacoteEntidadeControle(entity.toString().replace(CLASS, " "));
            try {
                // Any failure while loading the control class, including a null ctrl, falls back
                // to mapping the entity class alone.
                Class clazz = Class.forName(ctrl.replace(CLASS, " ").trim());
                mapaClass = new MapaClass(clazz);
                mapaClass.setInnerJoin(Class.forName(entity.toString().replace(CLASS, " ").trim()));
            } catch (Exception e) {
                mapaClass = new MapaClass(Class.forName(entity.toString().replace(CLASS, " ").trim()));
            }

        } catch (Exception e) {
            log.error("Ocorreu um erro ao tentar importar os dados.", e);
            // This error reply always uses retornoTipo EXPORTADO, whatever flow called this
            // method.
            this.messageError(new MensagemErroBuilder()
                    .erro(ErroEnum.CODIGO)
                    .mensagem(ExceptionUtilitario.montarMensagemErro(e))
                    .messageMQ(messageMQ)
                    .retornoTipo(RetornoTipoEnum.EXPORTADO.getValue())
                    .build());
        }
        return mapaClass;
    }

    /**
     * Authenticates as the tenant's user. A failure is only logged and reported with an
     * AUTENTICACAO reply, so the method returns normally and callers cannot tell from it that
     * authentication failed; a null consumerTenant also ends up on this path.
     */
    public void setAuthenticator(Consumer consumerTenant, MessageMQ messageMQ, Integer retornoTipo) throws JsonProcessingException {
        try {
            this.authenticator.authenticateRabbitMQ(consumerTenant.getUsuario());
        } catch (Exception e) {
            log.error("Ocorreu um erro ao tentar importar os dados.", e);
            this.messageError(new MensagemErroBuilder()
                    .erro(ErroEnum.AUTENTICACAO)
                    .mensagem(ExceptionUtilitario.montarMensagemErro(e))
                    .messageMQ(messageMQ)
                    .retornoTipo(retornoTipo)
                    .build());
        }
    }

    /**
     * Returns the exchange the message arrived on. When it is missing, null is logged and still
     * returned, so callers must check for it.
     */
    public String getExchenge(Message message) {
        String exchenge = message.getMessageProperties().getReceivedExchange();
        if(Objects.isNull(exchenge)) {
            log.error("Mensagem não contem a identificaçãpo da exchenge.", message);
        }
        return exchenge;
    }
}
