/*
 * Serves OrigemMercadoria lookups at api/v1/uniao/origem-mercadoria by forwarding a path name or a
 * JSON Filtro to OrigemMercadoriaServico and returning the result wrapped by APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.OrigemMercadoriaServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao")
public class OrigemMercadoriaControle
{
    @Autowired
    private OrigemMercadoriaServico origemMercadoriaServico;

    /**
     * Spring Security evaluates autorizar(1) before entering this method. If it yields false, the
     * request is refused and the service is never called.
     */
    @GetMapping(value = "/origem-mercadoria/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.origemMercadoriaServico.buscarPorNome(nome));
    }

    /**
     * This endpoint uses POST because the filter travels in the request body. An empty body is
     * rejected before the method runs.
     */
    @PostMapping(value = "/origem-mercadoria/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.origemMercadoriaServico.consultar(filtro));
    }
}
