/*
 * Imports batches of entities that arrive from a message queue and sends back a reply with the
 * outcome. delegateImport wraps the incoming MessageMQ in a MensagemMzk, which carries the state
 * shared by every step: the parsed entities and the success, error and rejected lists. For each
 * handled entity code it parses the payload and runs bean validation. For most codes it also drops
 * items whose stored edit time is equal or later, then passes the rest to that entity's service.
 * Finally it moves rejected items out of the successes, derives a status from the three lists and
 * sends the reply, zipping the lists when the incoming payload was zipped.
 */
package br.com.norterel.servico.erp.integracao.core;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.dto.ModeloComEdicao;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.comum.utilitario.ZipUtilitario;
import br.com.norterel.modelo.erp.integracao.enumerador.ErroEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.RetornoTipoEnum;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.financeiro.EntradaFinanceiraServico;
import br.com.norterel.servico.erp.financeiro.SaidaFinanceiraServico;
import br.com.norterel.servico.erp.financeiro.TransferenciaFinanceiraServico;
import br.com.norterel.servico.erp.fiscal.DFSequenciaServico;
import br.com.norterel.servico.erp.fiscal.DFServico;
import br.com.norterel.servico.erp.integracao.builder.MensagemEnvioBuilder;
import br.com.norterel.servico.erp.integracao.builder.MensagemErroBuilder;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;
import br.com.norterel.servico.erp.integracao.comum.MessageMQ;
import br.com.norterel.servico.erp.integracao.utilitario.IntegracaoUtilitario;
import br.com.norterel.servico.erp.manufatura.OrdemProducaoServico;
import br.com.norterel.servico.erp.pos.SessaoServico;
import br.com.norterel.servico.erp.seguranca.PerfilServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;
import br.com.norterel.servico.erp.venda.NFSaidaServico;
import br.com.norterel.servico.erp.venda.PedidoVendaServico;
import br.com.norterel.servico.pos.pos.AuditoriaPOSServico;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportMQ extends RepositorioBase<Object> {

    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    @Autowired
    private PessoaServico pessoaServico;

    @Autowired
    private SessaoServico sessaoServico;

    @Autowired
    private PerfilServico perfilServico;

    @Autowired
    private DFSequenciaServico dfSequenciaServico;

    @Autowired
    private PedidoVendaServico pedidoVendaServico;

    @Autowired
    private NFSaidaServico nfSaidaServico;

    @Autowired
    private DFServico dfServico;

    @Autowired
    private OrdemProducaoServico ordemProducaoServico;
    
    @Autowired
    private EntradaFinanceiraServico entradaFinanceiraServico;

    @Autowired
    private SaidaFinanceiraServico saidaFinanceiraServico;

    @Autowired
    private TransferenciaFinanceiraServico transferenciaFinanceiraServico;

    @Autowired
    private AuditoriaPOSServico auditoriaPOSServico;

    @Autowired
    private IntegracaoUtilitario integracaoUtilitario;

    /**
     * The installation is looked up before the try block, so an exception from that lookup leaves
     * the method and no reply is sent; everything inside the try is caught so that the reply is
     * always sent.
     */
    public void delegateImport(MessageMQ messageMQ) throws IOException {
        MensagemMzk mensagemMzk = new MensagemMzk(messageMQ);
        mensagemMzk.setInstalacaoLocal(retornaInstalacaoLocal(messageMQ.getMessage()));

        try {
            // A message that fails mensagemValida is reported as an ErroEnum.VAZIO error with no
            // text, and no entity is parsed.
            if (mensagemMzk.mensagemValida()) {
                switch (EntidadeEnum.fromValue(messageMQ.getCodigo())) {
                    case PESSOA:
                        incluirMensagem(mensagemMzk);
                        // The && short-circuits, so the edit-time check runs only after validation
                        // passes. That check also removes stale items from the entity list, so the
                        // service receives only the items that are newer than the stored ones.
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            pessoaServico.importar(mensagemMzk);
                        }
                        break;
                    case PERFIL:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            perfilServico.importar(mensagemMzk);
                        }
                        break;
                    case SEQUENCIA_DOCUMENTO_FISCAL:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            dfSequenciaServico.importar(mensagemMzk);
                        }
                        break;
                    case SESSAO:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            sessaoServico.importar(mensagemMzk);
                        }
                        break;
                    case PEDIDO_VENDA:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            pedidoVendaServico.importar(mensagemMzk);
                        }
                        break;
                    case NOTA_FISCAL_SAIDA:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            nfSaidaServico.importar(mensagemMzk);
                        }
                        break;
                    case DF:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            dfServico.importar(mensagemMzk);
                        }
                        break;
                    // Production orders and the three financial entity codes skip the edit-time
                    // check, so every valid item goes to the service whatever its stored edit
                    // time.
                    case ORDEM_PRODUCAO:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk)) {
                            ordemProducaoServico.importar(mensagemMzk);
                        }
                        break;
                    case AUDITORIA_POS:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk) && dataDeEdicaoMenorQueADoBanco(mensagemMzk)) {
                            auditoriaPOSServico.importar(mensagemMzk);
                        }
                        break;
                    case ENTRADA_FINANCEIRA:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk)) {
                            entradaFinanceiraServico.importar(mensagemMzk);
                        }
                        break;
                    case SAIDA_FINANCEIRA:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk)) {
                            saidaFinanceiraServico.importar(mensagemMzk);
                        }
                        break;
                    case TRANSFERENCIA_FINANCEIRA:
                        incluirMensagem(mensagemMzk);
                        if (objetoValido(mensagemMzk)) {
                            transferenciaFinanceiraServico.importar(mensagemMzk);
                        }
                        break;
                    default:
                        // Enum values without a case of their own are reported as an
                        // ErroEnum.CODIGO error whose text is the received code.
                        integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.CODIGO)
                                .mensagem(messageMQ.getCodigo().toString())
                                .messageMQ(messageMQ)
                                .retornoTipo(RetornoTipoEnum.IMPORTADO.getValue())
                                .build());
                        break;
                }
            } else {
                integracaoUtilitario.messageError(new MensagemErroBuilder().erro(ErroEnum.VAZIO).mensagem(null)
                        .messageMQ(messageMQ)
                        .retornoTipo(RetornoTipoEnum.IMPORTADO.getValue())
                        .build());
            }
        } catch (Exception e) {
            // Any exception from parsing, validation, the edit-time check or a service is recorded
            // with the payload, integration code and installation. Execution then carries on, so a
            // reply is still sent.
            integracaoUtilitario.adicionarMensagemDeErro(mensagemMzk.getPayloadJson(),
                    mensagemMzk.getCodigoIntegracao(), mensagemMzk.getInstalacaoLocal(), e);
        }

        // This must run before statusRetorno, because statusRetorno appends the rejected items to
        // the successes; without this step an item in both lists would appear twice.
        verificaSeExisteSujeira(mensagemMzk);
        Integer statusRetorno = statusRetorno(mensagemMzk);
        // The reply carries no establishment UUID. The success and error lists are zipped and
        // Base64-encoded only when the incoming payload was zipped, so the reply matches the
        // sender's format.
        integracaoUtilitario.enviar(new MensagemEnvioBuilder()
                .codigo(messageMQ.getCodigo())
                .exchange(messageMQ.getExchange())
                .estabelecimentoUUID(null)
                .retornoStatus(statusRetorno)
                .retornoTipo(RetornoTipoEnum.IMPORTADO.getValue())
                .sucessos(messageMQ.isPayloadZip() ? ZipUtilitario.objectAndZipAndEncodeInBase64(mensagemMzk.getSucessos()) : mensagemMzk.getSucessos())
                .erros(messageMQ.isPayloadZip() ? ZipUtilitario.objectAndZipAndEncodeInBase64(mensagemMzk.getErros()) : mensagemMzk.getErros())
                .build());
    }

    /**
     * Removes from the success list every item that is also in the rejected list, matched with
     * equals through contains. Example: successes [A, B] and rejected [B] leave successes [A].
     */
    private void verificaSeExisteSujeira(MensagemMzk mensagemMzk) {
        List<?> list = (List<?>) mensagemMzk.getSucessos().stream().filter(f -> mensagemMzk.getRejeitados().contains(f)).collect(Collectors.toList());
        if(!list.isEmpty()) {
            mensagemMzk.getSucessos().removeAll(list);
        }
    }

    /**
     * Chooses the status from which of the error, success and rejected lists are empty. Errors
     * alone give ERRO; errors plus successes or rejections give SUCESSO_PARCIAL; successes without
     * errors give SUCESSO; rejections alone give VAZIO_POR_VALIDACAO; all three empty give VAZIO.
     * Except for ERRO and VAZIO, rejected items end up in the success list. Example: no errors,
     * successes [A] and rejected [B] give SUCESSO with successes [A, B].
     */
    private int statusRetorno(MensagemMzk mensagemMzk) {
        int statusRetorno;
        if (!mensagemMzk.getErros().isEmpty() && mensagemMzk.getSucessos().isEmpty() && mensagemMzk.getRejeitados().isEmpty()) {
            statusRetorno = RetornoEnum.ERRO.getValue();
        } else if (!mensagemMzk.getErros().isEmpty() && (!mensagemMzk.getSucessos().isEmpty() || !mensagemMzk.getRejeitados().isEmpty())) {
            statusRetorno = RetornoEnum.SUCESSO_PARCIAL.getValue();
            mensagemMzk.getSucessos().addAll(mensagemMzk.getRejeitados());
        } else if (!mensagemMzk.getSucessos().isEmpty() && mensagemMzk.getErros().isEmpty()) {
            statusRetorno = RetornoEnum.SUCESSO.getValue();
            mensagemMzk.getSucessos().addAll(mensagemMzk.getRejeitados());
        } else if (!mensagemMzk.getRejeitados().isEmpty()) {
            statusRetorno = RetornoEnum.VAZIO_POR_VALIDACAO.getValue();
            mensagemMzk.setSucessos(mensagemMzk.getRejeitados());
        } else {
            statusRetorno = RetornoEnum.VAZIO.getValue();
        }
        return statusRetorno;
    }

    /**
     * The installation is found from the exchange name of the raw AMQP message.
     */
    private InstalacaoLocalR retornaInstalacaoLocal(Message message) {
        return instalacaoLocalServico
                .buscarInstalacaoLocalNaImportacao(integracaoUtilitario.getExchenge(message));
    }


    /**
     * The target class comes from the EntidadeEnum entry for the message code, and the parsed list
     * replaces the message's entity list.
     */
    private void incluirMensagem(MensagemMzk mensagemMzk) throws IOException {
        mensagemMzk.setEntidades(parseToList(mensagemMzk, EntidadeEnum.fromValue(mensagemMzk.getMessageMQ().getCodigo()).getClazz()));
    }

    /**
     * A zipped payload is Base64-decoded and unzipped into objects; any other payload is parsed as
     * a JSON array of the given class.
     */
    private <T> List<T> parseToList(MensagemMzk mensagemMzk, Class<T> clazz) throws IOException {
        return mensagemMzk.getPayloadZip()
                ? ZipUtilitario.base64AndDecodeAndUnzipToObject(mensagemMzk.getPayload(), clazz)
                : JSONUtilitario.jsonParaArrayList(mensagemMzk.getPayload(), clazz);
    }

    private Object extrairRegistrosDaInstalacao(Object lista, String exchenge) {
        return lista;
    }

    /**
     * ObjetoUtilitario.validator returns the violations as a string, and an empty string means
     * every item is valid. A single violation fails the whole batch: every entity is moved to the
     * error list and one error is recorded with the violations as its cause.
     */
    private boolean objetoValido(MensagemMzk mensagemMzk) {
        String violations = ObjetoUtilitario.validator(mensagemMzk.getEntidades());
        if (violations.isEmpty()) {
            return true;
        } else {
            mensagemMzk.setErros(mensagemMzk.getEntidades());
            integracaoUtilitario.adicionarMensagemDeErro(mensagemMzk.getPayloadJson(), mensagemMzk.getCodigoIntegracao()
                    , mensagemMzk.getInstalacaoLocal(), new Exception(violations), "javax.validation.constraints: Propriedade(s) obrigatória(s).");
            return false;
        }
    }

    /**
     * The first entity decides whether the items are read as EntidadeBase or EntidadeBaseR. With
     * an empty entity list, get(0) throws, and the catch in delegateImport records that exception
     * as an error.
     */
    private boolean dataDeEdicaoMenorQueADoBanco(MensagemMzk mensagemMzk) {
        List<String> entidades = (List<String>) (mensagemMzk.getEntidades().get(0) instanceof EntidadeBase ?
        		mensagemMzk.getEntidades().stream().map(m -> ((EntidadeBase) m).getUuid()).collect(Collectors.toList())
                : mensagemMzk.getEntidades().stream().map(m -> ((EntidadeBaseR) m).getUuid()).collect(Collectors.toList()));

        // Stored records are loaded for all the incoming UUIDs in one query, using the class of
        // the first entity.
        List<ModeloComEdicao> listaDb = retornaEntidadesPorUuid(entidades, mensagemMzk.getEntidades().get(0).getClass());

        List listaObjetosInvalidos = new ArrayList<>();

        mensagemMzk.getEntidades().forEach(entidade -> {
            String uuid = entidade instanceof EntidadeBase ? ((EntidadeBase) entidade).getUuid() : ((EntidadeBaseR) entidade).getUuid();
            Calendar edicao = entidade instanceof EntidadeBase ? ((EntidadeBase) entidade).getEdicao() : ((EntidadeBaseR) entidade).getEdicao();

            // An item is rejected when a stored record with the same UUID has an edit time that is
            // later than the incoming one, equal to it, or set while the incoming one is null.
            // Example: stored 10:05 and incoming 10:00 is rejected, while incoming 10:10 is kept.
            // A stored record with a null edit time, or no stored record at all, always keeps the
            // item.
            if (listaDb.stream().anyMatch(m -> (m.getUuid().equals(uuid) && Objects.nonNull(m.getEdicao()) && m.getEdicao().after(edicao))
                    || (m.getUuid().equals(uuid) && Objects.nonNull(m.getEdicao()) && m.getEdicao().equals(edicao))
                    || (m.getUuid().equals(uuid) && Objects.nonNull(m.getEdicao()) && Objects.isNull(edicao)))) {
                listaObjetosInvalidos.add(entidade);
            }
        });

        // removeAll matches by equals, so the rejected objects themselves are taken out of the
        // list the service will receive.
        mensagemMzk.getEntidades().removeAll(listaObjetosInvalidos);
        // The rejected list is replaced only when something was rejected; otherwise whatever
        // MensagemMzk already held stays as it is.
        if (!listaObjetosInvalidos.isEmpty()) {
            mensagemMzk.setRejeitados(listaObjetosInvalidos);
        }

        // Returns false when every item was rejected, so the service is not called for an empty
        // list.
        return !mensagemMzk.getEntidades().isEmpty();
    }
}
