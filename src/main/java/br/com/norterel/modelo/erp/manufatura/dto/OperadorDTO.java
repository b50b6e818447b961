/*
 * Carries an operator's id, name, code and active flag through the inherited base, plus a
 * pessoaNome text that is held only in this class.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class OperadorDTO extends ModeloComCodigoEAtivoDTO
{
    private static final long serialVersionUID = -633881574270828175L;

  private String pessoaNome;

  public OperadorDTO()
  {
  }

  public OperadorDTO( Long pId, String pCodigo, String pNome, Boolean pAtivo, String pPessoaNome )
  {
    // The caller passes code before name, but the base receives name before code, so the two
    // change places here.
    super( pId, pNome, pCodigo, pAtivo );
    this.pessoaNome = pPessoaNome;
  }

  public OperadorDTO( Long pId, String pNome, String pCodigo )
  {
    super( pId, pNome, pCodigo, Boolean.TRUE );
    this.pessoaNome = null;
  }

  public String getPessoaNome()
  {
    return this.pessoaNome;
  }

  public void setPessoaNome( String pPessoaNome )
  {
    this.pessoaNome = pPessoaNome;
  }

}
