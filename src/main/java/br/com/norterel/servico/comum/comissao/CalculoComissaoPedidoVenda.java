/*
 * Declares an empty Spring component with no fields or methods.
 */
package br.com.norterel.servico.comum.comissao;

import org.springframework.stereotype.Component;

@Component
public class CalculoComissaoPedidoVenda {



}
