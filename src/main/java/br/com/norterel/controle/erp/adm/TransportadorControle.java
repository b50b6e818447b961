/*
 * Exposes transportador endpoints under api/v1/administrativo by delegating to the
 * TransportadorServico in the servico field inherited from Controle. Four handlers follow the
 * pattern of the sibling controllers, wrapping service results in APIRetorno.retornoOk. Two more,
 * under /pessoa/documento, search people by name or by a PessoaFiscalFiltro and return the service
 * result without that wrapper.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.fiscal.filtro.PessoaFiscalFiltro;
import br.com.norterel.servico.erp.adm.TransportadorServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe que representa o controle de dados de Transportadores
 *
 * @see br.com.norterel.modelo.erp.adm.Transportador
 * @see br.com.norterel.servico.erp.adm.TransportadorServico
 */
@RestController
@RequestMapping("api/v1/administrativo/transportador")
public class TransportadorControle extends Controle<TransportadorServico, Transportador> {

    /**
     * The Filtro is read from the JSON body, and the wrapped service result is returned directly.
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

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(super.servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.consultar(filtro));
    }

    /**
     * Unlike the handlers above, this returns the service object as is, without the APIRetorno
     * envelope, so clients receive a different response shape here.
     */
    @GetMapping("/pessoa/documento/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public Object getPessoasComCpfOuCnpjEComEnderecoPorNome(@PathVariable String nome) {
        return super.servico.getPessoasComCpfOuCnpjEComEnderecoPorNome(nome);
    }

    /**
     * Takes a PessoaFiscalFiltro body rather than the generic Filtro; this is the POST form of the
     * name lookup above and likewise returns the raw service result.
     */
    @PostMapping("/pessoa/documento")
    @PreAuthorize("autorizar(1)")
    public Object getPessoasComCpfOuCnpjEComEndereco(@RequestBody PessoaFiscalFiltro filtro) {
        return super.servico.getPessoasComCpfOuCnpjEComEndereco(filtro);
    }
}
