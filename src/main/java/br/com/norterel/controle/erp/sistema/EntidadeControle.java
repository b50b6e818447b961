/*
 * Provides lookups over entities under api/v1/sistema/entidade by delegating to an injected
 * EntidadeServico and wrapping each result in APIRetorno.retornoOk. The class does not extend
 * Controle, so these three routes are the only ones it maps.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.sistema.EntidadeServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/entidade")
public class EntidadeControle {

    @Autowired
    private EntidadeServico entidadeServico;

    @GetMapping("/nome/{nome}")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(entidadeServico.listarPorNome(nome));
    }

    /**
     * /lista is answered by listarGrid, not by a plain list method.
     */
    @GetMapping("/lista")
    public APIRetorno listarTodos() {
        return APIRetorno.retornoOk(entidadeServico.listarGrid());
    }

    /**
     * Uses POST so the Filtro can travel as a JSON body.
     */
    @PostMapping("/consulta")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(entidadeServico.consultar(filtro));
    }
}
