/*
 * Exposes person endpoints along with contacts, addresses, postal-code lookup and document-based
 * searches, delegating each to PessoaServico under autorizar(1). Most handlers wrap the service
 * result in APIRetorno.retornoOk, but the four /documento handlers return the raw service object,
 * so their JSON has no APIRetorno envelope. Several routes are aliases that reach the same service
 * method.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.filtro.PessoaFiltro;
import br.com.norterel.modelo.erp.fiscal.filtro.PessoaFiscalFiltro;
import br.com.norterel.servico.erp.adm.PessoaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/pessoa")
public class PessoaControle extends Controle<PessoaServico, Pessoa> {

    @GetMapping("/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoas() {
        return APIRetorno.retornoOk(servico.listarPessoas());
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * Search and CSV export take PessoaFiltro, while /consulta and the contact and address queries
     * take the generic Filtro.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPessoaComFiltro(@RequestBody PessoaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody PessoaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * registro is bound as Integer from the path, so a non-numeric segment is rejected during
     * conversion; both registro and nome are passed to listarPorNome unchanged.
     */
    @GetMapping("/nome/{nome}/registro/{registro}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Integer registro) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome, registro));
    }

    @GetMapping("/contato/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaContatoPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPessoaContatoPorNome(nome));
    }

    @GetMapping("/pessoa-endereco/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaEnderecoPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPessoaEnderecoPorNome(nome));
    }

    /**
     * The numeric {id} sits in the first segment, so this route does not clash with
     * /pessoa-endereco/nome/{nome}, whose first segment is literal.
     */
    @GetMapping("/{id}/pessoa-endereco")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaEnderecoPorPessoaId(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPessoaEnderecoPorPessoaId(id));
    }

    /**
     * /pessoa-contato and /contato/lista both call listarPessoaContato with no arguments, so any
     * change to that service method affects both routes.
     */
    @GetMapping("/pessoa-contato")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaContato() {
        return APIRetorno.retornoOk(servico.listarPessoaContato());
    }

    @GetMapping("/contato/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaContatos() {
        return APIRetorno.retornoOk(servico.listarPessoaContato());
    }

    /**
     * Filtered contacts follow the same pairing: /contato/consulta and /pessoa-contato/filtro both
     * pass their Filtro to listarPessoaContatoFiltro.
     */
    @PostMapping("/contato/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarPessoaContatos(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.listarPessoaContatoFiltro(filtro));
    }

    @PostMapping("/pessoa-endereco/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarPessoaEndereco(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.listarPessoaEnderecoFiltro(filtro));
    }

    @PostMapping("/pessoa-contato/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaContatoComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.listarPessoaContatoFiltro(filtro));
    }

    /**
     * The cep is passed on as text with no format check here; the service's pesquisarCep decides
     * how to handle it.
     */
    @GetMapping("/cep/{cep}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEnderecoPorCep(@PathVariable String cep) {
        return APIRetorno.retornoOk(servico.pesquisarCep(cep));
    }

    /**
     * Returns the service object directly, so clients of this route and the other /documento
     * routes must not expect the retornoOk wrapper.
     */
    @GetMapping("/documento/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public Object pessoasComCpfOuCnpj(@PathVariable String nome) {
        return servico.getPessoasComCpfOuCnpjEComEnderecoPorNome(nome);
    }

    /**
     * This method has the same name as the GET above and is overloaded on parameter type. Spring
     * tells the two apart by verb and path: POST /documento with a PessoaFiscalFiltro body versus
     * GET /documento/nome/{nome}.
     */
    @PostMapping("/documento")
    @PreAuthorize("autorizar(1)")
    public Object pessoasComCpfOuCnpj(@RequestBody PessoaFiscalFiltro filtro) {
        return servico.getPessoasComCpfOuCnpjEComEndereco(filtro);
    }

    @PostMapping("/documento-emitente")
    @PreAuthorize("autorizar(1)")
    public Object pessoasComCpfOuCnpjEmitente(@RequestBody PessoaFiscalFiltro filtro) {
        return servico.getPessoasComCpfOuCnpjEComEnderecoEmitente(filtro);
    }

    /**
     * /documento/{id} has two segments and /documento/nome/{nome} has three, so ids and name
     * searches never compete for the same URL.
     */
    @GetMapping("/documento/{id}")
    @PreAuthorize("autorizar(1)")
    public Object pessoasComCpfOuCnpjPorId(@PathVariable Long id) {
        return servico.getPessoasComCpfOuCnpjEComEnderecoPorId(id);
    }
}
