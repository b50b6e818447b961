/*
 * Serves product-group endpoints under api/v1/administrativo/grupo-produto. Each request becomes
 * one call on the inherited servico, and the result is wrapped with APIRetorno.retornoOk. Besides
 * filter, export and query, it offers full and per-establishment short lists and name lookups with
 * or without an id. The @PreAuthorize check autorizar(1) gates every route.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.servico.erp.adm.ProdutoGrupoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/grupo-produto")
public class ProdutoGrupoControle extends Controle<ProdutoGrupoServico, ProdutoGrupo> {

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

    @GetMapping("/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarGrid(){
        return APIRetorno.retornoOk(servico.listarGrid());
    }

    @GetMapping("/reduzido")
    @PreAuthorize("autorizar(1)")
    public APIRetorno reduzido() {
        return APIRetorno.retornoOk(servico.listarTodos());
    }

    /**
     * The establishment id must parse as a Long, or Spring rejects the request before
     * listarTodosPorEstabelecimento is called.
     */
    @GetMapping("/estabelecimento/{estabelecimentoId}/reduzido")
    @PreAuthorize("autorizar(1)")
    public APIRetorno reduzidoPorEstabecimento(@PathVariable Long estabelecimentoId) {
        return APIRetorno.retornoOk(servico.listarTodosPorEstabelecimento(estabelecimentoId));
    }

    /**
     * /lista and /{id}/lista differ by one segment. The literal route above never captures an id,
     * and this one always needs it.
     */
    @GetMapping("/{id}/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarOutras(@PathVariable Long id){
        return APIRetorno.retornoOk(servico.listarOutras(id));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * Overloads buscarPorNome with an id from the path. Binding is by placeholder name, so the
     * parameter order here (nome before id) need not match the URL's id-before-nome order.
     */
    @GetMapping("/{id}/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome, id));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro){
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

}
