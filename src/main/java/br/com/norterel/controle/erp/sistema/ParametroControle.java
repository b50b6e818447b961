/*
 * Reads and writes system module settings, and reads single parameters, under
 * api/v1/sistema/parametro-sistema through an injected Parametro.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.quademex.parametro.dto.SistemaDTO;
import br.com.quademex.parametro.interfaces.Parametro;
import br.com.norterel.modelo.comum.APIRetorno;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/parametro-sistema")
public class ParametroControle {

    private final Parametro parametro;

    @GetMapping("/modulo/{codigo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno getModulo(@PathVariable Integer codigo) {
        return APIRetorno.retornoOk(parametro.getModulo(codigo));
    }

    /**
     * Returns 204 with no body, so the client gets no confirmation payload beyond the status.
     */
    @PostMapping(value = "/modulo")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(2)")
    public void setModulo(@RequestBody SistemaDTO sistema) {
        parametro.setModulo(sistema);
    }

    /**
     * Parameter codes are bound as Long here, while module codes are bound as Integer, so a module
     * code beyond the Integer range fails binding.
     */
    @GetMapping("/parametro/{codigo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno getParametro(@PathVariable Long codigo) {
        return APIRetorno.retornoOk(parametro.getParametro(codigo));
    }

    public ParametroControle(Parametro parametro) {
        this.parametro = parametro;
    }
}
