/*
 * Serves company endpoints and, under the /estabelecimento prefixes, endpoints for establishments,
 * all routed through EmpresaServico. Each handler reads a Filtro body, an id, a name or nothing,
 * calls one service method and wraps the result in APIRetorno.retornoOk. Every handler requires
 * autorizar(1) except cloning an establishment, which requires autorizar(5).
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/empresa")
public class EmpresaControle extends Controle<EmpresaServico, Empresa> {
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

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * /lista here and /listar below are separate paths: this one returns the service's listarGrid
     * result, while the other returns its listarTodos result.
     */
    @GetMapping("/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarGrid() {
        return APIRetorno.retornoOk(servico.listarGrid());
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * Overrides the base controller's listarTodos to attach the GET /listar mapping and the
     * autorizar(1) check here; the body still just calls the service's listarTodos.
     */
    @Override
    @GetMapping("/listar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarTodos() {
        return APIRetorno.retornoOk(servico.listarTodos());
    }

    /**
     * Spring matches literal paths such as /estabelecimento/lista and
     * /estabelecimento/entidade-sequencia ahead of this {id} pattern, so those are never read as
     * ids; a non-numeric segment fails Long conversion before the method runs.
     */
    @GetMapping("/estabelecimento/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEstabelecimentoPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarEstabelecimentoPorId(id));
    }

    @GetMapping("/estabelecimento/sequencia-parametro/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEstabelecimentoSequenciaParametro(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarEstabelecimentoSequenciaParametro(id));
    }

    @GetMapping("/estabelecimento/configuracao-fiscal/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultaEstabelecimentoFiscal(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.consultaEstabelecimentoFiscal(id));
    }

    /**
     * This is the only handler in the class checked with autorizar(5) instead of autorizar(1); it
     * returns whatever the service's clonarEstabelecimento yields for the given id.
     */
    @GetMapping("/estabelecimento/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonarEstabelecimento(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.clonarEstabelecimento(id));
    }


    @GetMapping("/estabelecimento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarEstabelecimento() {
        return APIRetorno.retornoOk(servico.listarEstabelecimento());
    }

    /**
     * Passes the Estabelecimento class token, not Empresa, so the service's entidadeSequencia
     * works on the establishment entity even though this controller's entity type is Empresa.
     */
    @GetMapping("/estabelecimento/entidade-sequencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno entidadeSequenciaEstabelecimento() {
        return APIRetorno.retornoOk(servico.entidadeSequencia(Estabelecimento.class));
    }

    @GetMapping("/estabelecimento/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarEstabelecimentoReduzido() {
        return APIRetorno.retornoOk(servico.listarEstabelecimentoReduzido());
    }

    @PostMapping("/estabelecimento/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarEstabelecimento(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultarEstabelecimento(filtro));
    }

    /**
     * This path is separate from /estabelecimento/consulta: the same Filtro body goes to
     * consultarEstabelecimentoEmpresa instead of consultarEstabelecimento.
     */
    @PostMapping("/estabelecimento-empresa/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarEstabelecimentoEmpresa(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultarEstabelecimentoEmpresa(filtro));
    }

    @GetMapping("/estabelecimento/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEstabelecimentoPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarEstabelecimentoPorNome(nome));
    }
}
