package br.com.norterel.modelo.comum.dto.comissao;

import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Regra de comissão lida pelas consultas JPQL de comissão (modalidade, vendedor, grupo de produto
 * e produto). id é o da entidade dona da regra; produtoId só vem preenchido na consulta por
 * produto, nas demais é 0.
 */
@Getter
@AllArgsConstructor
public class ComissaoValorDTO implements Serializable {

	private static final long serialVersionUID = 1869523062127435404L;

	private Long id;

	private Long produtoId;

	private BigDecimal valor;

	private BigDecimal percentual;

	private ComissaoRegraR comissaoRegra;

	private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

}
