package br.com.norterel;

/**
 * Mesmo contrato de {@link Licenca}, com o nome implementado por {@link br.com.norterel.licenca.Licenca}.
 */
public interface ILicenca extends Licenca {
}
