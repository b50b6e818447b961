/*
 * Routes product requests under api/v1/administrativo/produto to the inherited servico. These
 * cover grid listings, exports, name searches with a registro argument, material-list and
 * assembly-step lookups, fiscal grid queries and a current-stock calculation. Each handler
 * forwards its path variables or body unchanged and wraps the service result with
 * APIRetorno.retornoOk. None runs unless the @PreAuthorize expression autorizar(1) evaluates true,
 * and the controller keeps no state between calls.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoGrupoFiltro;
import br.com.norterel.modelo.erp.fiscal.dto.ItemFiscalfiltroDTO;
import br.com.norterel.servico.erp.adm.ProdutoServico;

import org.springframework.http.MediaType;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/produto")
public class ProdutoControle extends Controle<ProdutoServico, Produto> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarProdutoComFiltro(@RequestBody ProdutoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarProdutoComFiltro(filtro));
    }
    
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody ProdutoFiltro filtro){
    	return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * GET and POST share /consulta. GET calls the no-argument consultaGrid, while POST reads a
     * ProdutoFiltro body and calls the overload that takes it, so the HTTP verb alone picks the
     * variant.
     */
    @GetMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarProduto() {
        return APIRetorno.retornoOk(servico.consultaGrid());
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarGrid(@RequestBody ProdutoFiltro filtro) {
        return APIRetorno.retornoOk(servico.consultaGrid(filtro));
    }

    /**
     * Spring converts each Long path variable before this method runs, so a non-numeric id is
     * rejected without reaching consultaGridFiscal. The ItemFiscalfiltroDTO body travels with the
     * three ids, which reach the service in path order.
     */
    @PostMapping("/consulta/{idProduto}/{idOperacao}/{idEstabelecimento}/fiscal")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultaGridFiscal(@PathVariable Long idProduto, @PathVariable Long idOperacao, @PathVariable Long idEstabelecimento, @RequestBody ItemFiscalfiltroDTO filtro){
        return APIRetorno.retornoOk(servico.consultaGridFiscal(idProduto, idOperacao, idEstabelecimento, filtro));
    }

    @PostMapping("/consulta-tabela-preco")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarGridTabelaPreco(@RequestBody ProdutoFiltro filtro) {
        return APIRetorno.retornoOk(servico.listarGridTabelaPreco(filtro));
    }

    @GetMapping("/nome/{nome}/registro/{registro}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Integer registro) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome, registro));
    }

    /**
     * Path variables bind by placeholder name, not position, so registro and inventarioId arrive
     * correctly even though the parameter list orders them differently from the URL. Renaming a
     * parameter without its placeholder breaks the binding. The extra segment keeps this route
     * apart from /nome/{nome}/registro/{registro}.
     */
    @GetMapping("/nome/{nome}/{inventarioId}/registro/{registro}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNomeInventarioItem(@PathVariable String nome, @PathVariable Integer registro, @PathVariable Long inventarioId) {
        return APIRetorno.retornoOk(servico.listarPorNomeInventarioItem(nome, registro, inventarioId));
    }

    /**
     * The trailing /tabela segment is what sends this request to listarPorNomeTabela instead of
     * the listarPorNome route above.
     */
    @GetMapping("/nome/{nome}/registro/{registro}/tabela")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNomeEstoque(@PathVariable String nome, @PathVariable Integer registro) {
        return APIRetorno.retornoOk(servico.listarPorNomeTabela(nome, registro));
    }

    @GetMapping("/{id}/lista-material")
    @PreAuthorize("autorizar(1)")
    public APIRetorno produtoListaMaterial(@PathVariable Long id){
        return APIRetorno.retornoOk(servico.produtoListaMaterial(id));
    }

    @GetMapping("/{id}/unidade-preco")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarProdutoUnidadeMedidaETabelaPreco(@PathVariable Long id){
        return APIRetorno.retornoOk(servico.listarProdutoUnidadeMedidaETabelaPreco(id));
    }

    /**
     * Overloads the POST listarGrid above. Java tells the two apart by the missing filter
     * parameter, and Spring by path and verb.
     */
    @GetMapping("/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarGrid(){

        return APIRetorno.retornoOk(servico.listarGrid());
    }

    @PostMapping("/grupo/venda")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorGrupo(@RequestBody ProdutoGrupoFiltro filtro) {

        return APIRetorno.retornoOk(servico.listarPorGrupo(filtro));
    }

    /**
     * JSON is the only declared produced media type, so a request whose Accept header excludes
     * JSON is refused before the service is called.
     */
    @GetMapping(value = "/{id}/lista",produces={MediaType.APPLICATION_JSON_VALUE})
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarOutros(@PathVariable Long id){
        return APIRetorno.retornoOk(servico.listarOutros(id));
    }

    @GetMapping("/{id}/etapa-montagem")
    @PreAuthorize("autorizar(1)")
    public APIRetorno estapaDeMontagem(@PathVariable Long id){
        return APIRetorno.retornoOk(servico.estapaDeMontagem(id));
    }

    /**
     * Unlike the Long ids elsewhere, these three identifiers stay Strings. They reach
     * calcularEstoqueAtual unparsed, in product, deposit and establishment order.
     */
    @GetMapping("/{produtoUuid}/deposito/{depositoUuid}/estabelecimento/{estabelecimentoUuid}/estoque")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarEstoque(@PathVariable String produtoUuid, @PathVariable String depositoUuid, @PathVariable String estabelecimentoUuid) {
        return APIRetorno.retornoOk(servico.calcularEstoqueAtual(produtoUuid, depositoUuid, estabelecimentoUuid));
    }
}
