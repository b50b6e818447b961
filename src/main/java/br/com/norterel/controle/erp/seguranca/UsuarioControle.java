/*
 * Serves user management and session endpoints under api/v1/seguranca. User lookups, writes,
 * search, export and printing go to UsuarioServico; principal listing, installation lookup by UUID
 * and logout go to UsuarioPrincipalServico; login is handled entirely by LoginServico; and
 * authentication combines an installation lookup with SoftwareLicenciadoServico. The /usuario
 * endpoints are guarded by numeric PreAuthorize codes, while /login, /autenticar and /logout carry
 * none. Results are wrapped with APIRetorno.retornoOk except for login, deletion and printing.
 */
package br.com.norterel.controle.erp.seguranca;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.dto.EditarPerfilDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.servico.erp.seguranca.LoginServico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;
import br.com.norterel.servico.erp.sistema.licenca.SoftwareLicenciadoServico;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/seguranca")
public class UsuarioControle {

    @Autowired private UsuarioServico usuarioServico;
    @Autowired private UsuarioPrincipalServico usuarioPrincipalServico;

    @Autowired private SoftwareLicenciadoServico softwareLicenciadoServico;

    @Autowired private LoginServico loginServico;

    @ResponseBody
    @GetMapping("/usuario/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(usuarioServico.buscarPorId(id));
    }

    /**
     * Cloning needs code 5, separate from the read code 1 used by the lookups around it.
     */
    @GetMapping("/usuario/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(@PathVariable Long id) {
        return APIRetorno.retornoOk(usuarioServico.clonar(id));
    }

    @GetMapping("/usuario/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(usuarioServico.buscarPorNome(nome));
    }

    @GetMapping("/usuario/perfil/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPerfilPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(usuarioServico.buscarPerfilPorNome(nome));
    }

    @GetMapping("/usuario")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(usuarioServico.listar());
    }

    @PostMapping("/usuario/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarUsuarioComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(usuarioServico.buscarUsuarioComFiltro(filtro));
    }

    @PostMapping("/usuario/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(usuarioServico.exportarCsv(filtro));
    }

    /**
     * listar and listarTodos are separate service calls on /usuario and /usuario/lista; both use
     * the read code.
     */
    @GetMapping("/usuario/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarTodos() {
        return APIRetorno.retornoOk(usuarioServico.listarTodos());
    }

    @PostMapping("/usuario/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(usuarioServico.consultar(filtro));
    }

    /**
     * Lists principals from UsuarioPrincipalServico rather than users from UsuarioServico.
     */
    @GetMapping("/usuario/principal")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPrincipal() {
        return APIRetorno.retornoOk(usuarioPrincipalServico.listar());
    }

    /**
     * Returns the service's APIRetorno as is instead of wrapping it, so the login service alone
     * decides the content of the reply.
     */
    @PostMapping("/login")
    public APIRetorno login(@RequestBody UsuarioPrincipal usuario) throws Exception {
        return loginServico.login(usuario);
    }

    /**
     * Only the map's values are used: the first value in iteration order is taken as the UUID and
     * the keys are ignored; an empty body passes null to the lookup. The installation found and
     * its user are then passed to softwareLicenciado, whose result is returned.
     */
    @PostMapping("/autenticar")
    public APIRetorno autenticar(@RequestBody Map<String, String> uuid) throws Exception {
        UsuarioInstalacao instalacao = usuarioPrincipalServico.buscaTenantsPorUUID(uuid.values().stream().findFirst().orElse(null));
        return APIRetorno.retornoOk(softwareLicenciadoServico.softwareLicenciado(instalacao, instalacao.getUsuario()));
    }

    @PostMapping("/logout")
    public APIRetorno logout() {
        return APIRetorno.retornoOk(usuarioPrincipalServico.logout());
    }

    /**
     * Insertion binds the body to UsuarioDTO, a different type from the Usuario entity that
     * atualizar accepts, and answers 201 with a fixed message.
     */
    @PostMapping("/usuario")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody UsuarioDTO usuario) {
        return APIRetorno.retornoOk(usuarioServico.inserir(usuario), "Registro incluído com sucesso.");
    }

    /**
     * Valid runs bean validation before the service call, so an invalid Usuario is rejected before
     * atualizar runs.
     */
    @PutMapping("/usuario/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @Valid @RequestBody Usuario usuario) throws Exception{
        return APIRetorno.retornoOk(usuarioServico.atualizar(id, usuario), "Registro atualizado com sucesso.");
    }

    /**
     * Shares update code 3 with atualizar but carries only an EditarPerfilDTO for the user with
     * the path id.
     */
    @PutMapping("/usuario/{id}/editar-perfil")
    @PreAuthorize("autorizar(3)")
    public APIRetorno editarPerfil(@PathVariable Long id,@RequestBody EditarPerfilDTO editarPerfilDTO) throws Exception {
        return APIRetorno.retornoOk(usuarioServico.editarPerfil(id, editarPerfilDTO), "Registro atualizado com sucesso.");
    }

    /**
     * The service gets the servlet response with the id and entity codes and returns the PDF
     * stream, which is wrapped unread in an InputStreamResource that Spring writes as the body and
     * that can be read only once.
     */
    @PostMapping(value = "/usuario/imprimir/{id}", produces = "application/pdf")
    @PreAuthorize("autorizar(22)")
    public InputStreamResource imprimirDados(
            @PathVariable Long id,
            @RequestBody List<Long> entidadeCodigo,
            HttpServletResponse response) throws Exception {
        InputStream input = usuarioServico.imprimir(id, entidadeCodigo, response);
        return new InputStreamResource(input);
    }

    /**
     * Deletion is a PUT on /usuario carrying the list of users to remove, answered with 204 and no
     * body.
     */
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PutMapping("/usuario")
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<Usuario> usuarios) {
        usuarioServico.deletar(usuarios);
    }

    /**
     * The print template, entity sequence and admin-domain lookups all share print code 22.
     */
    @GetMapping("/usuario/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(usuarioServico.modeloImpressao());
    }

    @GetMapping("/usuario/entidade-sequencia")
    @PreAuthorize("autorizar(22)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(usuarioServico.entidadeSequencia());
    }

    @GetMapping("/usuario/dominio-admin")
    @PreAuthorize("autorizar(22)")
    public APIRetorno buscarDominioAdmin() {
        return APIRetorno.retornoOk(usuarioServico.buscarDominioAdmin());
    }

}
