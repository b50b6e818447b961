/*
 * Generic base service for an entity type T and its repository R, covering lookup, listing with
 * paging, insert, update, soft delete, message-queue import and export, CSV import and export,
 * file attachments, print models and fiscal person lookups. Every write goes the same way: code
 * and name duplicate checks, then the repository call, then inserirMensagem queues a JSON copy of
 * the entity. The entity class is read at runtime from the subclass's generic superclass by
 * getEntidadeParametrizada. Enum lookups, CSV mapping and instantiation for files depend on that.
 * The per-thread ListaDeErros map is filled by importar and read back through retornaListaDeErros.
 */
package br.com.norterel.servico.comum;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import br.com.quademex.security.SegurancaRecursoServico;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoDetach;
import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.CSVMapper;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.comum.utilitario.SincronizadorValorJsonObjeto;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.DocumentoDTO;
import br.com.norterel.modelo.erp.adm.dto.EnderecoDTO;
import br.com.norterel.modelo.erp.adm.dto.EntidadeFiscalDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaFiscalDTO;
import br.com.norterel.modelo.erp.adm.dto.UploadImagemDTO;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.filtro.PessoaFiscalFiltro;
import br.com.norterel.modelo.erp.integracao.MensagemMQRetorno;
import br.com.norterel.modelo.erp.integracao.enumerador.OrigemMensagemMQEnum;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaAtualDTO;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaDTO;
import br.com.norterel.modelo.erp.sistema.dto.UploadConteudoDTO;
import br.com.norterel.modelo.erp.sistema.dto.UploadDTO;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.servico.comum.decimal.CasasDecimais;
import br.com.norterel.servico.comum.file.Base64Util;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.sistema.EntidadeSequenciaServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;
import br.com.norterel.servico.erp.sistema.MensagemMQServico;
import br.com.norterel.servico.erp.sistema.ModeloImpressaoServico;

import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.OneToOne;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Classe padrão para os serviços.
 *
 * @param <T> Classe do tipo EntidadeBase.
 * @param <R> Classe do tipo Repositorio.
 */
@Transactional
public abstract class Servico<T extends EntidadeBase<Long>, R extends RepositorioBase<T>> {

	/**
	 * One logger shared by every subclass; its lines appear under the ServicoCtrl logger name, not
	 * under Servico or the subclass.
	 */
	private static Logger log = LoggerFactory.getLogger(ServicoCtrl.class);

    /**
     * Marker that getPessoasComCpfOuCnpjEComEnderecoEmitente puts on the filter before the common
     * person lookup.
     */
    private final String EMITENTE = "emitente";

	/**
	 * Property names below are read or invoked reflectively through ObjetoUtilitario, so they must
	 * match the entity field or method names exactly.
	 */
	private final String PROPRIEDADE_CODIGO = "codigo";
	
	/**
	 * When an entity holds a non-null entidadeSequencia, its codigo is not checked for duplicates.
	 */
	private final String PROPRIEDADE_ENTIDADE_SEQUENCIA = "entidadeSequencia";
		
	private final String PROPRIEDADE_NOME = "nome";
	
	private final String PROPRIEDADE_LISTA_ARQUIVO = "arquivos";

	/**
	 * Setter invoked reflectively by buscarPorId to attach the stored file list.
	 */
	private final String METODO_SET_ARQUIVO = "setArquivos";

	/**
	 * Public so other code can name the installation property that validarCodigoEhNomeDuplicado
	 * reads from the entity.
	 */
	public static final String PROPRIEDADE_INSTALACAO = "instalacaoId";
	
	/**
	 * The subclass's concrete repository, injected by its type R; most methods here delegate to
	 * it.
	 */
	@Autowired
	protected R repositorio;
						
	@Autowired
	private MensagemMQServico mensagemMQServico;
	
	/**
	 * Advances the entity's number sequence on every insert, and supplies the current number in
	 * gerarSequencia.
	 */
	@Autowired
	protected EntidadeSequenciaServico entidadeSequenciaServico;
	
	@Autowired 
	private ModeloImpressaoServico modeloImpressaoServico;
	
	@Autowired
	private InstalacaoLocalServico instalacaoLocalServico;
	
	@Autowired
	private OperacaoServico opServico;
	
	@Autowired
	private ProdutoRepositorio produtoRepositorio;
	
	/**
	 * File store, keyed by owner entity, used to list, save, retrieve and delete attachments.
	 */
	@Autowired
	@Qualifier("gerenciador")
	private Gerenciador gerenciador;
	
	/**
	 * Gives the current token user, whose name retornaUsuarioLogado looks up.
	 */
	@Autowired
	private SegurancaRecursoServico segurancaRecursoServico;

	@Autowired private CasasDecimais casasDecimais;

	
	/**
	 * State held per thread, so imports running at once on this instance never clear or fill one
	 * another's errors. importar clears it at the start of each call.
	 */
	protected final ThreadLocal<Map<Object, List<String>>> ListaDeErros = ThreadLocal.withInitial(HashMap::new);
	
	/**
	 * Loads by id and throws RegistroNaoEncontradoException when nothing is found. atualizar,
	 * deletar and clonar all go through here, so they fail the same way for an unknown id. For
	 * entity classes declaring an arquivos field, the stored files are turned into
	 * ModeloDTO(uploadId, original name) entries and set on the entity.
	 */
	public T buscarPorId(Long id) {		
		T entidade = repositorio.buscarPorId(id);
		if (Objects.isNull(entidade)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}

		// Entities without the arquivos field never reach the file store, which avoids a storage
		// call per read.
		if (!ObjetoUtilitario.fieldExists(entidade.getClass(), PROPRIEDADE_LISTA_ARQUIVO)) {
			return entidade;
		}

		List<ModeloDTO> list = new ArrayList<>();
		List<Arquivo> arquivos = gerenciador.list(entidade);
		list.addAll(arquivos.stream().map(m -> new ModeloDTO(m.getUploadId(), m.getNomeOriginal())).collect(Collectors.toList()));
		// An empty file list leaves the entity's arquivos untouched instead of setting an empty
		// list.
		if (!list.isEmpty()) {
			ObjetoUtilitario.executarMetodo(entidade, entidade.getClass(), METODO_SET_ARQUIVO, list);
		}

		return entidade;
	}
	
	/**
	 * First grid page, built from the repository's INIT_GRID setting and wrapped with paging data.
	 */
	public Object listar() {
		return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
	}
	
	/**
	 * Whole table, returned as a bare list with no paging wrapper.
	 */
	public Object listarTodos() {
		List<Object> lista = (List) repositorio.listarTodos(); 		
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}
	
	/**
	 * Page number and total are read from filtro after repositorio.listar runs, so any values the
	 * repository sets on the filter during the query reach the response.
	 */
	public Object buscarComFiltro(Filtro filtro) {
		List<Object> lista = (List) repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}
	
