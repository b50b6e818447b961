/*
 * Exposes POST and GET endpoints under api/v1/sistema/relatorio-personalizado-grupo. Each one
 * passes a Filtro body or a name from the path straight to the service and wraps the result with
 * APIRetorno.retornoOk. The servico field these methods call is not declared here, so it is
 * inherited from Controle, and the type arguments given to Controle make it a
 * RelatorioPersonalizadoGrupoServico.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoGrupo;
import br.com.norterel.servico.erp.sistema.RelatorioPersonalizadoGrupoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/relatorio-personalizado-grupo")
public class RelatorioPersonalizadoGrupoControle extends Controle<RelatorioPersonalizadoGrupoServico, RelatorioPersonalizadoGrupo> {
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * nome is bound from the URI path rather than the body; for example GET .../nome/abc passes
     * "abc" to buscarPorNome.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(final @PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
