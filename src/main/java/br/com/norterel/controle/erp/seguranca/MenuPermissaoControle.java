/*
 * Serves permission trees for the security screens: the logged-in user's menu tree, and permission
 * trees for the current user or user group within an establishment. The two POST endpoints read a
 * PermissaoBodyDTO, ask the matching service for a permission list, and hand that list to
 * MenuPermissaoFactory.montarArvorePermissaoDTO with all three flags false. None of the handlers
 * carries a PreAuthorize expression.
 */
package br.com.norterel.controle.erp.seguranca;

import br.com.norterel.framework.security.menu.factory.MenuPermissaoFactory;
import br.com.norterel.framework.security.permissoes.dto.PermissaoBodyDTO;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.seguranca.GrupoUsuarioSevico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("api/v1/seguranca")
public class MenuPermissaoControle {

    @Autowired private UsuarioServico usuarioServico;
    @Autowired private GrupoUsuarioSevico grupoUsuarioSevico;

    @ResponseBody
    @GetMapping("/menu-permissao")
    public APIRetorno arvoreMenuPermissao() {
        return APIRetorno.retornoOk(usuarioServico.montarMenuPermissaoUsuarioLogado());
    }

    @ResponseBody
    @PostMapping(value = "/permissoes/estabelecimento")
    public APIRetorno buscarMenuPermissaoDTO(@RequestBody PermissaoBodyDTO body) {
        // Same factory call as the group controller's DTO endpoint, except that the last argument
        // is the current user's permission list for the establishment described in the body
        // instead of null.
        return APIRetorno.retornoOk(MenuPermissaoFactory.montarArvorePermissaoDTO(false, false, false,
                usuarioServico.listarPermissoesUsuarioAtualPorEstabelecimento(body)));
    }


    @ResponseBody
    @PostMapping(value = "/permissoes/grupo/estabelecimento")
    public APIRetorno buscarMenuPermissaoGrupoDTO(@RequestBody PermissaoBodyDTO body) {
        // Mirrors the user endpoint above, but takes the permission list from the group service.
        return APIRetorno.retornoOk(MenuPermissaoFactory.montarArvorePermissaoDTO(false, false, false,
                grupoUsuarioSevico.listarPermissoesGrupoUsuarioAtualPorEstabelecimento(body)));
    }
}