	/**
	 * Same query as buscarComFiltro, but the list is returned bare, without page number or total.
	 */
	public Object buscarComFiltroImplantacao(Filtro filtro)  {
		List<Object> lista = (List) repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista ;
	}
	
	/**
	 * Static so other services can wrap their own lists; the response body is lista, with filtro's
	 * page number and total pages copied onto it.
	 */
	public static APIRetorno preencherPaginacaoRetorno(Filtro filtro, Object lista) {
		APIRetorno apiRetorno = APIRetorno.retornoOk(lista); 
		apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
		apiRetorno.setTotalPagina(filtro.getTotalPagina());
		return apiRetorno; 
	}
	
	/**
	 * Clears id and UUID first, so the entity is always stored as a new record even if the caller
	 * sent ids. The result is cast unchecked to whatever type the caller expects.
	 */
	public <X> X inserir(T entidade) {
		ObjetoUtilitario.limparIdEUUID(entidade);
		return (X) inserirEhNaoLimparIdEUUID(entidade);
	}

	/**
	 * Keeps incoming id and UUID, which the CSV import relies on. Duplicate checks and pruning of
	 * removed children happen before the sequence is advanced. The message is queued only after
	 * repositorio.inserir returns, so a failure at any earlier step leaves no queued message.
	 */
	public Object inserirEhNaoLimparIdEUUID(T entidade) {
		validarCodigoEhNomeDuplicado(entidade);
		removeItemExcluidoComIDIgualANulo(entidade);		
		entidadeSequenciaServico.incrementarEntidadeSequencia(entidade);
		repositorio.inserir(entidade);
		inserirMensagem(entidade);
		return entidade;
	}

	/**
	 * Validates the incoming data, loads the stored row by id, and merges incoming into stored.
	 * Only the stored instance is then written. On the plain path atualizarBase validates again,
	 * this time on the merged entity. ResultadoDistribuicaoRegra skips that second check. Both
	 * public callers pass a literal, so isFlush is never null when unboxed.
	 */
	private Object atualizar(Long id, T entidadeAlterada, Boolean isFlush) {
		validarCodigoEhNomeDuplicado(entidadeAlterada);
		removeItemExcluidoComIDIgualANulo(entidadeAlterada);
		T entidade = buscarPorId(id);
		EntidadeBase.merge(entidadeAlterada, entidade);
		T resultado;

		// Flush wins over the ResultadoDistribuicaoRegra case, so a flushed update of that type
		// still runs the code and name check in atualizarBaseFlush.
		if (isFlush) {
			resultado = atualizarBaseFlush(entidade);
		} else if (entidade instanceof ResultadoDistribuicaoRegra) {
			resultado = atualizarBaseSemValidarNomeCodigo(entidade);
		} else {
			resultado = atualizarBase(entidade);
		}

		return resultado;
	}

	public <X> X atualizar(Long id, T entidadeAlterada) {
		return (X) atualizar(id, entidadeAlterada, false);
	}

	public <X> X atualizarFlush(Long id, T entidadeAlterada) {
		return (X) atualizar(id, entidadeAlterada, true);
	}
	
	/**
	 * Soft delete processed in list order; an exception on one entity stops the remaining ones.
	 * Each entity is reloaded by id, and fiscal documents already holding a SEFAZ receipt are
	 * refused. The status flag is flipped and children are marked, then the in-use check runs,
	 * files are removed, and the row is saved with its changed status.
	 */
	public void deletar(List<T> entidades) {
		entidades.forEach(
			f -> {
				T entidade = buscarPorId(f.getId());
				if (entidade instanceof Df && Objects.nonNull(((Df) entidade).getDfe().getRecibo())) {
					throw new ValidacaoException(String.format("O documento fiscal, cujo o número é %d, não pode ser deletado pois, já foi emitido para a SEFAZ!", ((Df) entidade).getNumero()));
				}
				// XOR with 0b1 flips bit 0, the deleted flag that
				// alteraOvalorParaZeroNoRegistroNaoExcluido and validaAtualizarDeletarLista test:
				// 0 becomes 1, 6 becomes 7, and an already deleted 1 would become 0.
				entidade.setStatus(entidade.getStatus() ^ 0b1);
				deletarRegistrosFilhos(entidade);
				// The in-use check takes the caller's object f, but only its id is read, so this
				// matches the reloaded row.
				validaDeletar(f);
				gerenciador.delete(entidade);
				if (entidade instanceof ResultadoDistribuicaoRegra) {
					atualizarBaseSemValidarNomeCodigo(entidade);
				} else {
					atualizarBase(entidade);
				}
			});
	}

	/**
	 * Overridable hook; by default ObjetoUtilitario marks the child collections deleted.
	 */
	protected void deletarRegistrosFilhos(Object entidade) {
		ObjetoUtilitario.setStatusDeletadoNosFilhos(entidade);
	}
	
