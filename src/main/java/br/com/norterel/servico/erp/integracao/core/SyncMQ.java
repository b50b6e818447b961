/*
 * Re-sends the queue messages that are stored in the repository and marks each one as
 * synchronized. sincronizacao takes every MensagemMQ returned by listar and sends its content as
 * an exported, successful message to the given exchange. It sends once per establishment UUID, or
 * once with no UUID when the establishment list is empty. A message is set to SINCRONIZADO and
 * updated only when all of its sends succeed.
 */
package br.com.norterel.servico.erp.integracao.core;

import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.erp.integracao.MensagemMQ;
import br.com.norterel.modelo.erp.integracao.enumerador.MensagenMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoTipoEnum;
import br.com.norterel.repositorio.erp.integracao.MensagemMQRepositorio;
import br.com.norterel.servico.erp.integracao.builder.MensagemEnvioBuilder;
import br.com.norterel.servico.erp.integracao.utilitario.IntegracaoUtilitario;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SyncMQ {
    private Logger log = LoggerFactory.getLogger(SyncMQ.class);

    @Autowired
    private MensagemMQRepositorio mensagemMQRepositorio;

    @Autowired
    private IntegracaoUtilitario integracaoUtilitario;

    /**
     * Runs in one Spring transaction. Send failures are caught and logged inside the loop, so they
     * do not stop the processing of later messages.
     */
    @Transactional
    public void sincronizacao(String exchange, List<String> estabelecimentos) {
        List<MensagemMQ> lista = mensagemMQRepositorio.listar();
        if (!lista.isEmpty()) {
            lista.forEach(f -> {
                try {
                    // The flag is a one-element array because a lambda cannot assign a captured
                    // local variable; it is created anew for each stored message.
                    final boolean[] falhou = {false};
                    if (!estabelecimentos.isEmpty()) {
                        estabelecimentos.forEach(e -> {
                            try {
                                integracaoUtilitario.enviar(new MensagemEnvioBuilder()
                                        .codigo(f.getTipo())
                                        .exchange(exchange)
                                        .estabelecimentoUUID(e)
                                        .retornoStatus(RetornoEnum.SUCESSO.getValue())
                                        .retornoTipo(RetornoTipoEnum.EXPORTADO.getValue())
                                        .sucessos(f.getConteudo())
                                        .erros(null)
                                        .build());
                            } catch (JsonProcessingException ex) {
                                // A failed send for one establishment lets the loop go on, but the
                                // message is not marked as synchronized below.
                                falhou[0] = true;
                                log.error("Erro ao tentar sincronizar os dados, motivo: ".concat(ExceptionUtilitario.montarMensagemErro(ex)), f);
                            }
                        });
                    }else{
                        // With no establishments the message is sent once with a null UUID. A
                        // failure here goes to the outer catch, which skips the update, so the
                        // message stays unsynchronized.
                        integracaoUtilitario.enviar(new MensagemEnvioBuilder()
                                .codigo(f.getTipo())
                                .exchange(exchange)
                                .estabelecimentoUUID(null)
                                .retornoStatus(RetornoEnum.SUCESSO.getValue())
                                .retornoTipo(RetornoTipoEnum.EXPORTADO.getValue())
                                .sucessos(f.getConteudo())
                                .erros(null)
                                .build());
                    }
                    // With establishments X and Y where only the send to Y fails, X has already
                    // received the message, but the message stays unmarked, so a later run sends
                    // it to X again.
                    if (!falhou[0]) {
                        f.setSituacao(MensagenMQEnum.SINCRONIZADO.getValue());
                        mensagemMQRepositorio.atualizar(f);
                    }
                } catch (JsonProcessingException e) {
                    log.error("Erro ao tentar sincronizar os dados,  motivo: ".concat(ExceptionUtilitario.montarMensagemErro(e)), f);
                }
            });
        }
    }
}
