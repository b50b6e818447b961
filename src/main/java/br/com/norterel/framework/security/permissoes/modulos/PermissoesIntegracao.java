/*
 * Declares integration permission groups as two-constant arrays, along with getters that pass
 * hand-written constant lists to EndPoint.getPermissoesArray. Each getter names its constants
 * literally instead of reading a field, so editing an array here does not change any getter's
 * result.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.Arrays;
import java.util.List;

public final class PermissoesIntegracao 
{
   public static final EnumPermissoes[]                 blocoServidorForm               = {_80602, _80603};
   public static final EnumPermissoes[]                 blocoFilaForm                   = {_80802, _80803};
   
   public static final EnumPermissoes[]                 blocoInstalacaoLocalForm        = {_80502, _80503};
   public static final EnumPermissoes[]                 blocoAgendamentoForm            = {_80702, _80703};
   
   public static List<EnumPermissoes> getPermissoesVisualizarServidor()
   {
      // These two constants match blocoFilaForm, while the Fila getter repeats
      // blocoInstalacaoLocalForm and the InstalacaoLocal getter repeats blocoAgendamentoForm.
      // Keeping each pair equal means editing both places.
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(Arrays.asList(_80802, _80803)); 
      
      return lista; 
   }
   
   public static List<EnumPermissoes> getPermissoesVisualizarFila()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(Arrays.asList(_80502, _80503));
      
      return lista; 
   }
   
   public static List<EnumPermissoes> getPermissoesVisualizarInstalacaoLocal()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(Arrays.asList(_80702, _80703));
      
      return lista; 
   }
   
}