	public Object listarGrid() {
		List<Object> lista = (List) repositorio.listarGrid();
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	/**
	 * Read-only transaction around a paged query, wrapped the same way as buscarComFiltro.
	 */
	@Transactional(readOnly = true)
	public Object consultar(Filtro filtro) {
		List<Object> lista = (List) repositorio.consultar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional(readOnly = true)
	public UsuarioRR retornaUsuarioLogado() {		
		return repositorio.retornaUsuarioLogadoPorNome(segurancaRecursoServico.getUsuarioTokenAtual().getName());
	}

	@Transactional(readOnly = true)
	public ModeloComCodigoEAtivoDTO buscarTypeAHeadPorCodigo(String codigo) {
		return repositorio.buscarTypeAHeadPorCodigo(codigo);	
	}
	
	/**
	 * Returns null when the entity class has no EntidadeEnum entry; otherwise the sequences
	 * registered for that enum value.
	 */
	public Object entidadeSequencia() {
		Class<?> clazz = getEntidadeParametrizada();
		EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
		if (Objects.isNull(entidadeEnum)) return null;
		return repositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
	}
	
	/**
	 * Same lookup for any class. gerarSequencia casts this result straight to a list, so a class
	 * it passes must be mapped.
	 */
	public Object entidadeSequencia(Class clazz) {
		EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
		if (Objects.isNull(entidadeEnum)) return null;
		return repositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
	}
	
	/**
	 * Overridable hook; the default builds the DTO with ModeloDTO.fromEntidade.
	 */
	protected ModeloDTO montarModeloDTO(T t) {
		return ModeloDTO.fromEntidade(t);
	}
	
	/**
	 * Finds the establishments bound to the exchange and exports the mapped entity class
	 * restricted to them.
	 */
	public List<T> exportar(String exchenge){
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(exchenge);
		return repositorio.exportar(ExportacaoMQFiltro.
				builder().
				entidade(getEntidadeMapeada()).
				estabelecimentos(estabelecimentos).
				build());		
		
	}

	/**
	 * Message-queue import. Statuses are normalised first. Relation checks then split the input
	 * into valid items and an error map. Each valid item is looked up by UUID: unknown ones are
	 * inserted with a fresh id, known ones take the stored id and are merged and updated. Failures
	 * are caught per item, logged and recorded as errors, so the loop continues. Errors are kept
	 * on the thread and queued back to the installation. The optional output lists are appended
	 * to.
	 */
	public List<T> importar(List<T> lista, InstalacaoLocalR instalacaoLocal, List<T> incluidos, List<T> atualizados, List<T> listErros ){	
		List<T> listaObjetosValidos = new ArrayList<>();	
		List<T> listaObjetosInvalidos = new ArrayList<>();
		Map<Object, List<String>> listaErros = new HashMap<>();

		alteraOvalorParaZeroNoRegistroNaoExcluido(lista);	
		// listaObjetosValidos starts empty, so only items this call adds to it are processed
		// below.
		repositorio.validarRelacoesEntidade(lista, listaObjetosValidos,  listaErros);
		
		// ListaDeErros lives on the thread and holds only the outcome of its latest importar, and
		// the inserted and updated lists belong to this call. retornaListaDeErros reads
		// ListaDeErros, so it reflects that call alone.
		ListaDeErros.get().clear();
		List<T> listaObjetosInseridos = new ArrayList<>();
		List<T> listaObjetosAtualizados = new ArrayList<>();
		
		listaObjetosValidos.forEach(entidade -> {						
				List<String> erros = new ArrayList<>();
				// Matching is by UUID, not id, because ids from another installation do not
				// correspond to local rows.
				T entidadeBase = repositorio.verificarSeUuidExisteT(entidade);

				if(Objects.isNull(entidadeBase)) {
					// The id is cleared so the row gets a local id while keeping its UUID.
					ObjetoUtilitario.limparId(entidade);
					try { 
						// isPersistir is evaluated per item, after this item's id was cleared. It
						// counts this item and every other valid item whose id is null at that
						// moment. Three new items that arrived with null ids give a count of 3 and
						// use persist; a single item gives 1 and uses inserir.
						T entidadeInserida = isPersistir(listaObjetosValidos)
								? repositorio.persist(entidade)
								: repositorio.inserir(entidade);

						listaObjetosInseridos.add(entidadeInserida);

					} catch (Exception e) {
						String mensagemErro = ExceptionUtilitario.montarMensagemErro(e);
						log.error(mensagemErro);
						erros.add(mensagemErro);
						listaErros.put(entidade, erros);
					}


			} else {

				try {
					// Copying the stored id makes the merge and update below target the existing
					// row.
					entidade.setId(entidadeBase.getId());
					// Relations are checked on the stored entity before the merge; errors here
					// skip the update and key the error entry by the stored instance.
					repositorio.validarRelacoesEntidade(entidadeBase, erros,"");
					if(!erros.isEmpty()) {				
						listaErros.put(entidadeBase, erros);		
					} else {							
						EntidadeBase.merge(entidade, entidadeBase);
						T entidadeAtualizada = repositorio.atualizar(entidadeBase);
						listaObjetosAtualizados.add(entidadeAtualizada);
					}		
				} catch (Exception e) {
					String mensagemErro = ExceptionUtilitario.montarMensagemErro(e);
					log.error(mensagemErro);
					erros.add(mensagemErro);
					listaErros.put(entidade, erros);
				}		
			}			
		});	
		
		// The error message is queued only when at least one item failed; a clean import sends
		// nothing back.
		if(!listaErros.isEmpty()) {			
			ListaDeErros.get().putAll(listaErros);
			inserirMensagem(lista,listaErros, instalacaoLocal); 	
		}

		// Nothing in this method adds to listaObjetosInvalidos, so the returned list still holds
		// items whose insert or update failed in the loop.
		listaObjetosValidos.removeAll(listaObjetosInvalidos);
		
		if(nonNull(incluidos) && !listaObjetosInseridos.isEmpty()) {
			incluidos.addAll(listaObjetosInseridos);
		}		
		if(nonNull(atualizados) && !listaObjetosAtualizados.isEmpty()) {
			atualizados.addAll(listaObjetosAtualizados);
		}
		// The entities handed back here are the error-map keys, read through the thread map filled
		// above.
		if(nonNull(listErros) && !listaErros.isEmpty()) {
			listErros.addAll(retornaListaDeErros());
		}
				
		return listaObjetosValidos;
	}

	/**
	 * True when more than one valid item currently has a null id.
	 */
	private boolean isPersistir(List<T> listaObjetosValidos)
	{
		return listaObjetosValidos
				.stream()
				.filter(f -> isNull(f.getId()))
				.count() > 1;
	}

	/**
	 * Consulta retorna lista de {@link ModeloImpressao} que a entidade atual pode utilizar, exemplo: Nota Fiscal.
	 *
	 * @return Retorna uma lista de {@link ModeloImpressao} para REST.
	 */
	public Object modeloImpressao(){
		// Returns null when the entity class is not in EntidadeEnum; otherwise print models
		// filtered by that entity's enum value.
		ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
		
		Class<?> clazz = getEntidadeParametrizada();
		EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);		
		if(Objects.isNull(entidadeEnum)) return null;

		modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());

		return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
	}

	/**
	 * Recebe um id, ou mais, de uma entidade, retorna a impressão feita através do modelo
	 *
	 * @return retorna um InputStream
	 * @throws Exception
	 */

