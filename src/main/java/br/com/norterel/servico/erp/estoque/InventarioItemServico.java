/*
 * Spring service bean that declares no fields or methods.
 */
package br.com.norterel.servico.erp.estoque;

import org.springframework.stereotype.Service;

@Service
public class InventarioItemServico {
}
