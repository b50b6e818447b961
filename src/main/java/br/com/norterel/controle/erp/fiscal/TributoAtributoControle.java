/*
 * Adds filtered search, CSV export, consultation and name lookup to the inherited Controle
 * endpoints for tax attribute records under api/v1/fiscal/tributo-atributo. Each handler forwards
 * its argument unchanged to the inherited servico, typed as TributoAtributoServico, and returns
 * the result inside an ok APIRetorno, behind autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.TributoAtributo;
import br.com.norterel.servico.erp.fiscal.TributoAtributoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/tributo-atributo")
public class TributoAtributoControle extends Controle<TributoAtributoServico, TributoAtributo> {
  @PostMapping("/filtro")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
    return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
  }

  /**
   * Export binds the same Filtro type as the search handler, so a client can send the body it used
   * for searching to get a CSV export.
   */
  @PostMapping("/exportar")
  @PreAuthorize("autorizar(1)")
  public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
    return APIRetorno.retornoOk(servico.exportarCsv(filtro));
  }

  @PostMapping("/consulta")
  @PreAuthorize("autorizar(1)")
  public APIRetorno consultar(@RequestBody Filtro filtro) {
    return APIRetorno.retornoOk(servico.consultar(filtro));
  }

  /**
   * The name comes from a single path segment and goes to buscarPorNome without trimming or any
   * check here.
   */
  @GetMapping("/nome/{nome}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarPorNome(@PathVariable String nome) {
    return APIRetorno.retornoOk(servico.buscarPorNome(nome));
  }

}
