/*
 * Backs Spring method-security expressions with a check that maps the current web request to a
 * menu permission and asks ServicoPermissaoWeb whether the user holds it. autorizar takes the
 * handler pattern of the request bound to the current thread, not the concrete URI, and cuts it
 * into a route. It then finds the flat menu entry with the same operation value and route. It
 * checks that entry's id together with its related ids. The filter, return and target objects are
 * stored here so expressions can read them, and VerificarPermissoesHandler supplies the target
 * when it builds each instance.
 */
package br.com.norterel.servico.erp.framework.security;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.framework.security.menu.factory.MenuPermissaoFactory;
import br.com.norterel.framework.security.permissoes.OperacaoEnum;
import br.com.norterel.modelo.erp.seguranca.MenuPermissao;
import br.com.norterel.servico.comum.ServicoPermissaoWeb;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.access.expression.SecurityExpressionRoot;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.core.Authentication;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.HandlerMapping;

public class VerificarPermissoes extends SecurityExpressionRoot implements MethodSecurityExpressionOperations{

  private final ServicoPermissaoWeb servicoPermissaoWeb;
  private Object filterObject;
  private Object returnObject;
  private Object target;

  public VerificarPermissoes(final Authentication authentication, final ServicoPermissaoWeb servicoPermissaoWeb) {
    super(authentication);
    this.servicoPermissaoWeb = servicoPermissaoWeb;
  }

  @Override
  public void setFilterObject(final Object filterObject) {
    this.filterObject = filterObject;
  }

  @Override
  public Object getFilterObject() {
    return this.filterObject;
  }

  @Override
  public void setReturnObject(final Object returnObject) {
    this.returnObject = returnObject;
  }

  @Override
  public Object getReturnObject() {
    return this.returnObject;
  }

  @Override
  public Object getThis() {
    return this.target;
  }

  public void setThis(final Object target) {
    this.target = target;
  }

  /**
   * Tries each operation in order and returns true at the first one granted; an empty array
   * returns false, and an operation with no matching menu entry throws before later ones are
   * tried.
   */
  public boolean autorizarLista(final int[] op) {
    Boolean autorizado = false;
    for (final int i : op) {
      autorizado = autorizar(i);
      if (autorizado) {
        break;
      }
    }
    return autorizado;
  }

  public boolean autorizar(final int op) {
    // Needs a servlet request bound to the calling thread; with none, getRequestAttributes returns
    // null and this line fails before any permission is checked.
    final HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    final OperacaoEnum operacao = OperacaoEnum.fromValue(op);
    // The best-matching pattern keeps placeholders such as "{id}" instead of real values, which is
    // why the route builder can recognise and drop them; the pattern must hold at least three
    // slashes or the constructor fails.
    final FormatarUriRequest uriRequest = new FormatarUriRequest((String) request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE));

    final String pacoteEEndpoint = uriRequest.getPacoteEEndpoint();

    final List<EnumPermissoes> permissoesAVerificar = new ArrayList<>();

    // The whole flat permission tree is rebuilt on every call, and only the first entry matching
    // both operation value and exact route is used.
    final List<MenuPermissao> todasPermissoes = MenuPermissaoFactory.montarArvorePermissaoFlat(true, true);

    final MenuPermissao menuPermissao = todasPermissoes.stream()
        .filter(p -> p.getOperacao() != null && p.getOperacao().getValue() == operacao.getValue() &&
            p.getRota() != null && p.getRota().equals(pacoteEEndpoint))
        .findFirst()
        .orElse(null);

    if (menuPermissao == null) {
      throw new ValidacaoException("Permissão não encontrada para operação: ".concat(operacao.getDescricao()));
    }

    // The matched entry's id and any related ids are checked together in one call.
    permissoesAVerificar.add(EnumPermissoes.fromValue(menuPermissao.getId().longValue()));

    if(menuPermissao.getPermissoesRelacionadas() != null && !menuPermissao.getPermissoesRelacionadas().isEmpty()){
      menuPermissao.getPermissoesRelacionadas().forEach(p -> permissoesAVerificar.add(EnumPermissoes.fromValue(p.longValue())));
    }

    return servicoPermissaoWeb.temPermissao(permissoesAVerificar, null);
  }

  private class FormatarUriRequest {
    private final String uri;
    private int subdivisao;
    private int divisao;

    public FormatarUriRequest(final String uri) {
      this.uri = uri;
      final String ocorrencia = "/";
      // Records the indexes of up to four slashes; for "/a/b/c/d/e" the list is 0, 2, 4, 6, so
      // subdivisao becomes 4 and divisao 6.
      int index = uri.indexOf(ocorrencia);
      final List<Integer> listaInt = new ArrayList<>();
      while (index >= 0) {
        listaInt.add(index);
        index = uri.indexOf(ocorrencia, index + 1);
        if (listaInt.size() > 3) break;
      }
      this.subdivisao = listaInt.get(2);
      this.divisao = listaInt.get(listaInt.size() - 1);
    }

    public String getPacote() {
      // For "/a/b/c/d/e" with divisao 6 this gives "a/b/c".
      return uri.substring(1, this.divisao);
    }

    public String getEndPoint() {
      // Cuts from divisao up to the next slash: "/a/b/c/d/e" gives "/d". For "/a/b/c/d" no slash
      // follows, the cut is empty, and the fallback returns "/d".
      String endPoint = uri.substring(this.divisao, this.divisao + uri.substring(this.divisao + 1).indexOf("/") + 1);
      if (endPoint.isEmpty()) {
        endPoint = uri.substring(this.divisao);
      }
      return endPoint;
    }

    /**
     * Keeps the third and, if present, fourth path segments, because split yields an empty first
     * element. A path variable in the fourth is left out, as no menu route holds one:
     * "/x/y/dashboard/{id}" gives "/dashboard" and "/x/y/adm/pessoa/{id}" gives "/adm/pessoa".
     */
    public String getPacoteEEndpoint(){
      final String[] arrayUri = uri.split("/");
      // A pattern with fewer than three segments has no element at index 3 and throws here.
      String caminho = "/".concat(arrayUri[3]);
      if(arrayUri.length >= 5 && !arrayUri[4].startsWith("{")){
        caminho += "/".concat(arrayUri[4]);
      }
      return caminho;
    }
  }
}
