/*
 * Adds filtered search and CSV export for EquipamentoCFe records to the generic Controle base.
 * Both handlers delegate to the inherited EquipamentoCFeServico with the same EquipamentoCFeFiltro
 * body and wrap the result with APIRetorno.retornoOk under autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.EquipamentoCFe;
import br.com.norterel.modelo.erp.fiscal.filtro.EquipamentoCFeFiltro;
import br.com.norterel.servico.erp.fiscal.EquipamentoCFeServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/equipamento-cfe")
public class EquipamentoCFeControle extends Controle<EquipamentoCFeServico, EquipamentoCFe> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEquipamentoCFeComFiltro(@RequestBody EquipamentoCFeFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * The blank line before the signature does not detach these annotations. Both still apply to
     * exportarCsv, so it is mapped and guarded exactly like the search above.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")

    public APIRetorno exportarCsv(@RequestBody EquipamentoCFeFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }
}
