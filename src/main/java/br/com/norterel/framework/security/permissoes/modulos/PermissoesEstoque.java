/*
 * Holds five fixed permission groups for stock forms, each an array of six EnumPermissoes
 * constants, with no methods and no state beyond these arrays.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

public final class PermissoesEstoque
{
   /**
    * final fixes only the array reference, and its elements stay writable, so a write to one slot
    * changes this group for every reader.
    */
   public final static EnumPermissoes[] blocoSolicitacaoMaterialForm = {_30802, _30803, _30804, _30805, _30806, _30807};
   public final static EnumPermissoes[] blocoEntradaMercadoriaForm   = {_30202, _30203, _30204, _30205, _30206, _30207};
   public final static EnumPermissoes[] blocoSaidaMercadoriaForm     = {_30302, _30303, _30304, _30305, _30306, _30307};
   public final static EnumPermissoes[] blocoTransferenciaForm       = {_30402, _30403, _30404, _30405, _30406, _30407};
   public final static EnumPermissoes[] blocoInventarioForm          = {_30502, _30503, _30504, _30505, _30506, _30507};
   
}
