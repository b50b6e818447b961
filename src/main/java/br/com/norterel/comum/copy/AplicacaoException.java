/*
 * Unchecked exception with an optional message; JSONUtilitario rethrows it when it causes a
 * conversion failure.
 */
package br.com.norterel.comum.copy;

public class AplicacaoException extends RuntimeException{

	private static final long serialVersionUID = 2482831853569631971L;

	public AplicacaoException() {
		super();
	}	
	
	public AplicacaoException(String mensagem){
		super(mensagem);		
	}		
}
