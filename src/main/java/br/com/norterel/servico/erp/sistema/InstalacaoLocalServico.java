/*
 * Manages local installation records (InstalacaoLocal) that tie establishments to message queues,
 * and keeps a mirror copy (InstalacaoLocalPrincipal) in a second store through
 * InstalacaoLocalPrincipalServico. Inserts and updates write the local record and then rebuild and
 * write the mirror, so both stores hold the same uuid, code, name, flags, queues and
 * establishments. Starting integration builds a Consumer bean from the record's queues and server
 * URL and registers it in the shared DictionaryConsumer under the installation uuid. Stopping
 * destroys and unregisters that consumer. The online flag set by these two steps makes updates and
 * status toggles refuse to run while a consumer is live.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoLocalEstabelecimentoPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoLocalFilaMQPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoLocalPrincipal;
import br.com.galdedex.repositorio.seguranca.UsuarioPrincipalRepositorio;
import br.com.galdedex.repositorio.sistema.FilaMQPrincipalRepositorio;
import br.com.galdedex.servico.sistema.InstalacaoLocalPrincipalServico;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.exception.sistema.InstalacaoLocalException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocal;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocalFilaMQ;
import br.com.norterel.modelo.erp.integracao.ServidorMQ;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.dto.ChaveAtivacaoEstabelecimento;
import br.com.norterel.modelo.erp.sistema.dto.ChaveAtivacaoLocal;
import br.com.norterel.modelo.erp.sistema.dto.InstalacaoLocalDTO;
import br.com.norterel.modelo.erp.sistema.dto.InstalacaoLocalModeloDTO;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegracaoEnum;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.integracao.FilaMQRepositorio;
import br.com.norterel.repositorio.erp.integracao.InstalacaoLocalRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.integracao.IntegracaoServico;
import br.com.norterel.servico.erp.integracao.core.Consumer;
import br.com.norterel.servico.erp.integracao.core.CustomQueue;
import br.com.norterel.servico.erp.integracao.core.DictionaryConsumer;
import br.com.norterel.utilitario.Crypto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.amqp.core.Queue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class InstalacaoLocalServico {
    /**
     * Shared registry of running consumers keyed by installation uuid. Starting checks it first
     * and adds an entry, and stopping destroys and removes the entry, so at most one consumer per
     * uuid is registered through this class.
     */
    @Autowired
    private DictionaryConsumer dictionaryConsumer;
    /**
     * Used only to create Consumer instances through the autowire-capable bean factory, so each
     * consumer gets its dependencies injected by the container.
     */
    @Autowired
    private ApplicationContext contexto;
    @Autowired
    private InstalacaoLocalRepositorio repositorio;
    /**
     * Owns the mirror store. It also supplies the second TransactionTemplate that inserir nests
     * inside the local one.
     */
    @Autowired
    private InstalacaoLocalPrincipalServico instalacaoLocalPrincipalServico;
    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;


    @Autowired
    private IntegracaoServico integracaoServico;
    @Autowired
    private ModeloImpressaoServico modeloImpressaoServico;
    @Autowired
    private UsuarioPrincipalRepositorio usuarioPrincipalRepositorio;
    @Autowired
    private FilaMQPrincipalRepositorio filaMQPrincipalRepositorio;

    /**
     * Built directly rather than injected. Used only to encrypt the activation key object returned
     * by chaveAtivacaoLocal(Long).
     */
    private Crypto crypto = new Crypto();

    @Autowired
    private EntidadeSequenciaServico entidadeSequenciaServico;
    
    @Autowired
    private ServidorMQServico servidorMQServico;
    @Autowired
    private FilaMQRepositorio filaMQRepositorio;
    

    /**
     * Never returns null: a missing id ends in RegistroNaoEncontradoException, so the callers
     * below can use the result directly.
     */
    @Transactional
    public InstalacaoLocal buscarPorId(final Long id) {
        final InstalacaoLocal instalacaoLocal =  repositorio.buscarPorId(id);
        if (Objects.isNull(instalacaoLocal)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return instalacaoLocal;
    }

    @Transactional
    public List<InstalacaoLocalModeloDTO> buscarPorNome(final String nome) {
        final List<InstalacaoLocalModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Returns the establishments visible to the current user that no listed installation links to.
     * Example: the user sees A, B and C and one installation links B; the inner loop collects B
     * only for B, so A and C are passed to buscarEstabelecimentoDaInstalacao for the final result.
     */
    @Transactional
    public List<EstabelecimentoR> buscarEstabelecimentoInstalacao() {
        Visibilidade visibilidade = repositorio.retornaVisibilidadeDoUsuario();
        List<InstalacaoLocal> instalacaoLocal = repositorio.buscarEstabelecimentoInstalacao(visibilidade.getEstabelecimento());
        List<EstabelecimentoR> estabelecimento = new ArrayList<>();
        visibilidade.getEstabelecimento().forEach(ves ->{
            List<EstabelecimentoR> est = new ArrayList<>();
            instalacaoLocal.forEach(f ->{
               f.getInstalacaoLocalEstabelecimentos().stream().filter(ff -> ves.getId().equals(ff.getEstabelecimento().getId())).forEach(estab ->{
                   est.add(estab.getEstabelecimento());
               });
            });
            if (Objects.isNull(est) || est.isEmpty()) {
                estabelecimento.add(ves);
            }
        });
        return repositorio.buscarEstabelecimentoDaInstalacao(estabelecimento);
    }

    /**
     * The list is fetched with the filter before the paging fields are copied from it, so
     * numeroPagina and totalPagina are read after listar has run with that same Filtro.
     */
    @Transactional
    public APIRetorno buscarInstalacaoLocalComFiltro(Filtro filtro) {
        final List<InstalacaoLocalDTO> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * The argument is cast to Filtro, so any other type fails with ClassCastException. The full
     * unpaged list is handed to Servico.listarParaCsvEhBase64 together with the DTO class.
     */
    @Transactional
    public String exportarCsv(Object filtro) {
       final List<InstalacaoLocalDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return Servico.listarParaCsvEhBase64(lista, InstalacaoLocalDTO.class);
    }

    /**
     * Same as buscarInstalacaoLocalComFiltro, using a Filtro built from the repository's INIT_GRID
     * value.
     */
    @Transactional
    public APIRetorno listar() {
        return buscarInstalacaoLocalComFiltro(new Filtro(repositorio.INIT_GRID));
    }

    protected APIRetorno preencherPaginacaoRetorno(Filtro filtro, List<InstalacaoLocalDTO> lista) {
        APIRetorno apiRetorno = APIRetorno.retornoOk(lista);
        apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
        apiRetorno.setTotalPagina(filtro.getTotalPagina());
        return apiRetorno;
    }


    /**
     * Runs in a programmatic transaction on the local repository's template, with a nested
     * transaction on the mirror's template. Order matters: items with a null id are stripped
     * first, then establishment conflicts are checked, then the owner, uuids and sequence are set,
     * then code and name are validated before saving. After the save, queue references are
     * resolved, because building the mirror reads each queue's uuid. Any failure, including one
     * from the nested block, marks the outer transaction rollback-only and is rethrown as
     * ValidacaoException with a message from ExceptionUtilitario.
     */
    public InstalacaoLocal inserir(InstalacaoLocal instalacaoLocal) {
        TransactionTemplate transactionTemplate = repositorio.getMozaikoRepositorioTransactionTemplate();
        TransactionTemplate transactionTemplatePrincipal = instalacaoLocalPrincipalServico.getMozaikoRepositorioTransactionTemplate();
        return transactionTemplate.execute(transactionStatus -> {
            try{
                removeItemExcluidoComIDIgualANulo(instalacaoLocal);
                verificaEstabecimentoEmUso(instalacaoLocal);
                instalacaoLocal.setInstalacaoId(repositorio.retornaInstalacao());
                // A null second argument makes the owner the logged-in user rather than copying
                // one from a stored record.
                inseriCamposObrigatorios(instalacaoLocal, null);
                instalacaoLocal.setUuid(EntidadeBase.UUID());
                // Each establishment link and each queue link gets its own new uuid. The
                // queue-link uuid later becomes the consumer's queue name in getQueues.
                instalacaoLocal.getInstalacaoLocalEstabelecimentos().forEach(i -> i.setUuid(EntidadeBase.UUID()));
                instalacaoLocal.getInstalacaoLocalFilaMQs().forEach(i-> i.setUuid(EntidadeBase.UUID()));
                entidadeSequenciaServico.incrementarEntidadeSequencia(instalacaoLocal);
                validar(instalacaoLocal);
                InstalacaoLocal retornoInstalacaoLocal = repositorio.inserir(instalacaoLocal);
                inserirUuidFilaMQ(instalacaoLocal);
                // The mirror write gets its own transaction. Its failure marks that transaction
                // rollback-only and rethrows, so the outer catch below also rolls back the local
                // insert.
                transactionTemplatePrincipal.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult( TransactionStatus transactionStatus) {
                        try {
                            InstalacaoLocalPrincipal instalacaoLocalPrincipal = retornaInstalacaoLocalPrincipal(instalacaoLocal);
                            instalacaoLocalPrincipalServico.inserir(instalacaoLocalPrincipal);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            transactionStatus.setRollbackOnly();
                            throw ex;
                        }
                    }
                });
                return retornoInstalacaoLocal;
            } catch (final Exception ex) {
                ex.printStackTrace();
                transactionStatus.setRollbackOnly();
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(ex));
            }
        });
    }

    /**
     * Order matters here. The stored record is loaded (failing if absent), and the incoming queue
     * references are resolved before the online check. The stored owner and uuid are kept, so the
     * mirror is updated under the same key. The incoming values are then merged onto the loaded
     * entity, which is what gets validated and saved. The mirror is built from the merged entity,
     * so a missing owner fails before validation runs, and the mirror is written before the local
     * record.
     */
    @Transactional
    public InstalacaoLocal atualizar(Long id, InstalacaoLocal instalacaoLocalAlterado) {
        removeItemExcluidoComIDIgualANulo(instalacaoLocalAlterado);
        InstalacaoLocal instalacaoLocal = buscarPorId(id);
        inserirUuidFilaMQ(instalacaoLocalAlterado);
        if(instalacaoLocal.getOnline()) {
            throw new ValidacaoException("Não é possível realizar essa operação com o serviço iniciado.");
        }
        if (Objects.isNull(instalacaoLocalAlterado.getInstalacaoId())) {
            instalacaoLocalAlterado.setInstalacaoId(repositorio.retornaInstalacao());
        }
        inseriCamposObrigatorios(instalacaoLocalAlterado, instalacaoLocal);
        instalacaoLocalAlterado.setUuid(instalacaoLocal.getUuid());
        EntidadeBase.merge(instalacaoLocalAlterado, instalacaoLocal);
        InstalacaoLocalPrincipal instalacaoLocalPrincipal = retornaInstalacaoLocalPrincipal(instalacaoLocal);
        validar(instalacaoLocal);
        instalacaoLocalPrincipalServico.atualizar(instalacaoLocal.getUuid(), instalacaoLocalPrincipal);
        return repositorio.atualizar(instalacaoLocal);
    }


    @Transactional
    public void deletar(List<InstalacaoLocal> instalacoesLocais) {
        instalacoesLocais.forEach(f ->{
            InstalacaoLocal instalacaoLocal = buscarPorId(f.getId());
            if(instalacaoLocal.getOnline()) {
                throw new ValidacaoException("Não é possível realizar essa operação com o serviço iniciado.");
            }
            instalacaoLocal.setStatus(instalacaoLocal.getStatus() ^ 1L);
            InstalacaoLocalPrincipal instalacaoLocalPrincipal = retornaInstalacaoLocalPrincipal(instalacaoLocal);
            instalacaoLocalPrincipal.setStatus(instalacaoLocal.getStatus());
            instalacaoLocalPrincipalServico.atualizar(instalacaoLocal.getUuid(), instalacaoLocalPrincipal);
        });
    }

    /**
     * Overwrites any status filter the caller sent with StatusCheckBoxDTO(TRUE, FALSE) before
     * listing. Otherwise it behaves like buscarInstalacaoLocalComFiltro.
     */
    @Transactional
    public Object consultar(Filtro filtro) {
        filtro.setStatus(new StatusCheckBoxDTO(Boolean.TRUE, Boolean.FALSE));
        final List<InstalacaoLocalDTO> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Replaces each queue link's FilaMQ with the FilaMQR loaded for its id in a single query.
     * Links that point to the same id share one loaded object. An id that the repository does not
     * return makes findFirst().get() throw NoSuchElementException.
     */
    private void inserirUuidFilaMQ(InstalacaoLocal instalacaoLocal){
        List<Long> ids = instalacaoLocal.getInstalacaoLocalFilaMQs().stream().map(m-> m.getFilaMQ().getId()).collect(Collectors.toList());
        List<FilaMQR> filas = filaMQRepositorio.listarPorIds(ids);
        instalacaoLocal.getInstalacaoLocalFilaMQs().forEach(f->{
            f.setFilaMQ(filas.stream().filter(ff-> ff.getId().equals(f.getFilaMQ().getId())).findFirst().get());
        });
    }


    /**
     * With a stored record, the owner is copied from it, so updates never change the owner.
     * Without one, a UsuarioR is built from the logged-in principal user's id and uuid. The
     * returned object is the same one passed in.
     */
    private InstalacaoLocal inseriCamposObrigatorios(InstalacaoLocal instalacaoLocalAlterado, InstalacaoLocal instalacaoLocal) {
        if (Objects.nonNull(instalacaoLocalAlterado.getId()) && instalacaoLocalAlterado.getOnline()) {
            throw new ValidacaoException("Não é possível realizar essa operação com o serviço iniciado.");
        }
        if(Objects.nonNull(instalacaoLocal)) {
            instalacaoLocalAlterado.setUsuario(instalacaoLocal.getUsuario());
        } else {
            final UsuarioPrincipal usuarioPrincipal = repositorio.retornaUsuarioLogado();
            instalacaoLocalAlterado.setUsuario(new UsuarioR(usuarioPrincipal.getId(), null, 0L, usuarioPrincipal.getUuid()));
        }
        return instalacaoLocalAlterado;
    }

    /**
     * Requires at least one queue link with a queue, and at least one whose queue has a server,
     * before building the key. The ChaveAtivacaoLocal is then returned as the string produced by
     * crypto.criptografarObjeto.
     */
    @Transactional
    public String chaveAtivacaoLocal(Long id) throws Exception {
       InstalacaoLocal instalacaoLocal = buscarPorId(id);
       if (Objects.isNull(instalacaoLocal) || Objects.isNull(instalacaoLocal.getInstalacaoLocalFilaMQs()) || instalacaoLocal.getInstalacaoLocalFilaMQs().stream().noneMatch(f-> Objects.nonNull(f.getFilaMQ())) ||
               instalacaoLocal.getInstalacaoLocalFilaMQs().stream().noneMatch(f-> Objects.nonNull(f.getFilaMQ().getServidorMQ()))) {
           throw new ValidacaoException("Servidor de mensageria ou fila não configurada.");
       }
       return crypto.criptografarObjeto(chaveAtivacaoLocal(instalacaoLocal));
    }

    /**
     * Keeps only queue links whose status has bit 0 clear. For example, status 0 or 2 is kept and
     * 1 or 3 is dropped, which matches the bit flipped by deletar. Each kept link becomes a
     * CustomQueue built from the link's uuid and its tipo, and the list is then checked by
     * validaQueueDuplicada.
     */
    private List<CustomQueue> getQueues(InstalacaoLocal instalacaoLocal){
         return validaQueueDuplicada(instalacaoLocal.getInstalacaoLocalFilaMQs().stream().filter(f -> (f.getStatus() & 1) == 0)
                 .map(m-> new CustomQueue(m.getUuid(), TipoIntegracaoEnum.fromValue(m.getTipo()))).collect(Collectors.toList()));
    }

    /**
     * Only one queue link's server is consulted, whichever findAny returns. With no queue links it
     * throws ValidacaoException instead of returning null.
     */
    private ServidorMQ retornaServidorMQ(InstalacaoLocal instalacaoLocal){
        InstalacaoLocalFilaMQ instalacaoLocalFilialMQ = instalacaoLocal.getInstalacaoLocalFilaMQs().stream().findAny().orElse(null);
        if(instalacaoLocalFilialMQ == null){
            throw new ValidacaoException("Registro não encontrado.");
        }
        return servidorMQServico.buscarPorId(instalacaoLocalFilialMQ.getFilaMQ().getServidorMQ().getId());
    }

    /**
     * The consumer is created and registered before the online flag is set, so an inactive,
     * already-running or badly queued installation throws before anything is saved. After that,
     * the local record is saved and the mirror is updated with online true.
     */
    @Transactional
    public Boolean iniciarAmbienteDeIntegracao(Long id){
        InstalacaoLocal instalacaoLocal = buscarPorId(id);
        instalacaoLocal = iniciarAmbienteDeIntegracao(instalacaoLocal);
        instalacaoLocal.setOnline(true);
        repositorio.atualizar(instalacaoLocal);
        InstalacaoLocalPrincipal instalacaoLocalPrincipal = retornaInstalacaoLocalPrincipal(instalacaoLocal);
        instalacaoLocalPrincipalServico.atualizar(instalacaoLocal.getUuid(), instalacaoLocalPrincipal);
        return true;
    }

    /**
     * Unregisters the consumer, then sets online false on the loaded entity and writes that state
     * to the mirror.
     */
    @Transactional
    public Boolean pararAmbienteDeIntegracao(Long id){
        InstalacaoLocal instalacaoLocal = buscarPorId(id);
        instalacaoLocal = pararAmbienteDeIntegracao(instalacaoLocal);
        instalacaoLocal.setOnline(false);
        InstalacaoLocalPrincipal instalacaoLocalPrincipal = retornaInstalacaoLocalPrincipal(instalacaoLocal);
        instalacaoLocalPrincipalServico.atualizar(instalacaoLocal.getUuid(), instalacaoLocalPrincipal);
        return true;
    }

    /**
     * For each active installation, passes its uuid and the uuids of its establishment link
     * entries (the links' own uuids, not those of the referenced establishments) to
     * IntegracaoServico.sincronizar.
     */
    @Transactional
    public Boolean sincronizar(Long agendamentoIntegracaoId){
        final List<InstalacaoLocal> instalacoesAtivas = repositorio.buscarInstalacaoLocalAtivo();
        instalacoesAtivas.forEach(f ->{
            List<String> estabelecimentos = f.getInstalacaoLocalEstabelecimentos().stream().map(EntidadeBase::getUuid).collect(Collectors.toList());
            integracaoServico.sincronizar(f.getUuid(), estabelecimentos);
        });
        return Boolean.TRUE;
    }

    /**
     * Returns an unsaved copy made with clone, forced offline.
     * ObjetoUtilitario.limparIdEUUIDClonar clears its id and uuid.
     */
    @Transactional
    public InstalacaoLocal clonar(Long id) {
        InstalacaoLocal instalacao = null;
        try {
            instalacao = (InstalacaoLocal) buscarPorId(id).clone();
            instalacao.setOnline(Boolean.FALSE);
        } catch (CloneNotSupportedException e) {
        }
        ObjetoUtilitario.limparIdEUUIDClonar(instalacao);
        return instalacao;
    }

    /**
     * Rejects a list with fewer entries than EntidadeBase.INTEGRACAO_QUANTIDADE_DE_FILA, and also
     * rejects any list where QUEUE_IN, QUEUE_OUT, QUEUE_REQ_IN or QUEUE_REQ_OUT appears more than
     * once. Both cases throw with the same message. For example, five queues with two of type
     * QUEUE_IN are refused.
     */
    private List<CustomQueue> validaQueueDuplicada(List<CustomQueue> queues){
        if(queues.size() < EntidadeBase.INTEGRACAO_QUANTIDADE_DE_FILA) {
            throw new ValidacaoException("Deve ter no minimo 4 filas para a integração.");
        } else if(queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_IN)).count() > 1 ||
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_OUT)).count() > 1 ||
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_REQ_IN)).count() > 1 ||
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_REQ_OUT)).count() > 1){
            throw new ValidacaoException("Deve ter no minimo 4 filas para a integração.");
        }

        return queues;
    }

    /**
     * Resolves the server before the queues, so a record with no queue links fails with "Registro
     * não encontrado." before the queue count check runs. For each of the four queue types, the
     * key holds the name of the first matching queue, read through Spring AMQP's Queue.getName, or
     * an empty string when that type is absent. Only establishment links whose ativo equals true
     * are included, each as its name plus the referenced establishment's uuid.
     */
    private ChaveAtivacaoLocal chaveAtivacaoLocal(InstalacaoLocal instalacaoLocal){
        ServidorMQ servidorMQ = retornaServidorMQ(instalacaoLocal);
        // The result is kept in a local list, built anew on every call.
        List<CustomQueue> queues = getQueues(instalacaoLocal);
        List<ChaveAtivacaoEstabelecimento> estabelecimentos = instalacaoLocal.getInstalacaoLocalEstabelecimentos().stream().filter(f -> f.getAtivo().equals(true))
                .map(m -> new ChaveAtivacaoEstabelecimento(m.getNome(), m.getEstabelecimento().getUuid())).collect(Collectors.toList());
        return new ChaveAtivacaoLocal(
                instalacaoLocal.getUuid(),
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_IN)).map(Queue::getName).findFirst().orElse(""),
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_OUT)).map(Queue::getName).findFirst().orElse(""),
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_REQ_IN)).map(Queue::getName).findFirst().orElse(""),
                queues.stream().filter(f-> f.getType().equals(TipoIntegracaoEnum.QUEUE_REQ_OUT)).map(Queue::getName).findFirst().orElse(""),
                servidorMQ.getUrl(),
                servidorMQ.getServidor(),
                servidorMQ.getUsuario(),
                servidorMQ.getSenha(),
                estabelecimentos);
    }

    /**
     * Checks run in this order: null record, inactive record, uuid already registered. The server
     * URL and the queue validation come before the Consumer bean is created, so a failing check
     * leaves no consumer and no registry entry behind.
     */
    private InstalacaoLocal iniciarAmbienteDeIntegracao(InstalacaoLocal instalacaoLocal){
        if(instalacaoLocal == null) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        } else if(!instalacaoLocal.getAtivo()) {
            throw new ValidacaoException("Instalação está desativada, não é possível iniciar o serviço.");
        } else {
            String instalacaoLocalUuid = instalacaoLocal.getUuid();
            if (dictionaryConsumer.containsKey(instalacaoLocalUuid)) {
                throw new ValidacaoException("Ambiente de integração já está em produção.");
            }
            String url = retornaServidorMQ(instalacaoLocal).getUrl();
            List<CustomQueue> queues = getQueues(instalacaoLocal);
           Consumer consumer = contexto.getAutowireCapableBeanFactory().createBean(Consumer.class);
            // The consumer is configured with the server URL, the validated queues, the
            // installation uuid and the owner stored on the record.
            consumer.config(url, queues, instalacaoLocalUuid, instalacaoLocal.getUsuario());
            dictionaryConsumer.put(instalacaoLocalUuid, consumer);
            return instalacaoLocal;
        }
    }



    /**
     * Requires the online flag, and also requires a registered consumer for the uuid. If the flag
     * says online but the registry has no entry, it throws RegistroNaoEncontradoException. The
     * consumer is destroyed before its entry is removed.
     */
    @Transactional
    public InstalacaoLocal pararAmbienteDeIntegracao(InstalacaoLocal instalacaoLocal) {
        if (Objects.isNull(instalacaoLocal)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        } else if (!instalacaoLocal.getOnline()) {
            throw new ValidacaoException("Serviço de mensageria não está ativo.");
        } else {
            String instalacaoLocalUuid = instalacaoLocal.getUuid();
            if (dictionaryConsumer.containsKey(instalacaoLocalUuid)) {
                Consumer consumer = dictionaryConsumer.get(instalacaoLocalUuid);
                consumer.destroy();
                dictionaryConsumer.remove(instalacaoLocalUuid);
               return instalacaoLocal;
            } else {
                throw new RegistroNaoEncontradoException("Registro não encontrado.");
            }
        }
    }

    /**
     * Re-registers consumers from stored records. When repositorio.mozaikoPos() is true the
     * records come from the local store; otherwise they come from the mirror list. Each record is
     * merged into a fresh InstalacaoLocal before starting. Nothing is saved and the online flag is
     * not touched. The first record that fails a start check throws, and the rest of the list is
     * not started.
     */
    @Transactional
    public void reiniciarServico(){
        if (repositorio.mozaikoPos()) {
            final List<InstalacaoLocal> lista = listaInstalacaoLocal();
            lista.forEach(f->{
                InstalacaoLocal instalacaoLocal = new InstalacaoLocal();
                EntidadeBase.merge(f, instalacaoLocal);
                iniciarAmbienteDeIntegracao(instalacaoLocal);
            });
        } else {
            final List<InstalacaoLocalPrincipal> lista = instalacaoLocalPrincipalServico.listar();
            lista.forEach(f->{
                InstalacaoLocal instalacaoLocal = new InstalacaoLocal();
                EntidadeBase.merge(f, instalacaoLocal);
                iniciarAmbienteDeIntegracao(instalacaoLocal);
            });
        }
    }

    @Transactional
    public List<InstalacaoLocalR> buscarInstalacaoLocalAtivaPorEstabelecimento(final Long estabelecimentoId) {
        return repositorio.buscarInstalacaoLocalAtivaPorEstabelecimento(estabelecimentoId);
    }

    @Transactional
    public InstalacaoLocalR buscarInstalacaoLocalNaImportacao(String uuid) {
        return repositorio.buscarInstalacaoLocalNaImportacao(uuid);
    }

    @Transactional
    public List<InstalacaoLocal> listaInstalacaoLocal(){
        return repositorio.lista();
    }

    /**
     * Builds the mirror from a local record. The owner is looked up by uuid in the principal user
     * store, and a missing owner or owner uuid throws. Queue links need a FilaMQ with a uuid
     * already set, which is why inserir and atualizar resolve queue references first. Each queue
     * is loaded from the principal queue store by uuid. Each establishment uuid is found by id in
     * one batch query. A lookup with no match throws NoSuchElementException. Every child holds a
     * back-reference to the new mirror object.
     */
    private InstalacaoLocalPrincipal retornaInstalacaoLocalPrincipal(InstalacaoLocal instalacaoLocal){
        UsuarioPrincipal usuarioPrincipal = null;
        if (Objects.nonNull(instalacaoLocal.getUsuario())) {
            usuarioPrincipal = usuarioPrincipalRepositorio.buscarPorUUID(instalacaoLocal.getUsuario().getUuid());
        }
        if (Objects.isNull(usuarioPrincipal)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        InstalacaoLocalPrincipal instalacaoLocalPrincipal = new InstalacaoLocalPrincipal(instalacaoLocal.getUuid(), instalacaoLocal.getCodigo(), instalacaoLocal.getNome(),
              instalacaoLocal.getAtivo(), instalacaoLocal.getOnline(), instalacaoLocal.getInstalacaoId(),new UsuarioR(usuarioPrincipal.getId()), null,null
        );
        List<String> uuids = instalacaoLocal.getInstalacaoLocalFilaMQs().stream().map(m-> m.getFilaMQ().getUuid()).collect(Collectors.toList());
        List<FilaMQR> filas = filaMQPrincipalRepositorio.listarPorUuid(uuids);
        List<InstalacaoLocalFilaMQPrincipal> instalacaoLocalFilaMQPrincipal = instalacaoLocal.getInstalacaoLocalFilaMQs().stream().map(m->{
            FilaMQR filaMQ = filas.stream().filter(f-> f.getUuid().equals(m.getFilaMQ().getUuid())).findFirst().get();
            // The mirror queue link's uuid is taken from the first local queue link that
            // references the same queue uuid.
            String instalacaoLocalFilaMQUuid = instalacaoLocal.getInstalacaoLocalFilaMQs().stream().filter(f->f.getFilaMQ().getUuid().equals(m.getFilaMQ().getUuid())).map(EntidadeBase::getUuid).findFirst().get();
            return new InstalacaoLocalFilaMQPrincipal(instalacaoLocalFilaMQUuid, m.getCodigo(), m.getNome(), m.getAtivo(),
                    m.getTipo(), instalacaoLocalPrincipal, filaMQ);
        }).collect(Collectors.toList());
        List<EstabelecimentoR> estabelecimentos = retornaEstabelecimentos(instalacaoLocal);
        List<InstalacaoLocalEstabelecimentoPrincipal> instalacaoLocalEstabelecimentoPrincipal = instalacaoLocal.getInstalacaoLocalEstabelecimentos().stream().map(m->
           new InstalacaoLocalEstabelecimentoPrincipal(m.getCodigo(), m.getNome(), m.getAtivo(), estabelecimentos.stream().filter(f->
                   f.getId().equals(m.getEstabelecimento().getId())).findFirst().get().getUuid(), instalacaoLocalPrincipal
           )).collect(Collectors.toList());
        instalacaoLocalPrincipal.setInstalacaoLocalFilaMQs(instalacaoLocalFilaMQPrincipal);
        instalacaoLocalPrincipal.setInstalacaoLocalEstabelecimentos(instalacaoLocalEstabelecimentoPrincipal);
        return instalacaoLocalPrincipal;
    }

    /**
     * Called first in inserir and atualizar, so uuid assignment, queue lookups and validation only
     * see the children left after ListaUtilitario.removerItensExcluidosComIdNulo.
     */
    private void removeItemExcluidoComIDIgualANulo(InstalacaoLocal instalacaoLocal) {
        ListaUtilitario.removerItensExcluidosComIdNulo(instalacaoLocal.getInstalacaoLocalEstabelecimentos());
        ListaUtilitario.removerItensExcluidosComIdNulo(instalacaoLocal.getInstalacaoLocalFilaMQs());
    }

    private List<EstabelecimentoR> retornaEstabelecimentos(InstalacaoLocal instalacaoLocal){
        List<Long> ids= instalacaoLocal.getInstalacaoLocalEstabelecimentos().stream().map(m-> m.getEstabelecimento().getId()).collect(Collectors.toList());
       return estabelecimentoRepositorio.listarEstabelecimentos(ids);
    }

    /**
     * Collecting into a Set merges repeated establishment ids before the query. An empty set
     * throws InstalacaoLocalException. If any active installation already uses one of the ids, the
     * error names only the first installation found. Only inserir calls this.
     */
    private void verificaEstabecimentoEmUso(InstalacaoLocal instalacaoLocal) {
        final Set<Long> estabelecimentos = instalacaoLocal.getInstalacaoLocalEstabelecimentos().stream().map(m -> m.getEstabelecimento().getId()).collect(Collectors.toSet());
        if (estabelecimentos.isEmpty()) {
            throw new InstalacaoLocalException("Informe pelo menos um estabelecimento.");
        }
        final List<InstalacaoLocalR> instalacoes = repositorio.buscarInstalacaoLocalAtivaPorEstabelecimento(estabelecimentos);
        if (Objects.nonNull(instalacoes) && !instalacoes.isEmpty()) {
            throw new RegistroNaoEncontradoException(String.format("Um ou mais estabelecimentos estão em uso na instalação local %s", instalacoes.get(0).getNome()));
        }
    }

    /**
     * Returns null when InstalacaoLocal has no EntidadeEnum entry. Otherwise it searches print
     * models filtered by that entity's type value.
     */
    public Object modeloImpressao() {
        ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
        final EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(InstalacaoLocal.class);
        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());
        return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
    }

    /**
     * Returns null under the same condition as modeloImpressao. Otherwise it lists the sequences
     * stored for the entity's type value.
     */
    public Object entidadeSequencia() {
        final EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(InstalacaoLocal.class);
        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        return repositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
    }

    /**
     * Delegates to ModeloImpressaoServico with InstalacaoLocal as the entity class.
     */
    public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, InstalacaoLocal.class, response);
    }

    @Transactional(readOnly = true)
    public List<ModeloDTO> buscarEstabelecimentosPelaExchange(String exchange) {
        return repositorio.buscarEstabelecimentosPelaExchange(exchange);
    }

    /**
     * A new record (null id) is checked with id 0. The code is checked before the name, so when
     * both conflict, only the code error is reported. Both checks are scoped by the record's
     * instalacaoId.
     */
    private void validar(final InstalacaoLocal instalacaoLocal) {
        final Long id = Objects.isNull(instalacaoLocal.getId()) ? 0 : instalacaoLocal.getId();
        // instalacaoId is read by property name as an Integer. Any other runtime type throws
        // ClassCastException.
        final Integer instalacaoId = ObjetoUtilitario.getInstanciaDaPropriedade(instalacaoLocal, "instalacaoId");
        if (Objects.nonNull(repositorio.seCodigoJaCadastrado(instalacaoLocal.getCodigo(), id, instalacaoId))) {
            throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
        }
        if (Objects.nonNull(repositorio.seNomeJaCadastro(instalacaoLocal.getNome(), id, instalacaoId))) {
            throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
        }
    }

}
