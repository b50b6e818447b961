/*
 * Declares access groups as arrays, along with two getters that pass groups read through EndPoint
 * to EndPoint.getPermissoesArray. blocoInstalacaoLocalForm holds the same two constants as the
 * PermissoesIntegracao array of that name, but it is a separate array, so editing one leaves the
 * other unchanged.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.List;

public final class PermissoesSeguranca 
{
   public final static EnumPermissoes[] blocoGrupoPermissaoForm   = {_80202, _80203};
   public final static EnumPermissoes[] blocoInstalacaoLocalForm  = {_80502, _80503};
   public final static EnumPermissoes[] blocoUsuarioForm          = {_80102, _80103};
   
   /**
    * Combines EndPoint.Seguranca.blocoGrupoPermissaoForm with
    * EndPoint.Estoque.blocoInventarioForm, so this list also changes when that stock group
    * changes.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarUsuario()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Seguranca.blocoGrupoPermissaoForm,
                                                               EndPoint.Estoque.blocoInventarioForm); 
      
      return lista; 
   }
   
   public static List<EnumPermissoes> getPermissoesVisualizarGrupoPermissao()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Seguranca.blocoUsuarioForm);
      
      return lista; 
   }
   
}
