/*
 * Empty subclass of FiscalMensagem, so it exposes all of that class's fiscal message constants.
 */
package br.com.norterel.modelo.erp.fiscal.mensagem;

public class DFeMensagem extends FiscalMensagem {

}
