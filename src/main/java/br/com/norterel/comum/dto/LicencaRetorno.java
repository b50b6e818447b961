/*
 * Result of a license lookup, made of a tipo code, a ref code and the license text.
 */
package br.com.norterel.comum.dto;

import br.com.norterel.enumerador.LicencaEnum;
import br.com.norterel.enumerador.LicencaRetornoEnum;

import java.io.Serializable;

public class LicencaRetorno implements Serializable {

	private static final long serialVersionUID = 8026184247842496829L;

	/**
	 * Without arguments, tipo defaults to the value of LicencaRetornoEnum.NENHUMA and ref to the
	 * ref of LicencaEnum.PRO. The three-argument constructor overwrites both, nulls included.
	 */
	private Integer tipo = LicencaRetornoEnum.NENHUMA.getValue();

	private Integer ref = LicencaEnum.PRO.getRef();

	private String licenca;

	public LicencaRetorno() {
	}

	public LicencaRetorno(Integer tipo, Integer ref, String licenca) {
		this.tipo = tipo;
		this.ref = ref;
		this.licenca = licenca;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Integer getRef() {
		return ref;
	}

	public void setRef(Integer ref) {
		this.ref = ref;
	}

	public String getLicenca() {
		return licenca;
	}

	public void setLicenca(String licenca) {
		this.licenca = licenca;
	}

}
