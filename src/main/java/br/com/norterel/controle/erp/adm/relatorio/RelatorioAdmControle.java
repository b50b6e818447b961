/*
 * REST controller for the administrative base path; it declares no handler methods.
 */
package br.com.norterel.controle.erp.adm.relatorio;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo")
public class RelatorioAdmControle {
}
