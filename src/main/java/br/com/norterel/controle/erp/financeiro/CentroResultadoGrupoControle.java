/*
 * Exposes HTTP endpoints under api/v1/financeiro/centro-resultado-grupo for CentroResultadoGrupo
 * records. Each request goes to the servico field inherited from Controle, and the service result
 * comes back wrapped by APIRetorno.retornoOk. Besides filter, export and name searches, several
 * endpoints read centro-resultado data through the group service. Some of them scope their results
 * to an estabelecimento id taken from the path. All handlers use the same autorizar(1) check.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoGrupo;
import br.com.norterel.servico.erp.financeiro.CentroResultadoGrupoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/centro-resultado-grupo")
public class CentroResultadoGrupoControle extends Controle<CentroResultadoGrupoServico, CentroResultadoGrupo> {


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
     * This route takes no input, so its result depends only on the service call
     * consultarCentroResultadoDistribuicaoRegra. The /lista-centro/nome/{nome} route below narrows
     * by name through a separate service method.
     */
    @GetMapping("/lista-centro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarCentroResultadoDistribuicaoRegra() {
        return APIRetorno.retornoOk(servico.consultarCentroResultadoDistribuicaoRegra());
    }

    @GetMapping("/lista-centro/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarCentroResultadoPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarCentroResultadoPorNome(nome));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }

    @PostMapping("/consulta-paginada")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultaPaginada(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultaPaginada(filtro));
    }

    /**
     * Path variables bind by name, so the parameter order need not match the URL: GET
     * /estabelecimento/3/nome/x yields id=3 and nome="x". This overload and the single-argument
     * listarPorNome share a Java name but map to different URLs.
     */
    @GetMapping("/estabelecimento/{id}/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome, id));
    }


    @GetMapping("/estabelecimento/{id}/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listaReduzidaPorEstabelecimento(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listaReduzidaPorEstabelecimento(id));
    }

    /**
     * Combines a JSON Filtro body with the estabelecimento id from the path, and passes both to
     * consultarPorEstabelecimento unchanged.
     */
    @PostMapping("/estabelecimento/{id}/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarPorEstabelecimento(@RequestBody Filtro filtro, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.consultarPorEstabelecimento(filtro, id));
    }

    @PostMapping("/consulta-lista-centro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarListaCentro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultarListaCentro(filtro));
    }

    /**
     * consultarCentroResultado is overloaded. GET /consulta-centro calls the no-argument service
     * method, while POST /consulta-centro-resultado passes a Filtro body to the one-argument
     * version.
     */
    @GetMapping("/consulta-centro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarCentroResultado() {
        return APIRetorno.retornoOk(servico.consultarCentroResultado());
    }

    @PostMapping("/consulta-centro-resultado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarCentroResultado(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultarCentroResultado(filtro));
    }

}
