/*
 * Declares manufacturing permission groups as two-constant arrays, along with getters that build
 * view-permission lists from groups read through EndPoint.Manufatura. Three getters pass the same
 * single group, blocoRecursoProdutivoForm, so they produce lists from identical input. Only
 * getPermissoesVisualizarOperador combines two groups. No state is kept, so the getters can be
 * called in any order.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.List;

public final class PermissoesManufatura
{
   public final static EnumPermissoes[] blocoOperadorForm          = {_100202, _100203};
   public final static EnumPermissoes[] blocoGrupoOperadorForm     = {_100302, _100303};
   
   public final static EnumPermissoes[] blocoRecursoProdutivoForm  = {_100702, _100703};
   
   public final static EnumPermissoes[] blocoMaquinaForm           = {_100502, _100503};
   public final static EnumPermissoes[] blocoCentroTrabalhoForm    = {_100802, _100803};
   
   public final static EnumPermissoes[] blocoRoteiroProducaoForm  = {_100902, _100903};
   public final static EnumPermissoes[] blocoListaMaterialForm     = {_100102, _100103};
   
   /**
    * Passes blocoGrupoOperadorForm and then blocoRecursoProdutivoForm, the only getter here that
    * uses two groups.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarOperador()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Manufatura.blocoGrupoOperadorForm,
                                                               EndPoint.Manufatura.blocoRecursoProdutivoForm);
      
      return lista;
   }
   
   public static List<EnumPermissoes> getPermissoesVisualizarGrupoOperador()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Manufatura.blocoRecursoProdutivoForm);
      
      return lista; 
   }
   
   public static List<EnumPermissoes> getPermissoesVisualizarMaquina()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Manufatura.blocoRecursoProdutivoForm);
      
      return lista; 
   }
   
   /**
    * No calendar group exists in this class. The list comes from blocoRecursoProdutivoForm alone,
    * as in getPermissoesVisualizarGrupoOperador and getPermissoesVisualizarMaquina.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarCalendario()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Manufatura.blocoRecursoProdutivoForm);
      
      return lista; 
   }
   
   /**
    * Uses blocoCentroTrabalhoForm, a group that no other getter here reads.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarRecursoProdutivo()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Manufatura.blocoCentroTrabalhoForm);
      
      return lista; 
   }
   
}
