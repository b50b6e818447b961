/*
 * Maps HTTP requests under api/v1/administrativo/tipo-endereco onto the TipoEnderecoServico held
 * in the servico field inherited from Controle. Each handler passes its request body or path value
 * straight to the service method of the same name and wraps the result with APIRetorno.retornoOk.
 * The class keeps no state of its own, and every handler carries the same autorizar(1) access
 * expression.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.servico.erp.adm.TipoEnderecoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe que representa o controle de dados do Tipo de Endereço
 *
 * @see br.com.norterel.modelo.erp.adm.TipoEndereco
 * @see br.com.norterel.servico.erp.adm.TipoEnderecoServico
 */
@RestController
@RequestMapping("api/v1/administrativo/tipo-endereco")
public class TipoEnderecoControle extends Controle<TipoEnderecoServico, TipoEndereco> {

    /**
     * POST is used so the Filtro criteria arrive as a JSON body; the full route is the class
     * prefix followed by /filtro.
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

    /**
     * The name comes from the last URL segment, so GET .../tipo-endereco/nome/Casa passes "Casa"
     * to the service unchanged.
     */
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
}
