/*
 * Serves ModeloDF lookups under api/v1/uniao/modelodf by delegating to the servico field inherited
 * through Controle<ModeloDFServico, ModeloDF>. Each handler returns the service result wrapped by
 * APIRetorno.retornoOk and runs only after @PreAuthorize("autorizar(1)") passes.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.servico.erp.uniao.ModeloDFServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao/modelodf")
public class ModeloDFControle extends Controle<ModeloDFServico, ModeloDF>
{
    @GetMapping(value = "/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.servico.buscarPorNome(nome));
    }

    /**
     * This handler takes no input at all, so a GET on api/v1/uniao/modelodf/para-emissao returns
     * whatever buscarParaEmissao yields.
     */
    @GetMapping(value = "/para-emissao")
    @PreAuthorize("autorizar(1)")
    public APIRetorno emissaoBuscarPorNome()
    {
        return APIRetorno.retornoOk(this.servico.buscarParaEmissao());
    }

    /**
     * The filter arrives as the JSON request body, which is why this endpoint uses POST. A missing
     * or unreadable body is rejected by Spring before the method runs.
     */
    @PostMapping(value = "/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.servico.consultar(filtro));
    }
}
