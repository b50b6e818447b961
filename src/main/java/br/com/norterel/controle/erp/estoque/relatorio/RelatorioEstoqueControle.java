/*
 * Two report-printing endpoints under api/v1/estoque each pass a filter body to one of two
 * injected services and wrap the returned value with APIRetorno.retornoOk. IOException and
 * JRException thrown by the services are not caught here; they propagate to Spring's exception
 * handling.
 */
package br.com.norterel.controle.erp.estoque.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InvetarioRelatorioFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.relatorio.BalanceteEstoqueFiltro;
import br.com.norterel.servico.erp.estoque.InventarioServico;
import br.com.norterel.servico.erp.estoque.relatorio.BalanceteEstoqueServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/estoque")
public class RelatorioEstoqueControle  {

    /**
     * Both services arrive through the single constructor, which Spring uses for injection; the
     * final fields are set once and shared by all requests.
     */
    private final BalanceteEstoqueServico servico;
    private final InventarioServico inventarioServico;

    public RelatorioEstoqueControle(BalanceteEstoqueServico servico, InventarioServico inventarioServico) {
        this.servico = servico;
        this.inventarioServico = inventarioServico;
    }

    /**
     * Goes to servico (BalanceteEstoqueServico), while the inventory list below goes to
     * inventarioServico; both require permission code 1.
     */
    @PostMapping("/balancete-estoque/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirBalanceteEstoque(@RequestBody BalanceteEstoqueFiltro filtro) throws IOException, JRException {
        return APIRetorno.retornoOk(servico.imprimir(filtro));
    }

    @PostMapping("/inventario/imprimir-lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirInvetarioLista(@RequestBody InvetarioRelatorioFiltro filtro) throws IOException, JRException {
        return APIRetorno.retornoOk(inventarioServico.imprimirInvetarioLista(filtro));
    }
}
