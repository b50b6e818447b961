/*
 * Gathers the Ipi, Cofins, Pis, II, Icms and IcmsSt tributacao objects of one item into a single
 * serializable holder. No slot has a default, so each one stays null until its setter runs.
 * Callers must check a slot before reading the values nested inside it.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;

public class Tributacao implements Serializable {

    private static final long serialVersionUID = 7378022410252068142L;

	/**
	 * For a Tributacao to serialize, every non-null part it holds must be Serializable as well.
	 */
	private TributacaoIpi ipi;
    private TributacaoCofins cofins;
    private TributacaoPis pis;
    private TributacaoII ImpostoImportacao;
    private TributacaoIcms icms;
    private TributacaoIcmsSt icmsSt;

    public TributacaoIpi getIpi() {
        return ipi;
    }

    public void setIpi(TributacaoIpi ipi) {
        this.ipi = ipi;
    }

    public TributacaoCofins getCofins() {
        return cofins;
    }

    public void setCofins(TributacaoCofins cofins) {
        this.cofins = cofins;
    }

    public TributacaoPis getPis() {
        return pis;
    }

    public void setPis(TributacaoPis pis) {
        this.pis = pis;
    }

    public TributacaoII getImpostoImportacao() {
        return ImpostoImportacao;
    }

    public void setImpostoImportacao(TributacaoII impostoImportacao) {
        ImpostoImportacao = impostoImportacao;
    }

    public TributacaoIcms getIcms() {
		return icms;
	}

	public void setIcms(TributacaoIcms icms) {
		this.icms = icms;
	}

	public TributacaoIcmsSt getIcmsSt() {
		return icmsSt;
	}

	public void setIcmsSt(TributacaoIcmsSt icmsSt) {
		this.icmsSt = icmsSt;
	}

}
