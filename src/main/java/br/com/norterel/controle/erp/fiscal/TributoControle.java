/*
 * Tax endpoints under api/v1/fiscal/tributo, layered on the inherited Controle: filtered search,
 * CSV export, consultation, name lookup and retrieval of a tax's attributes by id. Search and
 * export bind TributoFiltro, consulta binds the generic Filtro, and each handler forwards its
 * argument unchanged to the inherited TributoServico behind autorizar(1), returning the result
 * wrapped by retornoOk.
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.Tributo;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoFiltro;
import br.com.norterel.servico.erp.fiscal.TributoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/tributo")
public class TributoControle extends Controle<TributoServico, Tributo> {

  @PostMapping("/filtro")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarComFiltro(@RequestBody TributoFiltro filtro) {
    return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
  }

  @PostMapping("/exportar")
  @PreAuthorize("autorizar(1)")
  public APIRetorno exportarCsv(@RequestBody TributoFiltro filtro) {
    return APIRetorno.retornoOk(servico.exportarCsv(filtro));
  }

  @PostMapping("/consulta")
  @PreAuthorize("autorizar(1)")
  public APIRetorno consultar(@RequestBody Filtro filtro) {
    return APIRetorno.retornoOk(servico.consultar(filtro));
  }

  @GetMapping("/nome/{nome}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarPorId(@PathVariable String nome) {
    return APIRetorno.retornoOk(servico.buscarPorNome(nome));
  }

  @GetMapping("/tributo-atributo/{id}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarTributoTributoAtributo(@PathVariable Long id) {
    return APIRetorno.retornoOk(servico.buscarTributoTributoAtributo(id));
  }

}
