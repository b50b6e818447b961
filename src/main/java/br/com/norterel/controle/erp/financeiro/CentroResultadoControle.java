/*
 * Exposes HTTP endpoints under api/v1/financeiro/centro-resultado for CentroResultado records.
 * Each handler passes its request body or path values to the servico field inherited from Controle
 * and wraps what comes back in APIRetorno.retornoOk, so the filtering, export and lookup logic
 * lives in CentroResultadoServico. Every handler here is gated by the same expression,
 * autorizar(1).
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;
import br.com.norterel.servico.erp.financeiro.CentroResultadoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/centro-resultado")
public class CentroResultadoControle extends Controle<CentroResultadoServico, CentroResultado> {


    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * This route is mapped to POST although it only reads a path value, so clients must send POST
     * /nome/{nome}. It calls the one-argument service overload, which searches by name alone.
     */
    @PostMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));

    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    @GetMapping("/estabelecimento/{id}/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listaReduzidaPorEstabelecimento(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listaReduzidaPorEstabelecimento(id));
    }

    /**
     * Java tells the two listarPorNome overloads apart by parameter types, while Spring routes
     * them by URL. Path variables bind by name, not position, so GET /estabelecimento/7/nome/abc
     * gives nome="abc" and id=7.
     */
    @GetMapping("/estabelecimento/{id}/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome, id));

    }

}
