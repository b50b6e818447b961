/*
 * Checks an invoice item's IPI tax data and throws ValidacaoException with a user-facing message
 * at the first broken rule. Nothing is checked unless the item has an IPI record. When it does,
 * the legal framework code must first suit the CST. A taxable CST then needs one consistent
 * calculation mode, either rate over base or value per unit. A non-taxable CST must leave the
 * calculation fields empty.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoIPI;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIPIEnum;

import java.util.Objects;

public class DfItemTributoIPIValidacao {

	public static void validaValoresIPI (DfItem dfItem) {
		DfItemTributoIPI ipi = dfItem.getDfItemTributoIPI();
		if (Objects.nonNull(ipi)) {
			// This check runs only when the IPI record exists. Items with no IPI record
			// skip the enquadramento validation.
			validaEnquadramentoLegalIPI(dfItem);
			// A null CST passes a null code, which matches no taxable code, so the item goes to
			// the non-taxable branch.
			if (ehCstIPITributavel (Objects.nonNull(dfItem.getCstIpi()) ? dfItem.getCstIpi().getCodigo() : null)) {
				// Either a rate or a unit quantity must be present before the chosen mode is
				// checked in detail.
				if (!camposIPITributaveisValidos (ipi)) {
					throw new ValidacaoException("Preencha os campos Alíquota do Produto ou Quantidade de Unidade na aba IPI");
				} else if (ehCalculoInvalidoIPIPorAliquota(ipi)) {
					throw new ValidacaoException("Somente os campos Valor BC, Aliquota e Valor do IPI do produto devem ser preenchidos simultaneamente");
				} else if (ehCalculoInvalidoIPIPorValorUnidade(ipi)) {
					throw new ValidacaoException("Somente os campos Quantidade de Unidade,Valor Unidade e Valor do IPI do produto devem ser preenchidos simultaneamente");
				}
			} else {
				validaCstIPINaoTributavel(ipi);
			}
		}
	}

	/**
	 * By rate, the rate, base and value must all be set and both unit fields empty. For example,
	 * rate 10, base 100, value 10 with no unit fields passes, while adding a unit value fails.
	 */
	private static boolean ehCalculoInvalidoIPIPorAliquota(DfItemTributoIPI ipi) {
		if (!ipi.isCalculaIPIPelaAliquota()) { // Calculo pelo Valor de Unidade nao validar IPI por Aliquota.
			return false;
		} else if (ipi.isCalculaIPIPelaAliquota()) {
			return (!(Objects.nonNull (ipi.getAliquota()) &&
				Objects.nonNull (ipi.getValorBC()) &&
				Objects.nonNull (ipi.getValor()) &&
				Objects.isNull (ipi.getQuantidaDeUnidade()) &&
				Objects.isNull (ipi.getValorUnidade())));
		} else {
			return true;
		}
	}

	/**
	 * This mirrors the rate check: by unit, the unit quantity, unit value and value must be set,
	 * and the rate and base must be empty.
	 */
	private static boolean ehCalculoInvalidoIPIPorValorUnidade(DfItemTributoIPI ipi) {
		if (ipi.isCalculaIPIPelaAliquota()) { // Calculo pela Aliquota nao validar IPI por Valor de Unidade.
			return false;
		}
		return (!(Objects.nonNull (ipi.getQuantidaDeUnidade()) &&
				Objects.nonNull (ipi.getValorUnidade()) &&
				Objects.nonNull (ipi.getValor()) &&
				Objects.isNull (ipi.getAliquota()) &&
				Objects.isNull (ipi.getValorBC())));
	}

	/**
	 * The match is on the string code, so null or any code outside these four enum constants is
	 * treated as non-taxable.
	 */
	public static boolean ehCstIPITributavel (String codigo) {
		return CstIPIEnum.CST_00.getCodigo().equals(codigo) ||
		CstIPIEnum.CST_49.getCodigo().equals(codigo) ||
		CstIPIEnum.CST_50.getCodigo().equals(codigo) ||
		CstIPIEnum.CST_99.getCodigo().equals(codigo);
	}

	private static void validaCstIPINaoTributavel(DfItemTributoIPI ipi) {
		// Base and value may be present if they are zero, but rate, unit value and unit quantity
		// must be null. For example, base 0.0 with value 0.0 passes, while rate 0.0 throws.
		if (Objects.nonNull(ipi.getAliquota()) ||
				(Objects.nonNull(ipi.getValorBC()) && ipi.getValorBC() > 0) ||
				Objects.nonNull(ipi.getValorUnidade()) ||
				Objects.nonNull(ipi.getQuantidaDeUnidade()) ||
				(Objects.nonNull(ipi.getValor()) && ipi.getValor() > 0)) {
			throw new ValidacaoException("A situação tributária de IPI selecionada é não tributável");
		}
	}

	//Se props vazio, entao CST IPI nao deve ser preenchida.
	private static boolean camposIPITributaveisValidos(DfItemTributoIPI ipi) {
		// Only presence is tested here; whether the remaining fields fit together is left to the
		// mode checks.
		return Objects
						.nonNull(ipi.getAliquota())
				|| Objects.nonNull(ipi.getQuantidaDeUnidade());
	}

	private static void validaEnquadramentoLegalIPI(DfItem item) {

		boolean ehInvalido = false;

		String cstIPI = null;
		if (Objects.nonNull(item.getCstIpi()))
			cstIPI = item.getCstIpi().getCodigo();

		String codigoEnquadramento = null;
		if (Objects.nonNull(item.getDfItemTributoIPI()))
			if (Objects.nonNull(item.getDfItemTributoIPI().getEnquadramentoLegalIPI()))
				codigoEnquadramento = item.getDfItemTributoIPI().getEnquadramentoLegalIPI().getCodigo();

		// The checks run in order and the first that flags stops the chain. Since the group check
		// returns true for a null code, an item with an IPI record but no framework code is always
		// rejected here.
		if (ehGrupoCstEnquadramentoInvalido(cstIPI, codigoEnquadramento,
			CstIPIEnum.CST_02, CstIPIEnum.CST_52,
			301, 399))
			ehInvalido = true;
		else if (ehGrupoCstEnquadramentoInvalido(cstIPI, codigoEnquadramento,
			CstIPIEnum.CST_04, CstIPIEnum.CST_54,
			1, 99))
				ehInvalido = true;
		else if (ehGrupoCstEnquadramentoInvalido(cstIPI, codigoEnquadramento,
			CstIPIEnum.CST_05, CstIPIEnum.CST_55,
			101, 199))
				ehInvalido = true;
		else if (ehGrupoCstEnquadramentoOutrosInvalidos(cstIPI, codigoEnquadramento))
				ehInvalido = true;

		// All failing cases share one message, whichever group check flagged the item.
		if (ehInvalido == true)
			throw new ValidacaoException("Codigo de Situacao Tributaria do IPI incompativel com o Codigo de Enquadramento Legal do IPI");
	}

	/**
	 * With a code present, this flags only when the CST is one of the pair and the numeric code
	 * lies outside the range. For example, CST_02 with "250" gives 250 < 301 and is flagged. A
	 * non-numeric code throws NumberFormatException.
	 */
	private static boolean ehGrupoCstEnquadramentoInvalido(String cstIPI, String codigoEnquadramento,
			CstIPIEnum cstInicio, CstIPIEnum cstFim, int faixaInicial, int faixaFinal) {
		if (Objects.isNull(codigoEnquadramento))
			return true;
		else
			return ((cstInicio.getCodigo().equals(cstIPI) || cstFim.getCodigo().equals(cstIPI)) &&
				(Integer.valueOf(codigoEnquadramento) < faixaInicial ||
				Integer.valueOf(codigoEnquadramento) > faixaFinal));
	}

	/**
	 * Any CST outside the three pairs needs code 999 or a code from 601 to 608. For example, "605"
	 * passes and "700" is flagged. The code is non-null here because a null code was already
	 * flagged by the first group check.
	 */
	private static boolean ehGrupoCstEnquadramentoOutrosInvalidos(String cstIPI, String codigoEnquadramento) {
		return (!CstIPIEnum.CST_02.getCodigo().equals(cstIPI) &&
			!CstIPIEnum.CST_52.getCodigo().equals(cstIPI) &&
			!CstIPIEnum.CST_04.getCodigo().equals(cstIPI) &&
			!CstIPIEnum.CST_54.getCodigo().equals(cstIPI) &&
			!CstIPIEnum.CST_05.getCodigo().equals(cstIPI) &&
			!CstIPIEnum.CST_55.getCodigo().equals(cstIPI) &&
			! Integer.valueOf(codigoEnquadramento).equals(999) &&
			(Integer.valueOf(codigoEnquadramento) < 601 ||
			Integer.valueOf(codigoEnquadramento) > 608));
	}
}
