/*
 * Turns exceptions thrown out of the web controllers into an APIRetorno body with a chosen HTTP
 * status. For each thrown exception, Spring picks the handler here whose declared type is nearest
 * in the exception's class hierarchy, so the Exception catch-all runs only when nothing closer
 * matches. Order(Integer.MIN_VALUE) gives this advice the highest precedence among controller
 * advices. Most handlers log the exception and return text built by
 * ExceptionUtilitario.montarMensagemErro; a few return fixed text or the raw message instead. Two
 * private helpers are shared: preencherListaErrosDeValidacao turns bean-validation violations into
 * "O campo X msg" lines, and getErrorHttpMessageException picks the message for request and
 * response conversion failures.
 */
package br.com.quademex.security.interceptor;

import br.com.norterel.exception.LicencaException;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.adm.ApropriacaoTipoException;
import br.com.norterel.framework.exception.adm.ClassificacaoTipoException;
import br.com.norterel.framework.exception.adm.CustoAvaliacaoRegraTipoException;
import br.com.norterel.framework.exception.adm.CustoTipoException;
import br.com.norterel.framework.exception.adm.CustoTipoValorException;
import br.com.norterel.framework.exception.adm.DocumentoCampoException;
import br.com.norterel.framework.exception.adm.DocumentoException;
import br.com.norterel.framework.exception.adm.EstabelecimentoConfigCnaeException;
import br.com.norterel.framework.exception.adm.MascaraException;
import br.com.norterel.framework.exception.adm.NcmException;
import br.com.norterel.framework.exception.adm.PessoaException;
import br.com.norterel.framework.exception.adm.PessoaFuncaoException;
import br.com.norterel.framework.exception.adm.PrecoProdutoException;
import br.com.norterel.framework.exception.adm.ProdutoEspecificoException;
import br.com.norterel.framework.exception.adm.ProdutoException;
import br.com.norterel.framework.exception.adm.TipoDespesaAdicionalException;
import br.com.norterel.framework.exception.adm.TipoTabelaPrecoException;
import br.com.norterel.framework.exception.adm.TipoUnidadeMedidaException;
import br.com.norterel.framework.exception.adm.UnidadeException;
import br.com.norterel.framework.exception.compra.DocumentoCompraException;
import br.com.norterel.framework.exception.compra.PedidoCompraPagamentoStatusParcelaException;
import br.com.norterel.framework.exception.compra.PedidoCompraStatusException;
import br.com.norterel.framework.exception.comum.DistribuicaoTipoException;
import br.com.norterel.framework.exception.comum.ListaVaziaException;
import br.com.norterel.framework.exception.comum.MetodoNaoImplementadoException;
import br.com.norterel.framework.exception.comum.RegistroDuplicadoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.SemConteudoException;
import br.com.norterel.framework.exception.comum.TokenException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.exception.estoque.ContagemException;
import br.com.norterel.framework.exception.estoque.CustoAvaliacaoRelatorioException;
import br.com.norterel.framework.exception.estoque.ProdutoEstoqueMovimentoAgruparException;
import br.com.norterel.framework.exception.estoque.ProdutoEstoqueMovimentoOrdenarException;
import br.com.norterel.framework.exception.estoque.StatusMovimentoEstoqueException;
import br.com.norterel.framework.exception.estoque.TipoEncerramentoException;
import br.com.norterel.framework.exception.estoque.TipoException;
import br.com.norterel.framework.exception.financeiro.BalanceteFinanceiroException;
import br.com.norterel.framework.exception.financeiro.CalculoException;
import br.com.norterel.framework.exception.financeiro.EspecieException;
import br.com.norterel.framework.exception.financeiro.NivelDuplicadoMesmoPlanoException;
import br.com.norterel.framework.exception.financeiro.TipoPeriodoException;
import br.com.norterel.framework.exception.financeiro.TituloNaturezaException;
import br.com.norterel.framework.exception.financeiro.TituloPagarStatusException;
import br.com.norterel.framework.exception.fiscal.AbrangenciaTributoException;
import br.com.norterel.framework.exception.fiscal.CertificadoInvalidoException;
import br.com.norterel.framework.exception.fiscal.ClassificacaoTributoException;
import br.com.norterel.framework.exception.fiscal.CrtEstadualException;
import br.com.norterel.framework.exception.fiscal.CrtFederalException;
import br.com.norterel.framework.exception.fiscal.CrtMunicipalException;
import br.com.norterel.framework.exception.fiscal.DANFeException;
import br.com.norterel.framework.exception.fiscal.DFSequenciaException;
import br.com.norterel.framework.exception.fiscal.DFeValidacaoException;
import br.com.norterel.framework.exception.fiscal.EspecieTributoException;
import br.com.norterel.framework.exception.fiscal.IndicadorEscalaRelevanteException;
import br.com.norterel.framework.exception.fiscal.IndicadorIEException;
import br.com.norterel.framework.exception.fiscal.IndicadorLocalDestinoOperacaoException;
import br.com.norterel.framework.exception.fiscal.IndicadorPagamentoException;
import br.com.norterel.framework.exception.fiscal.ModalidadeBCException;
import br.com.norterel.framework.exception.fiscal.ModalidadeBCSTException;
import br.com.norterel.framework.exception.fiscal.MotivoDesoneracaoException;
import br.com.norterel.framework.exception.fiscal.NFeRetornoException;
import br.com.norterel.framework.exception.fiscal.PerfilEFDException;
import br.com.norterel.framework.exception.fiscal.TipoImpressaoException;
import br.com.norterel.framework.exception.fiscal.TipoTributoException;
import br.com.norterel.framework.exception.integracao.DiaSemanaAgendamentoIntegracaoDiaException;
import br.com.norterel.framework.exception.integracao.OrigemMensagemMQException;
import br.com.norterel.framework.exception.integracao.TipoAgendamentoIntegracaoHorarioException;
import br.com.norterel.framework.exception.integracao.TipoMensagemMQRetornoException;
import br.com.norterel.framework.exception.manufatura.OrdemProducaoMovimentoTipoException;
import br.com.norterel.framework.exception.manufatura.OrdemProducaoSituacaoException;
import br.com.norterel.framework.exception.manufatura.OrdemProducaoTipoException;
import br.com.norterel.framework.exception.manufatura.RecursoProdutivoException;
import br.com.norterel.framework.exception.manufatura.TipoAtividadeException;
import br.com.norterel.framework.exception.seguranca.AutenticacaoException;
import br.com.norterel.framework.exception.sistema.InstalacaoLocalException;
import br.com.norterel.framework.exception.sistema.RelatorioPersonalizadoException;
import br.com.norterel.framework.exception.sistema.RelatorioPersonalizadoSumarizacaoTipoException;
import br.com.norterel.framework.exception.uniao.AmbienteWebEnumException;
import br.com.norterel.framework.exception.uniao.EmissaoModalidadeEnumException;
import br.com.norterel.framework.exception.uniao.MoedaException;
import br.com.norterel.framework.exception.uniao.TipoWebEnumException;
import br.com.norterel.framework.exception.venda.BaseCalculoTipoException;
import br.com.norterel.framework.exception.venda.DescontoTipoException;
import br.com.norterel.framework.exception.venda.DiaDisponibilidadeException;
import br.com.norterel.framework.exception.venda.HorarioTipoException;
import br.com.norterel.framework.exception.venda.SituacaoComissaoMovimentoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;

