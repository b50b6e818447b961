/*
 * Manages integration schedules, each holding weekdays with time slots and a list of installation
 * locations, and mirrors every write into a second "principal" schedule model through
 * AgendamentoIntegracaoPrincipalServico. Reads and CSV export go to the local repository only.
 * Insert, update and status toggling first change the local record, then rebuild a principal copy
 * from it with retornaAgendamentoIntegracaoPrincipal and pass that copy to the principal service.
 * Code and name uniqueness is checked per installation by validar before anything is stored, and
 * every generated UUID is shared by the local record and its principal copy.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoDiaPrincipal;
import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoHorarioPrincipal;
import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoPrincipal;
import br.com.galdedex.modelo.sistema.AgendamentoIntegracao_InstalacaoLocalPrincipal;
import br.com.galdedex.servico.sistema.AgendamentoIntegracaoPrincipalServico;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.integracao.AgendamentoIntegracao;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocal;
import br.com.norterel.modelo.erp.sistema.dto.AgendamentoIntegracaoDTO;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.repositorio.erp.integracao.AgendamentoIntegracaoRepositorio;
import br.com.norterel.repositorio.erp.integracao.InstalacaoLocalRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class AgendamentoIntegracaoServico {

   /**
    * The repository supplies persistence, the installation id for new records, uniqueness queries
    * and the transaction template that inserir runs in.
    */
   private final AgendamentoIntegracaoRepositorio agendamentoIntegracaoRepositorio;
   /**
    * Receives the principal copy of each schedule; its own transaction template is nested inside
    * the local one during inserir.
    */
   private final AgendamentoIntegracaoPrincipalServico agendamentoIntegracaoPrincipalServico;
   private final InstalacaoLocalRepositorio instalacaoLocalRepositorio;
   private final ModeloImpressaoServico modeloImpressaoServico;
   private EntidadeSequenciaServico entidadeSequenciaServico;

   @Autowired
   public AgendamentoIntegracaoServico(AgendamentoIntegracaoRepositorio agendamentoIntegracaoRepositorio,
                                       AgendamentoIntegracaoPrincipalServico agendamentoIntegracaoPrincipalServico,
                                       InstalacaoLocalRepositorio instalacaoLocalRepositorio,
                                       ModeloImpressaoServico modeloImpressaoServico,
                                       EntidadeSequenciaServico entidadeSequenciaServico) {
      this.agendamentoIntegracaoRepositorio = agendamentoIntegracaoRepositorio;
      this.agendamentoIntegracaoPrincipalServico = agendamentoIntegracaoPrincipalServico;
      this.instalacaoLocalRepositorio = instalacaoLocalRepositorio;
      this.modeloImpressaoServico = modeloImpressaoServico;
      this.entidadeSequenciaServico = entidadeSequenciaServico;
   }

   /**
    * Throws RegistroNaoEncontradoException rather than returning null, so atualizar, deletar and
    * clonar can use the result without a null check.
    */
   @Transactional
   public AgendamentoIntegracao buscarPorId(Long id) {
      AgendamentoIntegracao agendamentoIntegracao = agendamentoIntegracaoRepositorio.buscarPorId(id);
      if (Objects.isNull(agendamentoIntegracao)) {
         throw new RegistroNaoEncontradoException("Registro não encontrado.");
      }
      return agendamentoIntegracao;
   }

   @Transactional
   public APIRetorno listar() {
      // Starts from a filter built with the repository's INIT_GRID value, then takes the same path
      // as a filtered search.
      return buscarAgendamentoIntegracaoComFiltro(new Filtro(agendamentoIntegracaoRepositorio.INIT_GRID));
   }

   @Transactional
   public APIRetorno buscarAgendamentoIntegracaoComFiltro(Filtro filtro) {
      List<AgendamentoIntegracaoDTO> lista = agendamentoIntegracaoRepositorio.listar(filtro);
      ListaUtilitario.retornaStatusCode204SeVazio(lista);
      return preencherPaginacaoRetorno(filtro, lista);
   }

   @Transactional
   public String exportarCsv(Object filtro) {
      // The argument is cast to Filtro, so any other type fails with ClassCastException; unlike
      // the grid search, no paging is applied.
      List<AgendamentoIntegracaoDTO> lista = agendamentoIntegracaoRepositorio.listarSemPaginacao((Filtro) filtro);
      return Servico.listarParaCsvEhBase64(lista, AgendamentoIntegracaoDTO.class);
   }

   /**
    * Reads the page number and page total from the filter after the repository call, so any paging
    * values written into the filter during listar are reflected in the response.
    */
   protected APIRetorno preencherPaginacaoRetorno(Filtro filtro, List<AgendamentoIntegracaoDTO> lista) {
      APIRetorno apiRetorno = APIRetorno.retornoOk(lista);
      apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
      apiRetorno.setTotalPagina(filtro.getTotalPagina());
      return apiRetorno;
   }

   public AgendamentoIntegracao inserir(AgendamentoIntegracao agendamentoIntegracao) {
      TransactionTemplate transactionTemplate = agendamentoIntegracaoRepositorio.getMozaikoRepositorioTransactionTemplate();
      TransactionTemplate transactionTemplatePrincipal = agendamentoIntegracaoPrincipalServico.getMozaikoRepositorioTransactionTemplate();
      return transactionTemplate.execute(transactionStatus -> {
         try {
            // Items marked as deleted that were never saved (null id) are dropped first, so they
            // neither get UUIDs nor reach the principal copy.
            removeItemExcluidoComIDIgualANulo(agendamentoIntegracao);
            // The installation id is set before validar because both uniqueness checks are scoped
            // to it.
            agendamentoIntegracao.setInstalacaoId(agendamentoIntegracaoRepositorio.retornaInstalacao());
            // New UUIDs are generated for the schedule, each day, each day's time slots and each
            // location link; the principal copy built later reuses the schedule's UUID.
            inseriCamposObrigatorios(agendamentoIntegracao);
            entidadeSequenciaServico.incrementarEntidadeSequencia(agendamentoIntegracao);
            validar(agendamentoIntegracao);
            AgendamentoIntegracao retornoAgendamentoIntegracao = agendamentoIntegracaoRepositorio.inserir(agendamentoIntegracao);
            // The principal copy is built from the object passed in, which by now holds the UUIDs
            // and installation id set above.
            transactionTemplatePrincipal.execute(new TransactionCallbackWithoutResult() {
               @Override
               protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                  try {
                     AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal = retornaAgendamentoIntegracaoPrincipal(agendamentoIntegracao);
                     agendamentoIntegracaoPrincipalServico.inserir(agendamentoIntegracaoPrincipal);
                  } catch (Exception ex) {
                     ex.printStackTrace();
                     // Marks the inner transaction for rollback and rethrows, so the outer catch
                     // also runs and the local insert is rolled back too.
                     transactionStatus.setRollbackOnly();
                     throw ex;
                  }
               }
            });
            return retornoAgendamentoIntegracao;
         } catch (Exception ex) {
            ex.printStackTrace();
            transactionStatus.setRollbackOnly();
            throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(ex));
         }
      });
   }

   @Transactional
   public AgendamentoIntegracao atualizar(Long id, AgendamentoIntegracao agendamentoIntegracaoAlterado) {
      // Unsaved items marked as deleted are removed from the incoming object before the merge, so
      // they are never copied onto the stored record.
      removeItemExcluidoComIDIgualANulo(agendamentoIntegracaoAlterado);
      AgendamentoIntegracao agendamentoIntegracao = buscarPorId(id);
      // The installation id and UUID are taken from the stored record, so the incoming object
      // cannot change them and the principal copy keeps the same UUID key.
      inseriCamposObrigatorios(agendamentoIntegracaoAlterado, agendamentoIntegracao);
      agendamentoIntegracaoAlterado.setUuid(agendamentoIntegracao.getUuid());
      EntidadeBase.merge(agendamentoIntegracaoAlterado, agendamentoIntegracao);
      // Built from the merged record, so the principal copy reflects the stored record after the
      // changes; it is only sent after validar passes.
      AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal = retornaAgendamentoIntegracaoPrincipal(agendamentoIntegracao);
      validar(agendamentoIntegracao);
      agendamentoIntegracaoPrincipalServico.atualizar(agendamentoIntegracao.getUuid(), agendamentoIntegracaoPrincipal);
      return agendamentoIntegracaoRepositorio.atualizar(agendamentoIntegracao);
   }

   @Transactional
   public void deletar(List<AgendamentoIntegracao> AgendamentoIntegracoes) {
      AgendamentoIntegracoes.forEach(f -> {
         AgendamentoIntegracao agendamentoIntegracao = buscarPorId(f.getId());
         // XOR with 1 flips the lowest bit: status 0 becomes 1 and status 1 becomes 0, so a second
         // call on the same record reverses the first.
         agendamentoIntegracao.setStatus(agendamentoIntegracao.getStatus() ^ 1L);
         AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal = retornaAgendamentoIntegracaoPrincipal(agendamentoIntegracao);
         agendamentoIntegracaoPrincipal.setStatus(agendamentoIntegracao.getStatus());
         agendamentoIntegracaoPrincipalServico.atualizar(agendamentoIntegracao.getUuid(), agendamentoIntegracaoPrincipal);
      });
   }

   @Transactional
   public AgendamentoIntegracao clonar(Long id) {
      AgendamentoIntegracao agendamento = null;
      try {
         agendamento = (AgendamentoIntegracao) buscarPorId(id).clone();
      } catch (CloneNotSupportedException e) {
      }
      ObjetoUtilitario.limparIdEUUIDClonar(agendamento);
      return agendamento;
   }

   /**
    * Overload used by inserir: gives the schedule and all of its children fresh UUIDs, overwriting
    * any UUID the caller sent.
    */
   private AgendamentoIntegracao inseriCamposObrigatorios(AgendamentoIntegracao agendamentoIntegracao) {
      agendamentoIntegracao.setUuid(EntidadeBase.UUID());
      agendamentoIntegracao.getAgendamentoIntegracaoDias().forEach(a -> {
         a.setUuid(EntidadeBase.UUID());
         a.getAgendamentoIntegracaoHorarios().forEach(h -> h.setUuid(EntidadeBase.UUID()));
      });
      agendamentoIntegracao.getAgendamentoIntegracaoInstalacaoLocais().forEach(a -> a.setUuid(EntidadeBase.UUID()));
      return agendamentoIntegracao;
   }

   /**
    * Overload used by atualizar: only the installation id is copied from the stored record, and a
    * null stored record leaves the altered one unchanged.
    */
   private AgendamentoIntegracao inseriCamposObrigatorios(AgendamentoIntegracao agendamentoIntegracaoAlterado,
                                                          AgendamentoIntegracao agendamentoIntegracao) {
      if (Objects.nonNull(agendamentoIntegracao)) {
         agendamentoIntegracaoAlterado.setInstalacaoId(agendamentoIntegracao.getInstalacaoId());
      }
      return agendamentoIntegracaoAlterado;
   }

   /**
    * Maps the local schedule to the principal model: days and locations start as null in the
    * constructor and are attached at the end, because their children must reference the principal
    * object created here.
    */
   private AgendamentoIntegracaoPrincipal retornaAgendamentoIntegracaoPrincipal(AgendamentoIntegracao agendamentoIntegracao) {
      AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal = new AgendamentoIntegracaoPrincipal(agendamentoIntegracao.getUuid(),
         agendamentoIntegracao.getCodigo(), agendamentoIntegracao.getNome(), agendamentoIntegracao.getAtivo(), agendamentoIntegracao.getInstalacaoId(), null, null);
      List<InstalacaoLocal> instalacaoLocals = retornaInstalacaoLocal(agendamentoIntegracao);
      List<AgendamentoIntegracao_InstalacaoLocalPrincipal> agendamentoIntegracaoInstalacaoLocalPrincipal = agendamentoIntegracao.getAgendamentoIntegracaoInstalacaoLocais().stream()
         .map(a -> new AgendamentoIntegracao_InstalacaoLocalPrincipal(a.getCodigo(),
            instalacaoLocals.stream().filter(f -> f.getId().equals(a.getInstalacaoLocal().getId())).findFirst().get().getUuid(), agendamentoIntegracaoPrincipal))
         .collect(Collectors.toList());
      List<AgendamentoIntegracaoDiaPrincipal> agendamentoIntegracaoDiaPrincipal = agendamentoIntegracao.getAgendamentoIntegracaoDias().stream().map(m -> new AgendamentoIntegracaoDiaPrincipal
         (m.getCodigo(), m.getAtivo(), m.getDiaSemana(), agendamentoIntegracaoPrincipal,
            m.getAgendamentoIntegracaoHorarios().stream().map(ai -> new AgendamentoIntegracaoHorarioPrincipal(ai.getCodigo(), ai.getAtivo(),
               ai.getHorario(), ai.getTipo(), null)).collect(Collectors.toList())))
         .collect(Collectors.toList());
      // Back-fills each time slot with the day that contains it, so both sides of the day/slot
      // relation point at each other.
      agendamentoIntegracaoDiaPrincipal.forEach(adp -> adp.getAgendamentoIntegracaoHorarios().forEach(aih -> aih.setAgendamentoIntegracaoDia(adp)));
      agendamentoIntegracaoPrincipal.setAgendamentoIntegracaoDias(agendamentoIntegracaoDiaPrincipal);
      agendamentoIntegracaoPrincipal.setAgendamentoIntegracaoInstalacaoLocais(agendamentoIntegracaoInstalacaoLocalPrincipal);
      return agendamentoIntegracaoPrincipal;
   }

   /**
    * Collects the InstalacaoLocal id of every location link and loads them in one repository call;
    * each link must have a non-null InstalacaoLocal.
    */
   private List<InstalacaoLocal> retornaInstalacaoLocal(AgendamentoIntegracao agendamentoIntegracao) {
      List<Long> ids = agendamentoIntegracao.getAgendamentoIntegracaoInstalacaoLocais().stream().map(m -> m.getInstalacaoLocal().getId()).collect(Collectors.toList());
      return instalacaoLocalRepositorio.listarInstalacaoLocal(ids);
   }

   private void removeItemExcluidoComIDIgualANulo(AgendamentoIntegracao agendamentoIntegracao) {
      ListaUtilitario.removerItensExcluidosComIdNulo(agendamentoIntegracao.getAgendamentoIntegracaoDias());
      ListaUtilitario.removerItensExcluidosComIdNulo(agendamentoIntegracao.getAgendamentoIntegracaoInstalacaoLocais());
   }

   /**
    * Returns null when AgendamentoIntegracao has no EntidadeEnum entry; otherwise searches print
    * templates by that entity's type value.
    */
   public Object modeloImpressao() {
      ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
      EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(AgendamentoIntegracao.class);
      if (Objects.isNull(entidadeEnum)) {
         return null;
      }
      modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());
      return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
   }

   /**
    * Same null rule as modeloImpressao; otherwise lists sequences for this entity's type value.
    */
   public Object entidadeSequencia() {
      EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(AgendamentoIntegracao.class);
      if (Objects.isNull(entidadeEnum)) {
         return null;
      }
      return agendamentoIntegracaoRepositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
   }

   /**
    * Passes the entity class so ModeloImpressaoServico prints with the chosen template for the
    * given codes, writing through the response.
    */
   public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
      return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, AgendamentoIntegracao.class, response);
   }

   private void validar(AgendamentoIntegracao entidade) {
      // A new record has no id yet, so 0 is passed to the uniqueness queries in its place.
      Long id = Objects.isNull(entidade.getId()) ? 0L : entidade.getId();
      // Read reflectively as an Integer; both uniqueness checks are scoped to this
      // installation.
      Integer instalacaoId = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, "instalacaoId");
      // Any non-null result counts as a conflict; the code check runs first, so a record with both
      // a duplicate code and a duplicate name reports only the code.
      if (Objects.nonNull(agendamentoIntegracaoRepositorio.seCodigoJaCadastrado(entidade.getCodigo(), id, instalacaoId))) {
         throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(agendamentoIntegracaoRepositorio.getNomeEntidade()));
      }
      if (Objects.nonNull(agendamentoIntegracaoRepositorio.seNomeJaCadastro(entidade.getNome(), id, instalacaoId))) {
         throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(agendamentoIntegracaoRepositorio.getNomeEntidade()));
      }
   }

}
