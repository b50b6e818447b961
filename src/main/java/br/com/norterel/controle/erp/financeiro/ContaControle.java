/*
 * Exposes HTTP endpoints under api/v1/financeiro/conta for Conta records and for two body types,
 * ContaBancaria and ContaCaixa. Each handler delegates to the servico field inherited from
 * Controle and wraps the result with APIRetorno.retornoOk. Read endpoints use autorizar(1),
 * inserts use autorizar(2) and updates use autorizar(3). The /bancaria or /caixa URL segment
 * decides which Java overload of inserir or atualizar Spring calls. That choice also sets the
 * class the JSON body is deserialized into before the @Valid checks run.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.ContaBancaria;
import br.com.norterel.modelo.erp.financeiro.ContaCaixa;
import br.com.norterel.servico.erp.financeiro.ContaServico;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/conta")
public class ContaControle extends Controle<ContaServico, Conta> {

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarContaComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }

    /**
     * registro is bound from the path as an Integer, so a non-numeric segment such as
     * /nome/x/registro/abc fails conversion before the service is reached.
     */
    @GetMapping("/nome/{nome}/registro/{registro}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Integer registro) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome, registro));
    }

    /**
     * Answers 201 CREATED instead of the default 200, and adds a fixed success message alongside
     * the value returned by servico.inserir.
     */
    @PostMapping(value = "/bancaria")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid ContaBancaria conta) {
        return APIRetorno.retornoOk(servico.inserir(conta), "Registro incluído com sucesso.");
    }

    @PostMapping(value = "/caixa")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid ContaCaixa conta) {
        return APIRetorno.retornoOk(servico.inserir(conta), "Registro incluído com sucesso.");
    }

    @PutMapping(value = "/bancaria/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid ContaBancaria conta) {
        return APIRetorno.retornoOk(servico.atualizar(id, conta), "Registro atualizado com sucesso.");
    }

    /**
     * Overrides the inherited atualizar and binds it to PUT /caixa/{id}. The body is declared as
     * the base type Conta, while the /bancaria variant requires ContaBancaria.
     */
    @Override
    @PutMapping(value = "/caixa/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid Conta conta) {
        return APIRetorno.retornoOk(servico.atualizar(id, conta), "Registro atualizado com sucesso.");
    }

}
