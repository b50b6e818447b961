/*
 * Endpoints under api/v1/fiscal/tributo-combinacao extend the base Controle for tax combination
 * records with filtered search, CSV export, consultation and name lookup. Search and export bind
 * the specific TributoCombinacaoFiltro, while consulta binds the generic Filtro, so clients must
 * send different body shapes to those endpoints. Every handler calls the inherited
 * TributoCombinacaoServico and wraps its result with retornoOk under autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacao;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoCombinacaoFiltro;
import br.com.norterel.servico.erp.fiscal.TributoCombinacaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/tributo-combinacao")
public class TributoCombinacaoControle extends Controle<TributoCombinacaoServico, TributoCombinacao> {
  /**
   * The JSON body is bound into TributoCombinacaoFiltro, the same type the export handler below
   * accepts.
   */
  @PostMapping("/filtro")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarComFiltro(@RequestBody TributoCombinacaoFiltro filtro) {
    return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
  }

  @PostMapping("/exportar")
  @PreAuthorize("autorizar(1)")
  public APIRetorno exportarCsv(@RequestBody TributoCombinacaoFiltro filtro) {
    return APIRetorno.retornoOk(servico.exportarCsv(filtro));
  }

  @PostMapping("/consulta")
  @PreAuthorize("autorizar(1)")
  public APIRetorno consultar(@RequestBody Filtro filtro) {
    return APIRetorno.retornoOk(servico.consultar(filtro));
  }

  @GetMapping("/nome/{nome}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarPorNome(@PathVariable String nome) {
    return APIRetorno.retornoOk(servico.buscarPorNome(nome));
  }

  
}
