/*
 * Validates an item's PIS or COFINS data against the group its tax code belongs to and throws
 * ValidacaoException naming the tax and product. validaPisCofins sends the code through
 * PISCOFINSEnum.validaCodigo to one of four group rules: taxed by rate, taxed by quantity, not
 * taxed, or other operations. A code in none of these groups is not checked. The pisCofins string
 * only labels messages, so the same rules serve both taxes.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoPisCofins;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;

import java.util.Objects;

public class DfItemTributoPisCofinsValidacao {

	public static void validaPisCofins(String codigo, DfItemTributoPisCofins itemPisCofins, Double valor, String pisCofins, DfItem ite) {
		// The groups are tested in this order, and only the first matching group's rule runs.
		if (PISCOFINSEnum.validaCodigo(codigo, PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())) {
			validaPisCofinsAliquota(itemPisCofins, valor, pisCofins, ite);
		} else if (PISCOFINSEnum.validaCodigo(codigo, PISCOFINSEnum.GRUPO_TRIBUTADO_QUANTIDADE.getCodigo())) {
			validaPisCofinsQuantidade(itemPisCofins, valor, pisCofins, ite);
		} else if (PISCOFINSEnum.validaCodigo(codigo, PISCOFINSEnum.GRUPO_NAO_TRIBUTADO.getCodigo())) {
			validaPisCofinsNaoTributado(itemPisCofins, valor, pisCofins, ite);
		} else if (PISCOFINSEnum.validaCodigo(codigo, PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
			validaPisCofinsOutrasOperacaoes(itemPisCofins, valor, pisCofins, ite);
		}
	}

	/**
	 * This passes only when value, rate and base are set and both product fields are empty. For
	 * example, rate 1.65, base 100 and value 1.65 pass, but adding a product rate throws.
	 */
	public static void validaPisCofinsAliquota(DfItemTributoPisCofins dfItemTributoPisCofins, Double valor, String pisCofins, DfItem ite) {
		if (!(Objects.isNull(valor) ||
				Objects.isNull(dfItemTributoPisCofins.getAliquota()) ||
				Objects.isNull(dfItemTributoPisCofins.getValorBaseCalculo()) ||
				Objects.nonNull(dfItemTributoPisCofins.getQuantidadeBCProduto()) ||
				Objects.nonNull(dfItemTributoPisCofins.getAliquotaProduto()))) {
			return;
		} else {
			throw new ValidacaoException(
				String.format("Alíquota, Valor Base de Cálculo e Valor, não podem ser nulo para o %s escolhido, do produto %s! Ou Quantidade BC do Produto e Alíquota do Produto não podem ser preenchidos!",
						pisCofins, ite.getProduto().getNome()));
		}
	}

	/**
	 * This mirrors the rate rule: value, product base quantity and product rate must be set, and
	 * rate and base must be empty.
	 */
	public static void validaPisCofinsQuantidade(DfItemTributoPisCofins dfItemTributoPisCofins, Double valor, String pisCofins, DfItem ite) {
		if (!(Objects.isNull(valor) ||
				Objects.isNull(dfItemTributoPisCofins.getQuantidadeBCProduto()) ||
				Objects.isNull(dfItemTributoPisCofins.getAliquotaProduto()) ||
				Objects.nonNull(dfItemTributoPisCofins.getAliquota()) ||
				Objects.nonNull(dfItemTributoPisCofins.getValorBaseCalculo()))) {
			return;
		} else {
			throw new ValidacaoException(
				String.format("Quantidade BC do Produto, Alíquota do Produto e Valor, não podem ser nulo para o %s escolhido, do produto %s! Alíquota e Valor BC não devem ser preenchidos!",
					pisCofins, ite.getProduto().getNome()));
		}
	}

	/**
	 * A missing record is accepted here. Otherwise every field, including the value, must be null,
	 * and a zero counts as filled because only null is tested.
	 */
	public static void validaPisCofinsNaoTributado(DfItemTributoPisCofins dfItemTributoPisCofins, Double valor, String pisCofins, DfItem ite) {
		if (Objects.nonNull(dfItemTributoPisCofins) &&
				(dfItemTributoPisCofins.getAliquotaProduto() != null ||
				dfItemTributoPisCofins.getQuantidadeBCProduto() != null ||
				dfItemTributoPisCofins.getAliquota() != null ||
				dfItemTributoPisCofins.getValorBaseCalculo() != null ||
				valor != null)) {
			// The message names the tax and the product, so the item must have a product when this
			// throws.
			throw new ValidacaoException(String.format("Os valores não devem ser preenchidos de acordo, com o %s escolhido, do produto %s!", pisCofins, ite.getProduto().getNome()));
		}

	}

	/**
	 * The null check runs first so the later checks can read the record. Exclusivity is checked
	 * before pair completeness, so mixing modes reports the exclusivity message.
	 */
	public static void validaPisCofinsOutrasOperacaoes(DfItemTributoPisCofins dfItemTributoPisCofins, Double valor, String pisCofins, DfItem ite) {
		validaDfItemTributoPisCofinsNulo(dfItemTributoPisCofins, pisCofins);
		validaCamposExcludentes(dfItemTributoPisCofins, pisCofins);
		validaAliquota_ValorBaseCalculo(dfItemTributoPisCofins, pisCofins);
		validaAlíquotaProduto_QuantidadeBCProduto(dfItemTributoPisCofins, pisCofins);
	}

	public static void validaDfItemTributoPisCofinsNulo(DfItemTributoPisCofins dfItemTributoPisCofins, String pisCofins) {
		if (dfItemTributoPisCofins == null)
			throw new ValidacaoException(String.format("Preencha os dados do %s de forma correta!", pisCofins));
	}

	public static void validaCamposExcludentes(DfItemTributoPisCofins dfItemTributoPisCofins, String pisCofins) {
		// This passes when at least one pair is entirely empty, including when both are, so an
		// empty record gets through this step. For example, rate plus product rate throws.
		if ((dfItemTributoPisCofins.getValorBaseCalculo() == null && dfItemTributoPisCofins.getAliquota() == null) ||
				(dfItemTributoPisCofins.getAliquotaProduto() == null && dfItemTributoPisCofins.getQuantidadeBCProduto() == null)) {
			return;
		}

		throw new ValidacaoException(String.format(
			"Para o cálculo em percentual do %s, a Alíquota do Produto ou Quantidade BC do Produto, NÃO podem ser informados, OU para o cálculo em valor do %s, a Alíquota ou Valor Base de Cálculo, NÃO podem ser informados.",
			pisCofins, pisCofins));
	}

	public static void validaAliquota_ValorBaseCalculo(DfItemTributoPisCofins dfItemTributoPisCofins, String pisCofins) {
		// Rate and base must be both set or both empty; for example, a rate of 1.65 with no base
		// throws.
		if ((dfItemTributoPisCofins.getAliquota() != null && dfItemTributoPisCofins.getValorBaseCalculo() == null) ||
				(dfItemTributoPisCofins.getAliquota() == null && dfItemTributoPisCofins.getValorBaseCalculo() != null))
			throw new ValidacaoException(String.format("Para o cálculo em percentual do %s, a Alíquota e Valor Base de Cálculo, devem ser informados.", pisCofins));
	}

	public static void validaAlíquotaProduto_QuantidadeBCProduto(DfItemTributoPisCofins dfItemTributoPisCofins, String pisCofins) {
		// Product rate and product base quantity follow the same both-or-neither rule.
		if ((dfItemTributoPisCofins.getAliquotaProduto() != null && dfItemTributoPisCofins.getQuantidadeBCProduto() == null) ||
				(dfItemTributoPisCofins.getAliquotaProduto() == null && dfItemTributoPisCofins.getQuantidadeBCProduto() != null))
			throw new ValidacaoException(String.format("Para o cálculo em valor do %s, a Alíquota do Produto e Quantidade BC do Produto, devem ser informados.", pisCofins));
	}

	public static void validaValorTributo(Double valorTributo) {
	}
}
