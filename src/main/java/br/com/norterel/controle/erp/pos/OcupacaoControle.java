/*
 * Handles api/v1/pos/ocupacao for Ocupacao by delegating to OcupacaoServico, reached via servico
 * from Controle. Search and CSV export both bind OcupacaoFiltro rather than the generic Filtro, so
 * the same body shape drives both calls. Each result is wrapped by APIRetorno.retornoOk behind the
 * autorizar(1) check.
 */
package br.com.norterel.controle.erp.pos;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.pos.filtro.OcupacaoFiltro;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.servico.erp.pos.OcupacaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/pos/ocupacao")
public class OcupacaoControle extends Controle<OcupacaoServico, Ocupacao> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody OcupacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody OcupacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

}
