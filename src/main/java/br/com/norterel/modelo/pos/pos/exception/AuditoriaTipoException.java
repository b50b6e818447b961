/*
 * Application exception thrown by AuditoriaTipoEnum when a code or description matches no audit
 * type. Both constructors pass straight to AplicacaoException.
 */
package br.com.norterel.modelo.pos.pos.exception;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class AuditoriaTipoException extends AplicacaoException {
  
  private static final long serialVersionUID = -423422855100454621L;

  public AuditoriaTipoException(){
    super();
  }
  
  public AuditoriaTipoException(String mensagem){
    super(mensagem);
  }
  
}
