/*
 * Handles unidade-medida requests under api/v1/administrativo by delegating to
 * UnidadeMedidaServico, reached through the servico field inherited from Controle. Every handler
 * forwards its input unchanged, wraps the service answer in APIRetorno.retornoOk, and applies the
 * autorizar(1) expression, so validation and query logic belong to the service.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;
import br.com.norterel.servico.erp.adm.UnidadeMedidaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe que representa o controle de dados para Unidades de Medidas
 *
 * @see br.com.norterel.modelo.erp.adm.UnidadeMedida
 * @see br.com.norterel.servico.erp.adm.UnidadeMedidaServico
 */
@RestController
@RequestMapping("api/v1/administrativo/unidade-medida")
public class UnidadeMedidaControle extends Controle<UnidadeMedidaServico, UnidadeMedida> {

    /**
     * The JSON body is bound to Filtro before the call; a body that cannot be read fails in Spring
     * before this method runs.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.exportarCsv(filtro));
    }

    /**
     * Sends the Filtro to the service's consultar rather than buscarComFiltro; the choice of
     * method is the only difference between the two routes.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.consultar(filtro));
    }

    /**
     * With GET .../unidade-medida/nome/Litro, the string "Litro" is passed to buscarPorNome.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(super.servico.buscarPorNome(nome));
    }

}