	public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
		// The model service receives the entity class so it can load the listed ids of that type.
		Class<?> clazz = getEntidadeParametrizada();
		return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, clazz, response);
	}

	@Transactional
	public Object importar(MultipartFile file, boolean save) throws IOException {
		// Parses the CSV into instances of T using the entity class resolved at runtime.
		List<T> list = new CSVMapper().mapToEntity(getEntidadeParametrizada()).stream(file.getInputStream()).toList();

		// Only the first row is checked; if it is a ListaMaterial, every row is treated as one.
		if(!list.isEmpty() && list.get(0) instanceof ListaMaterial){
			addProdutoUnidadeMedidaFatorUuid(list);
		}
		List<T> objetosValidos = new ArrayList<>();

		Map<Object, List<String>> listaErros = new HashMap<>();
		repositorio.validarRelacoesEntidade(list, objetosValidos, listaErros);

		// save=false is a preview that returns the rows passing relation checks. save=true inserts
		// them keeping their CSV ids and UUIDs and returns TRUE. The error map is not returned in
		// either case.
		if(save) {
			objetosValidos.forEach(this::inserirEhNaoLimparIdEUUID);
		}

		return !save ? objetosValidos : Boolean.TRUE;

	}

	/**
	 * Static helpers turn a list into CSV text with columns mapped from clazz.
	 */
	public static String listarParaCsv(List list, Class<?> clazz) {
		return new CSVMapper().mapFromEntity(clazz).data(list).toString();
	}

	public static String listarParaCsvEhBase64(List list, Class<?> clazz) {
		String data = listarParaCsv(list, clazz);
		return Base64Util.encode(data.getBytes(), "csv");
	}

	/**
	 * The body is the Base64 text of the CSV, not raw CSV, despite the text/plain type. The file
	 * name drops "DTO" from the class name, so ProdutoDTO gives "Produto.csv". flushBuffer commits
	 * status and headers at once.
	 */
	public void listarParaCsv(List list, Class<?> clazz, HttpServletResponse response) throws IOException {
		String data = listarParaCsv(list, clazz);

		response.setContentType("text/plain");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + clazz.getSimpleName().replace("DTO", "")+ ".csv\"");

		response.getWriter().print(Base64Util.encode(data.getBytes(), "csv"));

		response.flushBuffer();
	}

	/**
	 * The first row's UUID is taken as a product UUID. Its first unit of measure's first
	 * conversion factor is assigned to every material-list item in every row, as a reference
	 * carrying only that factor's UUID. The product must exist, or AplicacaoException is thrown.
	 * It must also have at least one unit with one factor, since get(0) on an empty list throws.
	 */
	private void addProdutoUnidadeMedidaFatorUuid(List<T> list) {
		Produto produto = produtoRepositorio.buscarPorUUID(list.get(0).getUuid());
		if(isNull(produto)){
			throw new AplicacaoException(String.format("Produto com uuid %s, não existe na base de dados", list.get(0).getUuid()));
		}
		String produtoUnidadeMedidaFatorUuid = produto.getProdutoUnidadeMedidas().get(0).getProdutoUnidadeMedidaFatores().get(0).getUuid();
		list.forEach(f -> ((ListaMaterial)f).getListaMaterialItens().forEach(i -> {
			i.setProdutoUnidadeMedidaFator(new ProdutoUnidadeMedidaFatorR(null, null, produtoUnidadeMedidaFatorUuid));
		}));
	}

	@Transactional(readOnly = true)
	public List<T> exportar(ExportacaoMQFiltro filtro){
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());
		filtro.setEstabelecimentos(estabelecimentos);
		return repositorio.exportar(filtro);
	}
	
	/**
	 * Each image row is fetched from the file store through a Produto carrying the row's id,
	 * whatever entidade is passed. Every entry gets the current UTC time. Rows with no stored file
	 * or no Base64 content are dropped by the second filter.
	 */
	public List<UploadConteudoDTO> exportarImagem(EntidadeEnum entidade, Calendar data){
		List<UploadImagemDTO> imagens = repositorio.listarImagem(entidade, data);
		return imagens.stream().map(m -> {
			Arquivo arquivo = gerenciador.retrieve(new Produto(m.getId()));
			String imagem = nonNull(arquivo) ? arquivo.getBase64() : null;
			return new UploadConteudoDTO(m.getUuid(), DataHoraUtilitario.dataUTC(),  new UploadDTO(m.getUuid()), imagem);
		}).collect(Collectors.toList())
				.stream().filter(f -> nonNull(f.getConteudo())).collect(Collectors.toList());
	}



	/**
	 * Reads getSituacao and getStatusMovimento reflectively; false means the record is authorised
	 * or closed. When both exist, the movement status decides. Example: an AUTORIZADO situacao
	 * with an open movement status yields true.
	 */
	private boolean verificarStatusMovimento(T entidade) {
		boolean verificado = true;
		Object valorSituacao = ObjetoUtilitario.invocarMetodo(entidade, entidade.getClass(), "getSituacao");
		if (Objects.nonNull(valorSituacao)) {
			verificado = retornaSituacao(valorSituacao);
		}
		Object valorStatusMovimento = ObjetoUtilitario.invocarMetodo(entidade, entidade.getClass(),
                "getStatusMovimento");
		if (Objects.nonNull(valorStatusMovimento)) {
			verificado = retornaSituacao(valorStatusMovimento);
		}
		return verificado;
	}

	/**
	 * Values that do not parse as integers are logged and count as not closed, so the result stays
	 * true.
	 */
	private boolean retornaSituacao(Object valorSituacao) {
		boolean verificado = true;

		if (!Objects.isNull(valorSituacao)) {
			try {
				int situacao = Integer.parseInt(valorSituacao.toString());
				if (situacao == SituacaoEnum.AUTORIZADO.getValue() || situacao == SituacaoEnum.FECHADO.getValue()) {
					verificado = false;
				}
			} catch (NumberFormatException e) {
				log.error(ExceptionUtilitario.montarMensagemErro(e));
			}

		}
		return verificado;
	}
	
	/**
	 * The user's visibility is fetched before serialising, because its establishment goes into the
	 * message. A type code of null or 0 means the entity is not synchronised and nothing is
	 * queued. A JSON error is only logged, so the save that called this still stands.
	 */
	protected void inserirMensagem(T entidade) {
		Visibilidade visibilidade = repositorio.retornaVisibilidadeDoUsuario();
		try {
             String json = JSONUtilitario.converterObjetoEmJSON(entidade);
             Integer codigo = SincronizadorValorJsonObjeto.sincronizaTipoObj(entidade);
             Integer origem = OrigemMensagemMQEnum.ERP.getValue();
			if (Objects.nonNull(codigo) && codigo != 0)
				mensagemMQServico.fila(json, entidade.getStatus(), codigo, entidade.getUuid(), origem,visibilidade.getEstabelecimento());
		} catch (JsonProcessingException e) {
            log.error(ExceptionUtilitario.montarMensagemErro(e));
		}  		
	}
	
	/**
	 * Consulta retorna lista cujo nome, ou código, começa com os valores passados na entidade pessoa e entidade transportador
	 *
	 * @param filtro que contém o nome, ou código, base da busca.
	 * @return Retorna uma lista de {@link PessoaFiscalDTO} para REST.
	 */	
	public Object getPessoasComCpfOuCnpjEComEndereco(PessoaFiscalFiltro filtro) {
		List listaFiscal;
		if(ehEntidadePessoa()) {
			List<PessoaFiscalDTO> pessoas = repositorio.getPessoasComCpfOuCnpjEComEndereco(filtro);
			listaFiscal = agruparEnderecosPessoaFiscal(pessoas, filtro);
		}else {
			List<EntidadeFiscalDTO> entidades = repositorio.getPessoasComCpfOuCnpjEComEndereco(filtro);
			listaFiscal = agruparEnderecosEntidadeFiscal(entidades);
		}
		List<PessoaFiscalDTO> pagination = ListaUtilitario.getPagination(listaFiscal, filtro);
		return preencherPaginacaoRetorno(filtro, pagination);
	}
	
	/**
	 * Consulta retorna lista cujo nome, ou código do emitente
	 *
	 * @param filtro código do emitenete
	 * @return Retorna uma lista de {@link PessoaFiscalDTO} para REST.
	 */
	public Object getPessoasComCpfOuCnpjEComEnderecoEmitente(PessoaFiscalFiltro filtro) {
		filtro.setEmitente(EMITENTE);
		return getPessoasComCpfOuCnpjEComEndereco(filtro);
	}
	
	/**
	 * Consulta retorna lista cujo nome, ou código, começa com os valores passados na entidade pessoa e entidade transportador
	 *
	 * @param String nome que servirá como base para a busca.
	 * @return Retorna uma lista de {@link PessoaFiscalDTO} para REST.
	 */	
	public Object getPessoasComCpfOuCnpjEComEnderecoPorNome(String nome) {
		return getPessoasComCpfOuCnpjEComEndereco(new PessoaFiscalFiltro(nome));
	}
	
	/**
	 * Consulta retorna lista cujo nome, ou código, começa com os valores passados na entidade pessoa e entidade transportador
	 *
	 * @param id de uma pessoa, ou trasnportador.
	 * @return Retorna uma lista de {@link PessoaFiscalDTO} para REST.
	 */	
	public Object getPessoasComCpfOuCnpjEComEnderecoPorId(Long id) {
		return getPessoasComCpfOuCnpjEComEndereco(new PessoaFiscalFiltro(id));
	}

	/**
	 * Compares the simple class name of T, so any mapped class named Pessoa matches regardless of
	 * package.
	 */
	private boolean ehEntidadePessoa() {
		return getNomeEntidade().equals("Pessoa");
	}
	
	private String getNomeEntidade(){
		Class<?> clazz = getEntidadeParametrizada();	
		return clazz.getSimpleName();
	}
	
	/**
	 * Each row gets every address that rows with the same pessoa id carry; rows A1 and A2 of
	 * person 5 both end with two addresses. This costs n×n comparisons. distinct then relies on
	 * the DTO's equals to drop repeats.
	 */
	private List<EntidadeFiscalDTO> agruparEnderecosEntidadeFiscal(List<EntidadeFiscalDTO> entidades) {
		entidades.forEach(p -> {
			List<EnderecoDTO> enderecos = new ArrayList<>();
			enderecos.addAll(entidades.stream().filter(pf -> pf.getPessoa().getId().equals(p.getPessoa().getId())).map(pm -> preencherEnderecoDTO(pm.getPessoa())).collect(Collectors.toList()));
			setEnderecoPessoaFiscal(enderecos, p.getPessoa());
		});
		
		return entidades.stream().distinct().collect(Collectors.toList());
	}

	/**
	 * Input rows are flat, one per person, address and document. For each row p the whole list is
	 * scanned: the first scanned row only seeds p's own document, type and address. Later rows of
	 * the same person add addresses not yet seen, or documents of a new type at p's address.
	 * Example: person 7 with rows (address 10, type 1), (10, type 2), (11, type 1). Row one ends
	 * with addresses 10 and 11 and document types 1 and 2.
	 */
	private List<PessoaFiscalDTO> agruparEnderecosPessoaFiscal(List<PessoaFiscalDTO> pessoas, PessoaFiscalFiltro filtro) {
		List<PessoaFiscalDTO> pessoasDoc = pessoas;
		pessoasDoc.forEach(p -> {
			List<EnderecoDTO> enderecos = new ArrayList<>();
			List<DocumentoDTO> documentos = new ArrayList<>();
			List<Integer> tipos = new ArrayList<>();
			HashMap<Long, Long> ids = new LinkedHashMap<>();

			pessoasDoc.forEach(pe -> {
				if (enderecos.isEmpty() && ids.isEmpty()) {
					documentos.add(preencheDocumentoDTO(p));
					tipos.add(p.getEnderecoTipo());
					if (Objects.nonNull(p.getEnderecoId())) enderecos.add(preencherEnderecoDTO(p));
					ids.put(p.getEnderecoId(), p.getId());
				} else if (!ids.isEmpty() && ids.entrySet().stream().filter(pf -> pe.getEnderecoId() != null && pf.getKey() != null && (!pf.getKey().equals(pe.getEnderecoId())) && pf.getValue().equals(pe.getId()) && !ids.containsKey(pe.getEnderecoId())).count() > 0) {
					enderecos.add(preencherEnderecoDTO(pe));
					ids.put(pe.getEnderecoId(), pe.getId());
				} else if (!ids.isEmpty() && pe.getEnderecoId() == null && pe.getId().equals(p.getId()) && !ids.containsValue(pe.getId()) && !tipos.contains(pe.getEnderecoTipo())) {
					documentos.add(preencheDocumentoDTO(pe));
					tipos.add(pe.getEnderecoTipo());
				} else if (pe.getEnderecoId() != null && p.getEnderecoId() != null && pe.getId().equals(p.getId()) && pe.getEnderecoId().equals(p.getEnderecoId()) && !tipos.contains(pe.getEnderecoTipo())) {
					documentos.add(preencheDocumentoDTO(pe));
					tipos.add(pe.getEnderecoTipo());
				}
			});
			setEnderecoPessoaFiscal(enderecos, p);
			setDocumentoPessoaFiscal(documentos, p);
		});
		// Rows are reduced with distinct, relying on the DTO's equals, and each remaining list of
		// addresses is deduplicated the same way. Transportador rows hold a single address, not a
		// List, and are skipped.
		List<PessoaFiscalDTO> pessoasDistinct = pessoasDoc.stream().distinct().collect(Collectors.toList());
		pessoasDistinct.forEach(p -> {
			if (p.getEnderecos() instanceof List) {
				List enderecoss = (List) ((List) p.getEnderecos()).stream().distinct().collect(Collectors.toList());
				((List) p.getEnderecos()).clear();
				p.setEnderecos(enderecoss);
			}
		});
		return pessoasDistinct;
	}

	/**
	 * Transportador gets only the first document, or null when none; other entities get the full
	 * list.
	 */
	private void setDocumentoPessoaFiscal(List<DocumentoDTO> documentos, PessoaFiscalDTO p) {
		if (getNomeEntidade().equals(Transportador.class.getSimpleName())) {
			p.setDocumentos(documentos.stream().findFirst().orElse(null));
		} else {
			p.setDocumentos(documentos);
		}
	}

	private void setEnderecoPessoaFiscal(List<EnderecoDTO> enderecos, PessoaFiscalDTO p) {
		if (getNomeEntidade().equals(Transportador.class.getSimpleName())) {
			p.setEnderecos(enderecos.stream().findFirst().orElse(null));
		} else {
			p.setEnderecos(enderecos);
		}
	}
	
	/**
	 * The row's enderecoTipo is used as the document type, the same value stored in tipos to block
	 * duplicate types.
	 */
	private DocumentoDTO preencheDocumentoDTO(PessoaFiscalDTO pessoa) {
		return new DocumentoDTO(pessoa.getEnderecoTipo(), pessoa.getDocumentoValor(), 
				                pessoa.getDocumentoNome());
	}
	
	private EnderecoDTO preencherEnderecoDTO(PessoaFiscalDTO pessoa) {
		return new EnderecoDTO(pessoa.getEnderecoId(), pessoa.getEnderecoNome(), pessoa.getEnderecoCep(), 
				               pessoa.getEnderecoMunicipio(),pessoa.getEnderecoUf(),
				               pessoa.getEnderecoTipoLogradouro(), pessoa.getEnderecoBairro(),
				               pessoa.getEnderecoNumero(), pessoa.getTipoDocumentoEnum());
	}

	/**
	 * One message covers the whole import. It gets a fresh UUID and the JSON of every entity, and
	 * its type code comes from the first entity, so entidades must not be empty. Each error string
	 * becomes one return entry carrying its entity's UUID and JSON. An entity that fails to
	 * serialise loses its entries but does not stop the rest.
	 */
	protected void inserirMensagem(List<T> entidades,  Map<Object, List<String>> listaErros, InstalacaoLocalR instalacaoLocal) {
		String uuid = EntidadeBase.UUID();

		try {
			String json = JSONUtilitario.converterObjetoEmJSON(entidades);
			Integer codigo = SincronizadorValorJsonObjeto.sincronizaTipoObj(entidades.get(0));
			Integer origem = OrigemMensagemMQEnum.TERCEIRO.getValue();
			List<MensagemMQRetorno> mensagemMQRetorno = new ArrayList<>();

			listaErros.forEach((key, value) -> {
				try {
					String conteudo = JSONUtilitario.converterObjetoEmJSON(key);
					value.forEach( mensagem -> mensagemMQRetorno.add(new MensagemMQRetorno(((EntidadeBase) key).getUuid(), conteudo, "", mensagem)));					
				} catch (JsonProcessingException e1) {
					log.error(ExceptionUtilitario.montarMensagemErro(e1));
				}
			});


			if (Objects.nonNull(codigo) && codigo != 0) mensagemMQServico.fila(json, codigo, uuid, origem, mensagemMQRetorno, instalacaoLocal);

		} catch (JsonProcessingException e) {
			log.error(ExceptionUtilitario.montarMensagemErro(e));
		}
	}
	
	/**
	 * Refuses the delete when the repository reports the id as still referenced.
	 */
	public void validaDeletar(T entidade) {
		if (repositorio.entidadeEmUso(entidade.getId())) throw new ValidacaoException(
				"Não foi possível remover o registro pois está em uso.");
	}

	/**
	 * Método necessário para fazer a validação da exclusão utilizando uma lista
	 *
	 * @param entidade
	 */
	public void validaAtualizarListaDeletar(T entidade) {
		Method[] metodos = entidade.getClass().getDeclaredMethods();
		for (Method met : metodos) {
			met.setAccessible(true);
			if (met.getName().contains("get") && met.getReturnType().getName().contains("java.util.List")) {
				try {
					Object obj = met.invoke(entidade);
					List<EntidadeBase> entidadeBase = (List<EntidadeBase>) obj;
					entidadeBase.stream().forEach(eb -> validaAtualizarDeletarLista(eb));
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * Pega o id utilizando o super Objet do EntidadeBase, para fazer a validação do registro atual, carregando na querry
	 *
	 * @param entidade(EntidadeBase)
	 */
	public void validaAtualizarDeletarLista(Object entidade) {
		// Only elements whose status is exactly 1 are checked, so a status such as 3 with the
		// deleted bit set is not.
		if (((EntidadeBase) entidade).getStatus() == 1 && repositorio.subEntidadeEmUso((Long) ((EntidadeBase) entidade).getId(), entidade)) {
			throw new ValidacaoException("Não foi possível remover o registro pois está em uso.");
		}
	}

	/**
	 * Atualiza o campo de edicao padrão do sistema.
	 *
	 * @param entidade
	 * @return Objeto T
	 */
	public T atualizarBase(T entidade) {
		if(entidade instanceof ResultadoDistribuicaoRegra) {
			alterarAnnotation(entidade);
		}
        validarCodigoEhNomeDuplicado(entidade);
		entidade.setEdicao(DataHoraUtilitario.dataUTC());
		repositorio.atualizar(entidade);
		inserirMensagem(entidade);
		return entidade;
	}

	
	/**
	 * Atualiza o campo de edicao padrão do sistema sem validar o codigo ou nome para poder atualizar
	 * apartir da tela de distribuição financeira.
	 *
	 * @param entidade
	 * @return Objeto T
	 */
	public T atualizarBaseSemValidarNomeCodigo(T entidade) {
		if(entidade instanceof ResultadoDistribuicaoRegra) {
			alterarAnnotation(entidade);
		}
		entidade.setEdicao(DataHoraUtilitario.dataUTC());
		repositorio.atualizar(entidade);
		inserirMensagem(entidade);
		return entidade;
	}

	/**
	 * Atualiza o campo de edicao padrão do sistema.
	 *
	 * @param entidade
	 * @return Objeto T
	 */
	public T atualizarBaseFlush(T entidade) {
        validarCodigoEhNomeDuplicado(entidade);
		entidade.setEdicao(DataHoraUtilitario.dataUTC());
		repositorio.atualizarFlush(entidade);
		inserirMensagem(entidade);
		return entidade;
	}
	
	/**
	 * método para fazer a clonagem, tanto dos registros principais quanto do SUB
	 *
	 * @param id
	 * @return Objeto Entidade T
	 */
	public T clonar(Long id) {
		T entidade = null;
		try { 
			entidade = (T) buscarPorId(id).clone();
		}catch (CloneNotSupportedException e){
            log.error(ExceptionUtilitario.montarMensagemErro(e));
		}
		ObjetoUtilitario.limparIdEUUIDClonar(entidade);
		return entidade;
	}
	
	/**
	 * Keys of the current thread's error map, cast unchecked to T; a key may be the incoming item
	 * or the stored one, depending on where importar recorded it.
	 */
	public List<T> retornaListaDeErros() {
		List<T> lista = new ArrayList<>();
		for(Object o : ListaDeErros.get().keySet()) {
			lista.add((T) o) ;
		}
		return lista;
	}

	protected void removeItemExcluidoComIDIgualANulo(T entidade) {
		ObjetoUtilitario.removeItemExcluidoComIDIgualANulo(entidade);
	}

	/**
	 * Retorna a Classe parametrizada.
	 *
	 * @return Class.
	 */
	protected Class<?> getEntidadeParametrizada() {
		return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
	
	private MapaClass getEntidadeMapeada() {		
		return  new MapaClass(getEntidadeParametrizada(), "");
	} 
	
	/*
	 * Zera o status dos registros que não estão marcados como excluídos
	 */
	private void alteraOvalorParaZeroNoRegistroNaoExcluido(List<T> lista) {
		lista.stream().filter(f -> (f.getStatus() != 0)).forEach(r -> {		
			if ((r.getStatus() >> 0 & 0b1) != 1) {
				r.setStatus(0L);
			}		
		});	
	}

	/**
	 * Valida se o código ou o nome já estão cadastrados em uma outra entidade.
	 *
	 * @param entidade T
	 */
	private void validarCodigoEhNomeDuplicado(T entidade) {
		if (ignoreValidar(entidade)) return;

		Long id = isNull(entidade.getId()) ? 0L : entidade.getId();
	    Integer instalacaoId = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, PROPRIEDADE_INSTALACAO);
	    if (Objects.isNull(instalacaoId) && repositorio.existeEntidadeControle()) {
	    	instalacaoId = retornaInstalacao();
		}

		String codigo = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, PROPRIEDADE_CODIGO);
		EntidadeSequenciaR entidadeSequencia = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, PROPRIEDADE_ENTIDADE_SEQUENCIA);
		// Codes are checked only when present and not assigned by an entity sequence.
		if(Objects.nonNull(codigo) && isNull(entidadeSequencia)) {
			Object codigoCadastrado = repositorio.seCodigoJaCadastrado(codigo, id, instalacaoId);

			// The repository signals a clash by returning a Long; any other result passes.
			if (codigoCadastrado instanceof Long) {
                throw new ValidacaoException(
                        "O código informado já está em uso para a tela de "
                                .concat(repositorio.getNomeEntidade()) + codigo);
			}
		}

		String nome = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, PROPRIEDADE_NOME);
		if(Objects.nonNull(nome)) {
			Object nomeCadastrado = repositorio.seNomeJaCadastro(nome, id, instalacaoId);

			// && binds before ||, so the clash condition is a non-empty List or a Long.
			if (nomeCadastrado instanceof List && ((List) nomeCadastrado).size() > 0 || nomeCadastrado instanceof Long) {
                throw new ValidacaoException("O nome informado já está em uso para a tela de "
                        .concat(repositorio.getNomeEntidade()));
			}
		}
	}
	
	/**
	 * Public entry to the same duplicate check, for callers outside the insert and update flow.
	 */
	public void validarPessoaEstabelecimento(T entidade) {
		validarCodigoEhNomeDuplicado(entidade);
	}
	
	/**
	 * Método para inserir arquivos vinculados a entidade.
	 *
	 * @param id de uma entidade que implementa EntidadeBase (T) EntidadeBase.
	 * @param files conjunto de arquivos associados a entidade.
	 * @return Object.
	 * @throws IllegalAccessException - Se essa classe {@code Class} ou seu construtor padrão for {@code private},
	 * a classe é {@code protegido}, ou a classe {@code interface}, classe {@code array}, classe
	 * {@code primitive}, ou {@code void}.
	 * @throws InstantiationException - em caso de falha na inicialização da classe, por exemplo, uma declaração
	 * {@code newInstance} caso em que a exceção é o motivo da falha.
	 */
	@Transactional
	public Object inserirArquivos(Long id, MultipartFile[] files) throws IllegalAccessException, InstantiationException {
		if(Objects.isNull(files) || files.length == 0 ||
				Objects.isNull(id) || id == 0) return null;
			

		List<Object> retorno = new ArrayList<>();

		Class<?> clazz = getEntidadeParametrizada();
		EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
		String uuid = repositorio.buscarUuidPorId(id);
		if(Objects.isNull(entidadeEnum)) throw new RegistroNaoEncontradoException(
				"Entidade no qual está inserindo os arquivos não está mapeada no enumerador (EntidadeEnum), ou não existe.");
	
		EntidadeBase entidade = (EntidadeBase) clazz.newInstance();
		entidade.setId(id);
		entidade.setUuid(uuid);

		Arrays.stream(files).forEach(file -> {
            HashMap<String, Object> item = new HashMap<>();
            String nomeDoArquivoFisico;
            Arquivo arquivo;
		    try {
		        // Example: UUID "abc" and original name "C:\docs\nf.pdf" give "abc-nf.pdf".
		        nomeDoArquivoFisico = entidade.getUuid().concat("-").concat(nomeArquivoSemDiretorio(file.getOriginalFilename()));
		        arquivo = new Arquivo(nomeDoArquivoFisico, file.getBytes(), file.getOriginalFilename());
                gerenciador.save(arquivo, entidade);
            } catch (IOException e) {
                log.error(ExceptionUtilitario.montarMensagemErro(e));
                return;
            }

            item.put("id", entidade.getId());
            item.put("name", file.getOriginalFilename());

            retorno.add(item);
        });
		return retorno;
	}

	/**
	 * Keeps the text after the last '/' or '\', so "a/b\c.txt" gives "c.txt". With neither present
	 * the index is -1 and the whole name is kept. null is returned as is.
	 */
	private static String nomeArquivoSemDiretorio(String nome) {
		if (isNull(nome)) {
			return nome;
		}
		int indice = Math.max(nome.lastIndexOf('/'), nome.lastIndexOf('\\'));
		return nome.substring(indice + 1);
	}

	/**
	 * Obtem o value do arquivo em Base64.
	 *
	 * @param id entidade.
	 * @return String em base64.
	 */
	@Transactional(readOnly = true)
	public String uploadPorId(Long id) throws IllegalAccessException, InstantiationException {
        Class<?> clazz = getEntidadeParametrizada();
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
        if(Objects.isNull(entidadeEnum)) throw new RegistroNaoEncontradoException(
                "Entidade no qual está inserindo os arquivos não está mapeada no enumerador (EntidadeEnum), ou não existe.");
		Arquivo arquivo = gerenciador.retrieve(id, (EntidadeBase) clazz.newInstance());
		if(clazz.newInstance() instanceof PedidoCompra){
			return uploadPorId(arquivo);
		}
		return arquivo.getBase64();
    }

    /**
     * The content bytes play no part in the result. The returned string is the URI built from
     * arquivo.getFullPath() by HttpPut, which throws IllegalArgumentException for a path that is
     * not a valid URI.
     */
    private String uploadPorId(Arquivo arquivo) {
		HttpRequestBase httpRequestBase = new HttpPut(arquivo.getFullPath());
		S3ObjectInputStream s3ObjectInputStream = new S3ObjectInputStream(new ByteArrayInputStream(arquivo.getBase64().getBytes()), httpRequestBase);
		return s3ObjectInputStream.getHttpRequest().getURI().toString();
	}

	/**
	 * Remove o arquivo.
	 *
	 * @param id do arquivo no banco de dados.
	 */
	@Transactional
	public void deleteUploadPorId(Long id) throws IllegalAccessException, InstantiationException {
		deleteUploadPorId(id, getEntidadeParametrizada());
	}

	/**
	 * Remove o arquivo, só se for de uma entidade da classe informada.
	 *
	 * @param id do arquivo no banco de dados.
	 * @param clazz classe da entidade dona do arquivo.
	 */
	@Transactional
	public void deleteUploadPorId(Long id, Class<?> clazz) throws IllegalAccessException, InstantiationException {
		gerenciador.delete(id, (EntidadeBase) clazz.newInstance());
	}
	
	public Integer retornaInstalacao() {	
		return repositorio.retornaInstalacao();	
	}

	/**
	 * The Boolean constants are unboxed to the primitive result.
	 */
	private boolean ignoreValidar(T entidade) {
		return entidade instanceof ListaMaterial
				|| entidade instanceof RoteiroProducao
				? TRUE : FALSE;
	}

	/**
	 * Uses the current number of the first sequence registered for clazz in the given
	 * establishment. With no sequence, or no current number, it falls back to prefix + "-" + the
	 * UUID's first 8 characters. Prefix "NF" and UUID "1234abcd-..." give "NF-1234abcd". clazz
	 * must be in EntidadeEnum and uuid at least 8 characters long.
	 */
	protected EntidadeSequenciaAtualDTO gerarSequencia(String uuid, Class<?> clazz,	String prefix, Long estabelecimentoId)
	{
		List<EntidadeSequenciaDTO> entidadeSequencia = (List<EntidadeSequenciaDTO>) entidadeSequencia(clazz);
		EntidadeSequenciaAtualDTO sequencia;
		if (!entidadeSequencia.isEmpty())
		{
			sequencia = entidadeSequenciaServico.sequenciaAtual(entidadeSequencia.get(0).getId(), estabelecimentoId);

			if (isNull(sequencia.getNumeroAtual())) {
				sequencia.setNumeroAtual(prefix.concat("-").concat(uuid.substring(0, 8)));
			}
		} else {
			sequencia = new EntidadeSequenciaAtualDTO(prefix.concat("-").concat(uuid.substring(0, 8)));
		}
		return sequencia;
	}

	/**
	 * Only methods declared directly on nf's class are scanned. Sorting by the first two letters
	 * of the name puts "ge" before "se", so getOperacao is read before setOperacao uses its value.
	 * A null operation throws AplicacaoException; reflection errors are logged.
	 */
	public OperacaoRR getOperacaos(T nf) {
		Method[] metodos = nf.getClass().getDeclaredMethods();
		OperacaoRR operacao = null;
		List<Method> metodoLista = Arrays.stream(metodos).filter(m1 -> m1.getName()
		.contains("Operacao"))
		.sorted((m1, m2) -> m1.getName().substring(0, 2).compareTo(m2.getName().substring(0, 2)))
		.collect(Collectors.toList());
		for (Method opMetodo : metodoLista) {
			opMetodo.setAccessible(true);
			if (opMetodo.getName().equals("getOperacao")) {
				try {
					Object obj = opMetodo.invoke(nf);
					operacao = (OperacaoRR) obj;
					if (Objects.isNull(obj)) {
						throw new AplicacaoException("Operação não foi informado.");
					}
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
				}

			} else if (opMetodo.getName().equals("setOperacao")) {
				inserirOperacao(operacao, nf, opMetodo);
			}
		}
		return operacao;
	}
	
	/**
	 * If the operation lacks its stock, financial or fiscal part, the full reduced operation is
	 * reloaded by id and set back through the given setter.
	 */
	private void inserirOperacao(OperacaoRR operacao, T nf, Method opMetodo) {
		if (Objects.nonNull(operacao) && (Objects.isNull(operacao.getEstoque()) || Objects.isNull(operacao.getFinanceiro()) || Objects.isNull(operacao.getFiscal()))) try {
			opMetodo.invoke(nf, opServico.buscarOperacaoReduzidoPorId(operacao.getId()));
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * When the invoice's operation has an id, it is replaced by the reduced operation loaded from
	 * the operation service.
	 */
	private void inserirOperacao(NFSaida nfSaida) {
		if (Objects.nonNull(nfSaida.getOperacao().getId())) {
			OperacaoRR operacao = opServico.buscarOperacaoReduzidoPorId(nfSaida.getOperacao().getId());
			nfSaida.setOperacao(operacao);
		}
	}

	/**
	 * Recurses into every field whose declared type is exactly java.util.List, so list elements
	 * must be entities. Fields marked MozaikoDetach have their OneToOne cascade rewritten, but
	 * only when the entity has a positive id.
	 */
	public void alterarAnnotation(T entidade) {
		Field[] fields = entidade.getClass().getDeclaredFields();
		Arrays.stream(fields).forEach(field -> {
			field.setAccessible(true);
			boolean isList = field.getType().getName().equals("java.util.List");
			if(isList) {
				List<T> list = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, field.getName());
				list.forEach(this::alterarAnnotation);
			}
			MozaikoDetach detach =  field.getAnnotation(MozaikoDetach.class);
			if (Objects.nonNull(detach) && Objects.nonNull(entidade.getId()) && entidade.getId() > 0) {
				detach(field);
			}
		});
	}

	/**
	 * The field must carry OneToOne. The annotation's invocation handler exposes its values map,
	 * memberValues, where cascade is replaced by DETACH alone. This depends on the JVM allowing
	 * reflective access to its annotation internals. The check before the change expects the
	 * stored value to be a CascadeType array, whose class name contains
	 * "javax.persistence.CascadeType"; anything else throws.
	 */
	private void detach(Field field) {
		OneToOne one = field.getAnnotation(OneToOne.class);
		Object handler = Proxy.getInvocationHandler(one);
		Field[] campos = handler.getClass().getDeclaredFields();
		Arrays.stream(campos).forEach(f -> {
			f.setAccessible(true);
			if(f.getName().equals("memberValues")) {
				Map<String, Object> memberValues;
				try {
					memberValues = (Map<String, Object>) f.get(handler);
				} catch (IllegalArgumentException | IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				Object oldValue = memberValues.get("cascade");
				if (oldValue == null || !oldValue.getClass().getName().contains(CascadeType.class.getName())) {
					throw new IllegalArgumentException();
				}
				CascadeType[] cascadeTypes = { CascadeType.DETACH };
				memberValues.put("cascade", cascadeTypes );
			}
		});
	}

	/**
	 * Exposes the injected decimal-places helper to callers outside the subclass.
	 */
	public CasasDecimais casasDecimais() { return casasDecimais; }

	/**
	 * Each concrete service defines how an object is rendered as CSV.
	 */
	protected abstract String exportarCsv(Object object);
}
