/*
 * Adds only constructors to ModeloDTO; the two-argument form hands the id and name straight to the
 * base.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class OperadorModeloDTO extends ModeloDTO
{
    private static final long serialVersionUID = 8095545642979152997L;

  public OperadorModeloDTO()
  {
  }

  public OperadorModeloDTO( Long pId, String pNome )
  {
    super( pId, pNome );
  }

}
