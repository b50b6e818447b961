/*
 * Registers a REST controller mapped to api/v1/pos that declares no handler methods.
 */
package br.com.norterel.controle.erp.pos.relatorio;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/pos")
public class RelatorioPosControle{

}
