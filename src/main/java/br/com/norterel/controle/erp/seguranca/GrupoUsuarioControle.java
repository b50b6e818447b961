/*
 * Exposes HTTP endpoints for user groups under api/v1/seguranca/grupo-permissao, most of them
 * delegating to GrupoUsuarioSevico and wrapping its result with APIRetorno.retornoOk. Two
 * endpoints instead build a permission tree through the static MenuPermissaoFactory without
 * touching the service. Every handler is guarded by a PreAuthorize expression with a numeric code:
 * reads share code 1, while insert, update, delete, clone and printing each use their own code.
 * The class is a plain Controller rather than a RestController, so each handler that returns data
 * needs its own ResponseBody annotation.
 */
package br.com.norterel.controle.erp.seguranca;

import br.com.norterel.framework.security.menu.factory.MenuPermissaoFactory;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuario;
import br.com.norterel.servico.erp.seguranca.GrupoUsuarioSevico;

import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping("api/v1/seguranca/grupo-permissao")
public class GrupoUsuarioControle {

    @Autowired
    private GrupoUsuarioSevico grupoUsuarioServico;

    @ResponseBody
    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(grupoUsuarioServico.buscarPorId(id));
    }

    /**
     * Cloning is guarded by code 5 rather than the read code 1 that the lookups use.
     */
    @ResponseBody
    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(@PathVariable Long id) {
        return APIRetorno.retornoOk(grupoUsuarioServico.clonar(id));
    }

    @ResponseBody
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(grupoUsuarioServico.listarPorNome(nome));
    }

    /**
     * Both menu-permission endpoints call MenuPermissaoFactory directly, skipping the group
     * service, and pass null as the permission list that MenuPermissaoControle fills from a
     * service; this one builds the plain tree with the flag pattern false, true, false.
     */
    @ResponseBody
    @GetMapping("/menu-permissao")
    @PreAuthorize("autorizarLista({2,3})")
    public APIRetorno buscarMenuPermissao() {
        return APIRetorno.retornoOk(MenuPermissaoFactory.montarArvorePermissao(false, true, false, null));
    }

    /**
     * Returns the DTO form of the tree with all three flags false; autorizarLista admits a caller
     * holding either code 2 or code 3.
     */
    @ResponseBody
    @GetMapping("/menu-permissao/{estabelecimentoId}")
    @PreAuthorize("autorizarLista({2,3})")
    public APIRetorno buscarMenuPermissaoDTO(@PathVariable Long estabelecimentoId) {
        return APIRetorno.retornoOk(MenuPermissaoFactory.montarArvorePermissaoDTO(false, false, false, null));
    }

    @GetMapping
    @ResponseBody
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(grupoUsuarioServico.listar());
    }

    /**
     * Filtered search and CSV export both take the Filtro as a JSON request body and are guarded
     * by the read code.
     */
    @ResponseBody
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarGrupoUsuarioComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(grupoUsuarioServico.buscarGrupoUsuarioComFiltro(filtro));
    }

    @ResponseBody
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(grupoUsuarioServico.exportarCsv(filtro));
    }

    /**
     * Valid runs bean validation on the body first, so an invalid group never reaches inserir;
     * success answers 201 with a fixed confirmation message.
     */
    @PostMapping
    @ResponseBody
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid GrupoUsuario grupoUsuario) {
        return APIRetorno.retornoOk(grupoUsuarioServico.inserir(grupoUsuario), "Registro incluído com sucesso.");
    }

    @ResponseBody
    @PutMapping("/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid GrupoUsuario grupoUsuario) {
        return APIRetorno.retornoOk(grupoUsuarioServico.atualizar(id, grupoUsuario), "Registro atualizado com sucesso.");
    }

    /**
     * Deletion is a PUT on the base path carrying the list of groups to remove; it answers 204
     * with no body, so it needs no ResponseBody.
     */
    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<GrupoUsuario> gruposusuarios) {
    	grupoUsuarioServico.deletar(gruposusuarios);
    }

    /**
     * The service receives the servlet response along with the id and the entity codes and returns
     * the PDF stream; wrapping it in an InputStreamResource lets Spring write it as the body, and
     * that resource can be read only once.
     */
    @ResponseBody
    @PostMapping(value = "/imprimir/{id}", produces = "application/pdf")
    @PreAuthorize("autorizar(22)")
    public InputStreamResource imprimirDados(@PathVariable Long id,
                                             @RequestBody List<Long> entidadeCodigo,
                                             HttpServletResponse response) throws Exception {
        InputStream input = grupoUsuarioServico.imprimir(id, entidadeCodigo, response);
        InputStreamResource report = new InputStreamResource(input);
        return report;
    }

    @ResponseBody
    @GetMapping("/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(grupoUsuarioServico.modeloImpressao());
    }

    @ResponseBody
    @GetMapping("/entidade-sequencia")
    @PreAuthorize("autorizar(22)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(grupoUsuarioServico.entidadeSequencia());
    }

}
