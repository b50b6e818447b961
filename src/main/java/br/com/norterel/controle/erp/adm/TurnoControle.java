/*
 * Routes api/v1/administrativo/turno requests to TurnoServico through the servico field supplied
 * by Controle. Each handler makes one service call with its Filtro body or name path value and
 * returns the result inside APIRetorno.retornoOk, under the shared autorizar(1) access check.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.Turno;
import br.com.norterel.servico.erp.adm.TurnoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe que representa o controle de dados de Turnos
 *
 * @see br.com.norterel.modelo.erp.adm.Turno
 * @see br.com.norterel.servico.erp.adm.TurnoServico
 */
@RestController
@RequestMapping("api/v1/administrativo/turno")
public class TurnoControle extends Controle<TurnoServico, Turno> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.buscarComFiltro(filtro));
    }

    /**
     * The export reuses the search Filtro body; the service decides its content, and this handler
     * only wraps it.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.exportarCsv(filtro));
    }

    /**
     * Consulta takes the same Filtro type as /filtro but calls a different service method.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.consultar(filtro));
    }

    /**
     * Spring routes by path and HTTP method, so declaring /nome after /consulta has no effect on
     * matching.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(super.servico.buscarPorNome(nome));
    }
}
