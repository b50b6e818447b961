/*
 * Registers a REST controller at api/v1/compra that declares no handler methods.
 */
package br.com.norterel.controle.erp.compra.relatorio;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/compra")
public class RelatorioCompraControle {
}
