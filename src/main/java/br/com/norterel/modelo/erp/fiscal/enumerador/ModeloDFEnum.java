/*
 * Holds the fiscal document model codes as strings ("55", "59", "65") and offers a membership
 * check over a list that the caller supplies.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import java.util.List;

/**
 * Modelo de um Documento Fiscal
 *
 */
public enum ModeloDFEnum {

	NFE("55"),
	CFE_SAT("59"),
	NF_CE("65");

	private String codigo;

	ModeloDFEnum(String codigo) {
        this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

    /**
     * Returns true when codigo equals some element of tipo, checked against that list only and not
     * against this enum's codes. An empty list yields false, and a null codigo with a non-empty
     * list throws NullPointerException.
     */
    public static Boolean validaCodigo(String codigo, List<String> tipo) {

        return tipo.stream()
                        .filter(t -> codigo.equals(t))
                        .findFirst()
                        .isPresent();
	}
}
