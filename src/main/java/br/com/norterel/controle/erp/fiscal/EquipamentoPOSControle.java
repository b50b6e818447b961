/*
 * Exposes REST endpoints under api/v1/fiscal/equipamento-pos for POS equipment records, adding
 * name lookup, filtered search and CSV export to whatever the Controle base class already maps.
 * Each handler delegates to the inherited servico, which is typed as EquipamentoPOSServico by the
 * generic argument, and each one requires autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.EquipamentoPOS;
import br.com.norterel.modelo.erp.fiscal.filtro.EquipamentoPOSFiltro;
import br.com.norterel.servico.erp.fiscal.EquipamentoPOSServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/equipamento-pos")
public class EquipamentoPOSControle extends Controle<EquipamentoPOSServico, EquipamentoPOS> {

  @GetMapping("/nome/{nome}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarPorNome(@PathVariable String nome) {
    return APIRetorno.retornoOk(servico.buscarPorNome(nome));
  }
  
  @PostMapping("/filtro")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarComFiltro(@RequestBody EquipamentoPOSFiltro filtro) {
    // Unlike the sibling handlers, this returns the service's APIRetorno as is instead of wrapping
    // it with retornoOk, so the service itself decides the response envelope and message.
    return servico.buscarComFiltro(filtro);
  }

  @PostMapping("/exportar")
  @PreAuthorize("autorizar(1)")
  public APIRetorno exportarCsv(@RequestBody EquipamentoPOSFiltro filtro) {
    return APIRetorno.retornoOk(servico.exportarCsv(filtro));
  }

}
