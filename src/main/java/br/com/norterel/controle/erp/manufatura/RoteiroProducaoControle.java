/*
 * Exposes production routings under api/v1/manufatura/roteiro-producao. Most lookups are keyed by
 * a product id in the path and handed to the inherited servico, while a second service,
 * produtoServico, answers the product-only endpoints. All reads are guarded by autorizar(1), and
 * only the batch /lote endpoint uses autorizarLista({2,3}). Results are wrapped with
 * APIRetorno.retornoOk, and the batch call adds a success message.
 */
package br.com.norterel.controle.erp.manufatura;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.manufatura.RoteiroProducaoServico;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/manufatura/roteiro-producao")
public class RoteiroProducaoControle extends Controle<RoteiroProducaoServico, RoteiroProducao> {

    /**
     * Injected by Spring alongside the inherited servico and used only by listar and
     * buscarProdutoComFiltro.
     */
    @Autowired
    private ProdutoServico produtoServico;

    @GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
    
    /**
     * Spring binds path variables by name, so the parameter order (nome, id) differing from the
     * URL order (id, nome) has no effect; both values reach listarPorNomeEProduto.
     */
    @GetMapping("/produto/{id}/nome/{nome}")
	@PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPorNomeEProduto(nome,id));
    }

    /**
     * Overrides the inherited listar and remaps it to /produto, returning produtoServico.listar()
     * rather than routings.
     */
    @Override
    @GetMapping("/produto")
	@PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(produtoServico.listar());
    }

    @GetMapping("/produto/{id}")
	@PreAuthorize("autorizar(1)")
    public APIRetorno listarPorProduto(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPorProduto(id));
    }

    @GetMapping("/produto/{id}/consulta")
	@PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorProduto(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarRoteirosAtivosPorProduto(id));
    }

    @PostMapping("/produto/{id}/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarRoteiroProducaoPorProdutoComFiltro(@PathVariable("id")Long idProduto,@RequestBody FiltroManufatura filtro) {
		filtro.setProduto(new ProdutoR(idProduto));
		return APIRetorno.retornoOk(servico.buscarRoteiroProducaoComFiltro(filtro));
	}

    @PostMapping("/produto/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarProdutoComFiltro(@RequestBody ProdutoFiltro filtro) {
		return APIRetorno.retornoOk(produtoServico.buscarProdutoComFiltro(filtro));
	}

    /**
     * Makes the same service call as the per-product variant above, but uses whatever produto the
     * body carries, if any.
     */
    @PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarRoteiroProducaoComFiltro(@RequestBody FiltroManufatura filtro) {
		return APIRetorno.retornoOk(servico.buscarRoteiroProducaoComFiltro(filtro));
	}

    @PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody FiltroManufatura filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

    /**
     * Receives a whole list in one request under a list-based permission check and passes it
     * unchanged to servico.lote.
     */
    @PostMapping("/lote")
	@PreAuthorize("autorizarLista({2,3})")
	public APIRetorno lote(@RequestBody List<RoteiroProducao> roteiroProducaos) {
		return APIRetorno.retornoOk(servico.lote(roteiroProducaos), "Registro inclu\u00eddo com sucesso.");
	}
}
