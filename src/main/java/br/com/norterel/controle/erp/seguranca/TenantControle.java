/*
 * Lists and fetches tenants, and lists user installations, through services from the
 * br.com.galdedex packages. Each handler wraps the service result with APIRetorno.retornoOk and an
 * empty message, and none carries a PreAuthorize expression.
 */
package br.com.norterel.controle.erp.seguranca;

import br.com.galdedex.servico.seguranca.TenantServico;
import br.com.galdedex.servico.seguranca.UsuarioInstalacaoServico;
import br.com.norterel.modelo.comum.APIRetorno;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("api/v1/seguranca")
public class TenantControle {

    @Autowired private TenantServico tenantServico;
    /**
     * Named for tenants but typed as UsuarioInstalacaoServico; it backs only the /tenant/usuario
     * listing.
     */
    @Autowired private UsuarioInstalacaoServico tenantUsuarioInstalacaoServico;

    /**
     * Declares throws Exception, so any failure in tenantServico.listar propagates out to Spring's
     * error handling.
     */
    @ResponseBody
    @GetMapping("/tenant")
    public APIRetorno listar() throws Exception {
        return APIRetorno.retornoOk(tenantServico.listar(), "");
    }

    @ResponseBody
    @GetMapping("/tenant/{id}")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(tenantServico.buscarPorId(id), "");
    }

    @ResponseBody
    @GetMapping("/tenant/usuario")
    public APIRetorno listarTenantUsuario() {
        return APIRetorno.retornoOk(tenantUsuarioInstalacaoServico.listar(), "");
    }

}