import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.persistence.PersistenceException;
import javax.print.PrintException;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.postgresql.util.PSQLException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.annotation.Order;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

/**
 * Trata as exceções lançadas pelos serviços web.
 * <ul>
 * <li>{@code @ResponseBody} - O retorno é gravado no corpo da resposta.</li>
 * <li>{@code @ResponseStatus} - Define o codigo HTTP STATUS da resposta.</li>
 * <li>{@code @ExceptionHandler} - Recebe a exceção para montar o retorno.</li>
 * <li>{@code @ControllerAdvice} - Afeta todos os controllers.</li>
 * </ul>
 */
@ControllerAdvice
@Order(Integer.MIN_VALUE)
public class WebApiExceptionAdvice {

	/**
	 * Shared by every handler and by both private helpers. Each handler logs before it builds its
	 * response, so the full stack trace reaches the server log even where the client only receives
	 * a fixed message.
	 */
	private static Logger LOG = LoggerFactory.getLogger(WebApiExceptionAdvice.class);

	/**
	 * Injected by Spring and read only by the MethodArgumentNotValidException handler, which uses
	 * it to resolve each FieldError's codes and arguments into text for the current request
	 * locale.
	 */
	@Autowired
	private MessageSource messageSource;

	/**
	 * Duplicate records answer 409 Conflict. Unlike most handlers here, this one passes the
	 * exception object itself to APIRetorno.retornoErro rather than a message string, so the
	 * body's text depends on that overload.
	 */
	@ExceptionHandler(RegistroDuplicadoException.class)
	@ResponseStatus(HttpStatus.CONFLICT)
	@ResponseBody
	public APIRetorno interceptaErroRegistroDuplicado(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ex);
	}

	/**
	 * Bean-validation failures reported as javax.validation.ConstraintViolationException answer
	 * 422 with one line per distinct field message. There is no logging in the handler itself,
	 * because the helper logs each violation as it converts it.
	 */
	@ExceptionHandler(ConstraintViolationException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaErroConstraintViolationException(final ConstraintViolationException ex) {
		// The set is presized to the number of violations. Because it is a HashSet, two violations
		// that render to the same "O campo ..." text collapse into one entry and no order is kept,
		// so clients must not rely on the order of the lines.
		final Set<String> erros = new HashSet<>(ex.getConstraintViolations().size());
		this.preencherListaErrosDeValidacao(ex.getConstraintViolations(), erros);
		// The summary is fixed text shared with the MethodArgumentNotValidException handler; the
		// per-field details travel in erros.
		return APIRetorno.retornoErro("Os dados informados não são válidos.", erros);
	}

	/**
	 * Business validation errors answer 422, the same status and body shape used by the
	 * IllegalArgumentException and IllegalStateException handlers just below.
	 */
	@ExceptionHandler(ValidacaoException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaErroValidacaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		// montarMensagemErro builds the client-facing text from the exception. Most handlers in
		// this class make the same call, so changing that utility changes almost every error body.
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Because Spring matches the nearest handled type, JDK subclasses of IllegalArgumentException
	 * such as NumberFormatException also arrive here and answer 422, unless some closer handler
	 * exists.
	 */
	@ExceptionHandler(IllegalArgumentException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaErroIllegalArgumentException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * The parameter is typed Exception, but Spring invokes this method only for
	 * IllegalStateException and its subclasses that have no closer handler.
	 */
	@ExceptionHandler(IllegalStateException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaErroIllegalStateException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * A missing record answers 404, and the message still goes through montarMensagemErro.
	 */
	@ExceptionHandler(RegistroNaoEncontradoException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroRegistroNaoEncontradoException(final RegistroNaoEncontradoException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Answers 409 like duplicate records, but the text is built by montarMensagemErro instead of
	 * being taken from the exception object.
	 */
	@ExceptionHandler(NivelDuplicadoMesmoPlanoException.class)
	@ResponseStatus(HttpStatus.CONFLICT) // 409
	@ResponseBody
	public APIRetorno interceptaErroNivelDuplicadoMesmoPlanoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring Security's AuthenticationException and the application's AutenticacaoException both
	 * answer 401. Both hand the exception itself to retornoErro, as the duplicate-record handler
	 * does.
	 */
	@ExceptionHandler(AuthenticationException.class)
	@ResponseStatus(HttpStatus.UNAUTHORIZED)
	@ResponseBody
	public APIRetorno interceptaErroAuthenticationException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ex);
	}

	@ExceptionHandler(AutenticacaoException.class)
	@ResponseStatus(HttpStatus.UNAUTHORIZED)
	@ResponseBody
	public APIRetorno interceptaErroAutenticacaoException(final AutenticacaoException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ex);
	}

	/**
	 * Integrity violations from Spring's data-access layer answer 409 with fixed text. The
	 * underlying constraint and SQL detail go only to the log and never into the body.
	 */
	@ExceptionHandler(DataIntegrityViolationException.class)
	@ResponseStatus(HttpStatus.CONFLICT)
	@ResponseBody
	public APIRetorno interceptaErroDataIntegrityViolationException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(
				"Sua solicitação não pode ser atendida, pois houve uma tentativa de violação de integridade dos dados.");
	}

	/**
	 * Catch-all, used only when no handler in this class declares a type closer to the thrown
	 * exception. Adding a more specific handler therefore takes that exception away from this 502
	 * path.
	 */
	@ExceptionHandler(Exception.class)
	@ResponseStatus(HttpStatus.BAD_GATEWAY) // 502
	@ResponseBody
	public APIRetorno interceptaErroException(final Exception ex) {
		final Set<String> erros = new HashSet<>();
		// The detail is built once and used both as the log text and as the single entry of erros,
		// so the log line and the client detail always match. The summary is fixed.
		final String erro = ExceptionUtilitario.montarMensagemErro(ex);
		LOG.error(erro, ex);
		erros.add(erro);
		return APIRetorno.retornoErro("Não foi possível atender sua solicitação.", erros);
	}

	/**
	 * Document field errors answer 400. DocumentoCampoException and DocumentoException have
	 * separate handlers, so if one type extends the other, the nearer declared type decides which
	 * method runs; both currently produce the same kind of response.
	 */
	@ExceptionHandler(DocumentoCampoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoDocumentoCampoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(DocumentoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroDocumentoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * The registry and tax handlers from NcmException through ProdutoException all follow the same
	 * pattern: they log, then answer 400 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(NcmException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroNcmException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(PessoaException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroPessoaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoTributoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoTributoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(EspecieTributoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroEspecieTributoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ClassificacaoTributoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroClassificacaoTributoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(AbrangenciaTributoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroAbrangenciaTributoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(PessoaFuncaoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroPessoaFuncaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ProdutoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroProdutoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Any TokenException answers 401 with the fixed text "Acesso expirado, faça login novamente.",
	 * whatever its own message says. The original message is only logged.
	 */
	@ExceptionHandler(TokenException.class)
	@ResponseStatus(HttpStatus.UNAUTHORIZED)
	@ResponseBody
	public APIRetorno interceptaErroExpiredJwtException(final TokenException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro("Acesso expirado, faça login novamente.");
	}

	/**
	 * Unit, unit-of-measure and price-table type errors answer 400 with the text from
	 * montarMensagemErro.
	 */
	@ExceptionHandler(UnidadeException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroUnidadeException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoUnidadeMedidaException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoUnidadeMedidaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoTabelaPrecoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoTabelaPrecoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Of the three purchase handlers, only PedidoCompraPagamentoStatusParcelaException answers
	 * 404. DocumentoCompraException and PedidoCompraStatusException answer 400, so clients that
	 * branch on status see different codes within the same area.
	 */
	@ExceptionHandler(DocumentoCompraException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroDocumentoCompraException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(PedidoCompraPagamentoStatusParcelaException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroPedidoCompraPagamentoStatusParcelaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(PedidoCompraStatusException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroPedidoCompraStatusException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring Security's access denial answers 403 with fixed text that points the user to their
	 * permissions. The exception's own message is only logged.
	 */
	@ExceptionHandler(AccessDeniedException.class)
	@ResponseStatus(HttpStatus.FORBIDDEN) // 403
	@ResponseBody
	public APIRetorno interceptaErroAccessDeniedException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro("Recurso não disponível, verifique sua permissão para acessá-lo.");
	}

	/**
	 * The stock handlers from here through TipoException (grouping, ordering, counting, movement
	 * status and closing type) all answer 400 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(ProdutoEstoqueMovimentoAgruparException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroProdutoEstoqueAgruparException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ProdutoEstoqueMovimentoOrdenarException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroProdutoEstoqueOrdenarException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ContagemException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroContagemException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(StatusMovimentoEstoqueException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroStatusMovimentoEstoqueException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoEncerramentoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoEncerramentoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * The CalculoException and EspecieException handlers declare their exact types as the
	 * parameter, unlike most handlers, which take Exception. The response is the same 400 shape
	 * either way.
	 */
	@ExceptionHandler(CalculoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCalculoException(final CalculoException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(EspecieException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroEspecieException(final EspecieException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TituloNaturezaException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTituloNaturezaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(DFSequenciaException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroDFSequenciaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * TituloPagarStatusException always answers with the fixed text "Status inválido.", whatever
	 * message it carries; the detail is only logged.
	 */
	@ExceptionHandler(TituloPagarStatusException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroTituloPagarStatusException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro("Status inválido.");
	}

	/**
	 * From MoedaException through TipoPeriodoException, the handlers answer 404 rather than 400.
	 * That run includes the four exceptions from the integracao package.
	 */
	@ExceptionHandler(MoedaException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroMoedaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(DiaSemanaAgendamentoIntegracaoDiaException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroDiaSemanaAgendamentoIntegracaoDiaException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(OrigemMensagemMQException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroOrigemMensagemMQException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoMensagemMQRetornoException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroTipoMensagemMQRetornoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoAgendamentoIntegracaoHorarioException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroTipoAgendamentoIntegracaoHorarioException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoPeriodoException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND) // 404
	@ResponseBody
	public APIRetorno interceptaErroTipoPeriodoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		// The exception's message is sent as-is instead of going through montarMensagemErro, so
		// the body holds exactly the text the exception was built with.
		return APIRetorno.retornoErro(ex.getMessage());
	}

	/**
	 * The three Crt handlers, together with PerfilEFD, ProdutoEspecifico and
	 * EstabelecimentoConfigCnae, all answer 400 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(CrtFederalException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCrtFederalException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(CrtEstadualException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCrtEstadualException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(CrtMunicipalException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCrtMunicipalException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(PerfilEFDException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroPerfilEFDException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ProdutoEspecificoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroProdutoEspecificoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(EstabelecimentoConfigCnaeException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroEstabelecimentoConfigCnaeException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Answers 501 with the fixed text "Metodo não implementado"; the thrown message reaches only
	 * the log.
	 */
	@ExceptionHandler(MetodoNaoImplementadoException.class)
	@ResponseStatus(HttpStatus.NOT_IMPLEMENTED) // 501
	@ResponseBody
	public APIRetorno interceptaErroMetodoNaoImplementadoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro("Metodo não implementado");
	}

	/**
	 * Production resource and activity type errors answer 400 with the text from
	 * montarMensagemErro.
	 */
	@ExceptionHandler(RecursoProdutivoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroRecursoProdutivoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoAtividadeException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoAtividadeException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * InstalacaoLocalException and the MascaraException handler below answer 422 rather than the
	 * 400 used by their neighbouring handlers.
	 */
	@ExceptionHandler(InstalacaoLocalException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaInstalacaoLocalException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(MascaraException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaErroMascaraException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring MVC raises this when a path is mapped but not for the HTTP verb that was used.
	 */
	@ExceptionHandler(HttpRequestMethodNotSupportedException.class)
	@ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED) // 405
	@ResponseBody
	public APIRetorno interceptaErroHttpRequestMethodNotSupportedException(
			final HttpRequestMethodNotSupportedException ex) {
		LOG.error(ex.getMessage(), ex);
		// getMethod returns the verb of the request, so a DELETE sent to a GET-only route produces
		// "Método http DELETE não suportado para a requisição."
		return APIRetorno.retornoErro(String.format("Método http %s não suportado para a requisição.", ex.getMethod()));
	}

	/**
	 * A request body that is missing or cannot be converted answers 400. The helper does the
	 * logging and chooses which level of the cause chain to show.
	 */
	@ExceptionHandler(HttpMessageNotReadableException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroHttpMessageNotReadableException(final HttpMessageNotReadableException ex) {
		return this.getErrorHttpMessageException(ex);
	}

	/**
	 * Also answers 400 through the same helper, although this exception comes from writing the
	 * response rather than from reading the request.
	 */
	@ExceptionHandler(HttpMessageNotWritableException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroHttpMessageNotWritableException(final HttpMessageNotWritableException ex) {
		return this.getErrorHttpMessageException(ex);
	}

	/**
	 * Raised when a validated request argument fails bean validation during binding. It answers
	 * 422 with one line per field error.
	 */
	@ExceptionHandler(MethodArgumentNotValidException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaMethodArgumentNotValidException(MethodArgumentNotValidException ex) {
		LOG.error(ex.getMessage(), ex);
		BindingResult result = ex.getBindingResult();
		// Only field-level errors are read. Object-level (global) errors in the BindingResult do
		// not appear in the response.
		List<FieldError> fieldErrors = result.getFieldErrors();
		final Set<String> erros = new HashSet<>();
		for (final FieldError err : fieldErrors) {
			// The MessageSource resolves the FieldError's codes for the request locale, falling
			// back to the error's default message, and the field name is put in front. For
			// example, a field "nome" whose resolved message is M becomes "O campo nome M".
			erros.add(
					String.format("O campo %s %s", err.getField(), messageSource.getMessage(err, LocaleContextHolder.getLocale())));
		}
		// Uses the same summary as the ConstraintViolationException handler, so both validation
		// paths give clients one format.
		return APIRetorno.retornoErro("Os dados informados não são válidos.", erros);
	}

	/**
	 * SemConteudoException is treated as a normal outcome. It is logged at info level and answered
	 * with status 204 through retornoOk, not retornoErro. HTTP defines a 204 response as having no
	 * content, so clients should take the status alone as the answer.
	 */
	@ExceptionHandler(SemConteudoException.class)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	public APIRetorno interceptaErroSemConteudoException(final Exception ex) {
		LOG.info(ex.getMessage(), ex);
		return APIRetorno.retornoOk(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ListaVaziaException.class)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	public APIRetorno interceptaErroListaVaziaException(final Exception ex) {
		LOG.info(ex.getMessage(), ex);
		// Also answers 204 through retornoOk, but the payload is an empty ArrayList rather than
		// the exception's message.
		return APIRetorno.retornoOk(new ArrayList<>());
	}

	/**
	 * Spring's transaction infrastructure raises TransactionSystemException when a commit fails.
	 * Here it answers 400 and is logged at info level.
	 */
	@ExceptionHandler(TransactionSystemException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaTransactionSystemException(final Exception ex) {
		LOG.info(ex.getMessage(), ex);
		final Set<String> erros = new HashSet<>();
		// The cause chain is matched by simple class name, not by instanceof. The first cause must
		// be named RollbackException and its cause ConstraintViolationException, the chain a JPA
		// commit rejected by bean validation usually produces. Only that shape lists the
		// violations.
		if (Objects.nonNull(ex.getCause()) && ex.getCause().getClass().getSimpleName().equals("RollbackException")) {
			if (Objects.nonNull(ex.getCause().getCause())
					&& ex.getCause().getCause().getClass().getSimpleName().equals("ConstraintViolationException")) {
				// Reuses the shared helper, so these violations render in the same "O campo X msg"
				// form as the 422 validation handlers, under the generic "Não foi possível atender
				// sua solicitação." summary.
				this.preencherListaErrosDeValidacao(((ConstraintViolationException) ex.getCause().getCause()).getConstraintViolations(), erros);
				return APIRetorno.retornoErro("Não foi possível atender sua solicitação.", erros);
			} else {
				// A RollbackException with any other cause falls back to the transaction
				// exception's own message.
				return APIRetorno.retornoErro(ex.getMessage());
			}
		} else {
			// With no cause, or a cause of another name, the body is likewise the raw message of
			// the TransactionSystemException.
			return APIRetorno.retornoErro(ex.getMessage());
		}
	}

	/**
	 * Custom report errors answer 422 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(RelatorioPersonalizadoException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaRelatorioPersonalizadoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring MVC raises this when the Accept header asks for a media type the endpoint cannot
	 * produce, so it answers 406.
	 */
	@ExceptionHandler(HttpMediaTypeNotAcceptableException.class)
	@ResponseStatus(HttpStatus.NOT_ACCEPTABLE)
	@ResponseBody
	public APIRetorno interceptaHttpMediaTypeNotAcceptableException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Covers runtime arithmetic failures such as integer division by zero, or a BigDecimal
	 * division with no exact result. They answer 400 rather than going to the 502 catch-all.
	 */
	@ExceptionHandler(ArithmeticException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaArithmeticException(final ArithmeticException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring MVC raises this when the request's Content-Type is not one the endpoint consumes, so
	 * it answers 415.
	 */
	@ExceptionHandler(HttpMediaTypeNotSupportedException.class)
	@ResponseStatus(HttpStatus.UNSUPPORTED_MEDIA_TYPE)
	@ResponseBody
	public APIRetorno interceptaHttpMediaTypeNotSupportedException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * A JPA PersistenceException that reaches this class answers 502, the same status as the
	 * catch-all, but its body may name a constraint.
	 */
	@ExceptionHandler(PersistenceException.class)
	@ResponseStatus(HttpStatus.BAD_GATEWAY) // 502
	@ResponseBody
	public APIRetorno interceptaPersistenceException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		// The constraint is named only when the direct cause is Hibernate's
		// ConstraintViolationException and that exception's own cause is a PostgreSQL
		// PSQLException.
		if (Objects.nonNull(ex.getCause())
				&& ex.getCause() instanceof org.hibernate.exception.ConstraintViolationException) {
			org.hibernate.exception.ConstraintViolationException cause = (org.hibernate.exception.ConstraintViolationException) ex
					.getCause();
			if (Objects.nonNull(ex.getCause().getCause()) && ex.getCause().getCause() instanceof PSQLException) {
				// The text shows getConstraintName. For example, a constraint named
				// uk_produto_codigo gives "Problema de violação da coluna uk_produto_codigo."
				return APIRetorno.retornoErro(String.format("Problema de violação da coluna %s.", cause.getConstraintName()));
			}
		}
		// Every other shape, including a Hibernate constraint violation whose cause is not a
		// PSQLException, returns the raw message of the PersistenceException.
		return APIRetorno.retornoErro(ex.getMessage());
	}

	/**
	 * The three production-order handlers answer 400.
	 */
	@ExceptionHandler(OrdemProducaoMovimentoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroOrdemProducaoMovimentoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(OrdemProducaoSituacaoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroOrdemProducaoSituacaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		// Of those three, only OrdemProducaoSituacaoException returns its raw message instead of
		// the text from montarMensagemErro.
		return APIRetorno.retornoErro(ex.getMessage());
	}

	@ExceptionHandler(OrdemProducaoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroOrdemProducaoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * The web type, web environment, issuing-mode and print-type handlers, through
	 * TipoImpressaoException, all answer 400 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(TipoWebEnumException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoWebEnumException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(AmbienteWebEnumException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroAmbienteWebEnumException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(EmissaoModalidadeEnumException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroEmissaoModalidadeEnumException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoImpressaoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoImpressaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(BalanceteFinanceiroException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaDREException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		// Answers 422 with the exception's raw message, not the text from montarMensagemErro.
		return APIRetorno.retornoErro(ex.getMessage());
	}

	/**
	 * The type handlers from RelatorioPersonalizadoSumarizacaoTipoException through
	 * TipoDespesaAdicionalException all answer 400.
	 */
	@ExceptionHandler(RelatorioPersonalizadoSumarizacaoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroRelatorioPersonalizadoSumarizacaoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ApropriacaoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroApropriacaoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ClassificacaoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroClassificacaoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(CustoAvaliacaoRegraTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCustoAvaliacaoRegraTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(CustoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCustoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(CustoTipoValorException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroCustoTipoValorException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		// CustoTipoValorException is the only handler in that run that returns its raw message
		// instead of the text from montarMensagemErro.
		return APIRetorno.retornoErro(ex.getMessage());
	}

	@ExceptionHandler(DistribuicaoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroDistribuicaoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(TipoDespesaAdicionalException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroTipoDespesaAdicionalException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * DANFeException answers 422, while the ModalidadeBC, ModalidadeBCST and MotivoDesoneracao
	 * handlers that follow answer 400.
	 */
	@ExceptionHandler(DANFeException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
	@ResponseBody
	public APIRetorno interceptaErroDANFeException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ModalidadeBCException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroModalidadeBCException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(ModalidadeBCSTException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroModalidadeBCSTException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(MotivoDesoneracaoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroMotivoDesoneracaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * IndicadorEscalaRelevanteException answers 422, unlike the 400 used for
	 * IndicadorPagamentoException just below.
	 */
	@ExceptionHandler(IndicadorEscalaRelevanteException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaErroIndicadorEscalaRelevanteException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(IndicadorPagamentoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroIndicadorPagamentoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Cost evaluation report errors answer 422 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(CustoAvaliacaoRelatorioException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaCustoAvaliacaoRelatorioException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring MVC raises this when a path variable or request parameter cannot be converted to the
	 * controller parameter's type, such as "abc" for a Long id, so it answers 400.
	 */
	@ExceptionHandler(MethodArgumentTypeMismatchException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaMethodArgumentTypeMismatchException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * NFeRetornoException and DFeValidacaoException both answer 422 with the text from
	 * montarMensagemErro.
	 */
	@ExceptionHandler(NFeRetornoException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaErroNFeRetornoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(DFeValidacaoException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaErroDFeValidacaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * IndicadorIEException and IndicadorLocalDestinoOperacaoException both answer 400.
	 */
	@ExceptionHandler(IndicadorIEException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroIndicadorIEException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(IndicadorLocalDestinoOperacaoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroIndicadorLocalDestinoOperacaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Any exception extending AplicacaoException that has no closer handler here is answered 400
	 * by this method rather than 502 by the catch-all.
	 */
	@ExceptionHandler(AplicacaoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno aplicacaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Invalid certificate errors answer 400 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(CertificadoInvalidoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno certificadoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Product price errors answer 422 rather than 400.
	 */
	@ExceptionHandler(PrecoProdutoException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaErroPrecoProdutoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * The venda package handlers, from BaseCalculoTipoException through
	 * SituacaoComissaoMovimentoException, all answer 400 with the text from montarMensagemErro.
	 */
	@ExceptionHandler(BaseCalculoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroBaseCalculoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(DescontoTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroDescontoTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(DiaDisponibilidadeException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroDiaDisponibilidadeException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(HorarioTipoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroHorarioTipoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	@ExceptionHandler(SituacaoComissaoMovimentoException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST) // 400
	@ResponseBody
	public APIRetorno interceptaErroSituacaoComissaoMovimentoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Spring raises this when a multipart upload exceeds the configured size limit, so it answers
	 * 413.
	 */
	@ExceptionHandler(MaxUploadSizeExceededException.class)
	@ResponseStatus(HttpStatus.PAYLOAD_TOO_LARGE)
	@ResponseBody
	public APIRetorno maxUploadSizeExceededException(final MaxUploadSizeExceededException ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * A licence failure answers 403, the same status as access denial. Unlike that handler, the
	 * body carries the exception's own text through montarMensagemErro.
	 */
	@ExceptionHandler(LicencaException.class)
	@ResponseStatus(HttpStatus.FORBIDDEN)
	@ResponseBody
	public APIRetorno interceptaSoftawareNaoLicenciadoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ExceptionUtilitario.montarMensagemErro(ex));
	}

	/**
	 * Any PrintException answers 400 with fixed text about failing to print the production order
	 * because no printer was found, whatever the actual cause. The real message goes only to the
	 * log.
	 */
	@ExceptionHandler(PrintException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public APIRetorno interceptaErroDeEImpressaoException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro("Não foi possível gravar o pedido, motivo: Falha na impressão da comanda "
				+ "de produção, impressora não encontrada.");
	}

	/**
	 * KeyStoreException answers 422 with its raw message passed through unchanged.
	 */
	@ExceptionHandler(KeyStoreException.class)
	@ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY) // 422
	@ResponseBody
	public APIRetorno interceptaErroKeyStoreException(final Exception ex) {
		LOG.error(ex.getMessage(), ex);
		return APIRetorno.retornoErro(ex.getMessage());
	}

	/**
	 * Adds one line per violation to the caller's set, so violations that render to the same text
	 * collapse into a single entry.
	 */
	private void preencherListaErrosDeValidacao(final Set<ConstraintViolation<?>> violacoes, final Set<String> erros) {
		violacoes.forEach(e -> {
			// Each violation is logged with its root bean class, property path and message before
			// it is converted.
			LOG.error(e.getRootBeanClass() + "." + e.getPropertyPath() + ": " + e.getMessage(), e);
			// Dots become hyphens and the result is split on hyphens, keeping only the last
			// segment. For example, "endereco.cep" gives "cep" and "itens[0].quantidade" gives
			// "quantidade"; a hyphen inside a property name would also cut there.
			final String[] erroCaminho = e.getPropertyPath().toString().replace(".", "-").split("-");
			final String campoErro = erroCaminho[(erroCaminho.length - 1)];
			erros.add(String.format("O campo %s %s", campoErro, e.getMessage()));
		});
	}

	/**
	 * Shared by the 400 handlers for unreadable and unwritable messages, and it inspects at most
	 * two levels of cause.
	 */
	private APIRetorno getErrorHttpMessageException(Exception ex) {
		final Throwable cause = ex.getCause();
		LOG.error(ex.getMessage(), ex);
		// Ex.: corpo da requisição ausente, sem causa associada
		if (Objects.isNull(cause)) {
			return APIRetorno.retornoErro(ex.getMessage());
		}
		if (Objects.nonNull(cause.getCause())) {
			// When the cause has a cause of its own, that second-level message is shown as-is,
			// without the JSON prefix.
			return APIRetorno.retornoErro(cause.getCause().getMessage());
		}
		// With a single-level cause, the cause's message gets the prefix, so a cause message M
		// becomes "JSON inválido! Corrija e tente novamente: M".
		return APIRetorno.retornoErro("JSON inválido! Corrija e tente novamente: ".concat(cause.getMessage()));
	}
}
