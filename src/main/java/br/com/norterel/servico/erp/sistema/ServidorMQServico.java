/*
 * Manages message-server records for a Spring service layer, keeping each one mirrored in a
 * principal record reached through ServidorMQPrincipalServico and matched by the record's UUID.
 * Inserts, updates and status toggles build that principal copy with retornaServidorMQPrincipal
 * and write it alongside the local record, while reads, paging, CSV export and printing go through
 * the local repository and helper services. Inserts and updates first run validar, so a duplicate
 * code or name within the same installation stops the write before either record changes.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.galdedex.modelo.sistema.ServidorMQPrincipal;
import br.com.galdedex.servico.sistema.ServidorMQPrincipalServico;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.integracao.ServidorMQ;
import br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.repositorio.erp.integracao.ServidorMQRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class ServidorMQServico {

    @Autowired
    private ServidorMQRepositorio repositorio;

    @Autowired
    private ServidorMQPrincipalServico servidorMQPrincipalServico;

    @Autowired
    private ModeloImpressaoServico modeloImpressaoServico;

    @Autowired
    private EntidadeSequenciaServico entidadeSequenciaServico;

    /**
     * Throws instead of returning null, so atualizar, deletar and clonar can use the result
     * without a null check.
     */
    @Transactional
    public ServidorMQ buscarPorId(Long id) {
        ServidorMQ servidorMQ = repositorio.buscarPorId(id);
        if (Objects.isNull(servidorMQ)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return servidorMQ;
    }

    @Transactional
    public APIRetorno listar() {
        // Uses the repository's initial grid filter, so a plain listing gets the same paging as a
        // filtered search.
        return buscarServidorMQComFiltro(new Filtro(repositorio.INIT_GRID));
    }

    public Object consultar(Filtro filtro) {
        List<Object> lista = (List<Object>) repositorio.consultar(filtro);
        // An empty result is routed to a 204 response by ListaUtilitario instead of reaching the
        // pagination step.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return Servico.preencherPaginacaoRetorno(filtro, lista);
    }

    public List<ServidorMQDTO> buscarPorNome(String nome) {
        List<ServidorMQDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public APIRetorno buscarServidorMQComFiltro(Filtro filtro) {
        List<ServidorMQDTO> lista = (List<ServidorMQDTO>) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return Servico.preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public String exportarCsv(Object filtro) {

        // Buscar a lista completa
        List<ServidorMQDTO> lista = (List<ServidorMQDTO>) repositorio.listarSemPaginacao((Filtro) filtro);

        // Conversão para objeto de retorno (Base64)
        return Servico.listarParaCsvEhBase64(lista, ServidorMQDTO.class);
    }

    /**
     * Runs two transactions, an outer one on this repository and an inner one on the principal
     * service's template. Before the insert it sets the installation, builds the URL, issues a
     * fresh UUID and bumps the entity sequence, then validates. If the principal insert fails, the
     * inner callback marks its own rollback and rethrows. The outer catch then marks the outer
     * rollback and wraps the error in a ValidacaoException, so neither record is kept.
     */
    public ServidorMQ inserir(ServidorMQ servidorMQ) {
        TransactionTemplate transactionTemplate = repositorio.getMozaikoRepositorioTransactionTemplate();
        TransactionTemplate transactionTemplatePrincipal = servidorMQPrincipalServico.getMozaikoRepositorioTransactionTemplate();

        return transactionTemplate.execute(transactionStatus -> {
            try {
                servidorMQ.setInstalacaoId(repositorio.retornaInstalacao());
                servidorMQ.montarURL();
                servidorMQ.setUuid(EntidadeBase.UUID());
                entidadeSequenciaServico.incrementarEntidadeSequencia(servidorMQ);
                validar(servidorMQ);
                ServidorMQ retornoServidorMQ = repositorio.inserir(servidorMQ);

                transactionTemplatePrincipal.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                        try {
                            // Built from the same object that was just inserted, so it carries the
                            // new UUID and installation that later updates and toggles look it up
                            // by.
                            ServidorMQPrincipal servidorMQPrincipal = retornaServidorMQPrincipal(servidorMQ);
                            servidorMQPrincipalServico.inserir(servidorMQPrincipal);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            transactionStatus.setRollbackOnly();
                            throw ex;
                        }
                    }
                });
                return retornoServidorMQ;
            } catch (Exception ex) {
                ex.printStackTrace();
                transactionStatus.setRollbackOnly();
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(ex));
            }
        });
    }

    @Transactional
    public ServidorMQ atualizar(Long id, ServidorMQ servidorMQAlterado) {
        // Throws if the id is unknown, before anything is merged or written.
        ServidorMQ servidorMQ = buscarPorId(id);
        servidorMQAlterado.montarURL();
        // The stored UUID overrides any UUID the client sent. The principal record is located by
        // this UUID, so it must not change. The JSON never carries instalacaoId, so the stored one
        // is kept for the duplicate checks.
        servidorMQAlterado.setUuid(servidorMQ.getUuid());
        servidorMQAlterado.setInstalacaoId(servidorMQ.getInstalacaoId());

        // After the merge the code works on the stored instance, so the principal copy, the
        // validation and both writes all see the merged values.
        EntidadeBase.merge(servidorMQAlterado, servidorMQ);
        ServidorMQPrincipal servidorMQPrincipalAlterado = retornaServidorMQPrincipal(servidorMQ);
        // Validation runs before either write, so a duplicate code or name leaves both the
        // principal and the local record untouched.
        validar(servidorMQ);
        servidorMQPrincipalServico.atualizar(servidorMQ.getUuid(), servidorMQPrincipalAlterado);
        return repositorio.atualizar(servidorMQ);
    }

    /**
     * Flips the status of each listed record instead of removing it, and sends the new value to
     * the principal record. Only the id of each list element is used, and the current record is
     * always reloaded.
     */
    @Transactional
    public void deletar(List<ServidorMQ> servidoresMQ) {
        servidoresMQ.forEach(s -> {
            ServidorMQ servidorMQ = buscarPorId(s.getId());
            // XOR with 1 flips the lowest bit: status 1 becomes 0 and 0 becomes 1.
            servidorMQ.setStatus(servidorMQ.getStatus() ^ 1L);
            ServidorMQPrincipal servidorMQPrincipal = retornaServidorMQPrincipal(servidorMQ);
            servidorMQPrincipal.setStatus(servidorMQ.getStatus());
            servidorMQPrincipalServico.atualizar(servidorMQ.getUuid(), servidorMQPrincipal);
        });
    }

    @Transactional
    public ServidorMQ clonar(Long id) {
        ServidorMQ servidor = null;
        try {
            servidor = (ServidorMQ) buscarPorId(id).clone();
        } catch (CloneNotSupportedException e) {
        }
        // Clears the id and UUID so the copy is seen as a new record. The copy is only returned
        // here, not persisted.
        ObjetoUtilitario.limparIdEUUIDClonar(servidor);
        return servidor;
    }

    /**
     * Copies the fields the principal record needs, including credentials and URL. The
     * installation id and UUID tie it to the local record, and insert, update and toggle all share
     * this mapping.
     */
    private ServidorMQPrincipal retornaServidorMQPrincipal(ServidorMQ servidorMQ) {
        return new ServidorMQPrincipal(servidorMQ.getInstalacaoId(),
                servidorMQ.getUuid(),
                servidorMQ.getCodigo(),
                servidorMQ.getNome(),
                servidorMQ.getServidor(),
                servidorMQ.getUsuario(),
                servidorMQ.getSenha(),
                servidorMQ.getUrl(),
                servidorMQ.getAtivo());
    }

    public Object modeloImpressao() {
        ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(ServidorMQ.class);
        // Returns null when ServidorMQ has no EntidadeEnum mapping, so there is no entity type to
        // filter print models by.
        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());
        return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
    }

    public Object entidadeSequencia() {
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(ServidorMQ.class);
        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        return repositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
    }

    public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        // Passes ServidorMQ.class so the print service knows which entity the codes refer to.
        return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, ServidorMQ.class, response);
    }

    private void validar(ServidorMQ entidade) {
        // A new entity has no id yet, so 0 is passed in its place.
        Long id = Objects.isNull(entidade.getId()) ? 0L : entidade.getId();
        // The installation id is read through ObjetoUtilitario by property name, and the duplicate
        // checks run with that id.
        Integer instalacaoId = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, "instalacaoId");

        // Any non-null result from the check counts as a conflict, and the message names the
        // repository's entity.
        if (Objects.nonNull(repositorio.seCodigoJaCadastrado(entidade.getCodigo(), id, instalacaoId))) {
            throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
        }

        if (Objects.nonNull(repositorio.seNomeJaCadastro(entidade.getNome(), id, instalacaoId))) {
            throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
        }
    }

    @Transactional
    public ServidorMQ buscarPorInstalacao(Integer instalacaoId) {
        // Unlike buscarPorId, there is no not-found check here.
        ServidorMQ servidorMQ = repositorio.buscarPorInstalacao(instalacaoId);
        return servidorMQ;
    }
}
