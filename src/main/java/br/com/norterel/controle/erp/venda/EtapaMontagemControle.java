/*
 * Serves EtapaMontagem records under api/v1/venda/etapa-montagem through four handlers, each
 * guarded by autorizar(1). Each handler passes its input to the inherited servico and wraps the
 * result with APIRetorno.retornoOk. Searching and exporting take the specific EtapaMontagemFiltro,
 * while consulta takes the generic Filtro.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.EtapaMontagem;
import br.com.norterel.modelo.erp.venda.filtro.EtapaMontagemFiltro;
import br.com.norterel.servico.erp.venda.EtapaMontagemServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/etapa-montagem")
public class EtapaMontagemControle extends Controle<EtapaMontagemServico, EtapaMontagem> {

    /**
     * The body binds to EtapaMontagemFiltro, so fields that type declares reach buscarComFiltro;
     * /consulta below receives only the generic Filtro.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody EtapaMontagemFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody EtapaMontagemFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * nome is read from one path segment and passed to buscarPorNome as is; a value with a slash
     * does not match this route.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

}
