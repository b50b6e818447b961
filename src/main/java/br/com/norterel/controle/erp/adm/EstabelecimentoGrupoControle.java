/*
 * Provides filtered search and CSV export for establishment groups. Each endpoint takes a Filtro
 * body, requires autorizar(1), calls the matching EstabelecimentoGrupoServico method and wraps its
 * result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupo;
import br.com.norterel.servico.erp.adm.EstabelecimentoGrupoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/grupo-estabelecimento")
public class EstabelecimentoGrupoControle extends Controle<EstabelecimentoGrupoServico, EstabelecimentoGrupo> {
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * Takes the same Filtro type as /filtro, so a single request body shape serves both search and
     * export.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }
}
