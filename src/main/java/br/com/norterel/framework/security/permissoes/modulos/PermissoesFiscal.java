/*
 * Declares fiscal permission groups as arrays, along with getters that build view-permission lists
 * from them. The getters hand EndPoint.getPermissoesArray two kinds of argument: groups read
 * through EndPoint.Adm, and this class's own arrays wrapped with Arrays.asList. Arrays.asList
 * returns a fixed-size list backed by the array, not a copy. Each call therefore sees the array's
 * current contents, and no state is kept between calls.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.Arrays;
import java.util.List;

public class PermissoesFiscal
{
   public static final EnumPermissoes[] blocoDocumentoFiscalForm      = {_140502, _140503, _140504};
   public static final EnumPermissoes[] blocoDFCTEForm                = {_141201, _141202, _141203, _141204, _141205};
   public static final EnumPermissoes[] blocoDFEForm                  = {_141301, _141302, _141303, _141304, _141305};
   /**
    * Holds a single constant, while the groups above hold three or five.
    */
   public static final EnumPermissoes[] blocoMonitorDocumentoFiscal   = {_140701};
   
   public static final EnumPermissoes[] blocoDFSequenciaForm          = {_140102, _140103};
   public static final EnumPermissoes[] blocoDFParametroForm          = {_140202, _140203};
   
   public static final EnumPermissoes[] blocoTributoConfiguracaoForm  = {_141502, _141503};
   public static final EnumPermissoes[] blocoTributoCombinacaoForm    = {_141702, _141703};
   public static final EnumPermissoes[] blocoTributoAtributoForm      = {_140902, _140903};
   public static final EnumPermissoes[] blocoTributoForm              = {_141602, _141603};
   
   /**
    * Combines the Adm operation group with this class's blocoTributoForm, which is read directly
    * here rather than through EndPoint.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarTributoAtributo()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Adm.blocoOperacaoForm,  
                                                               Arrays.asList(blocoTributoForm));
      
      return lista; 
   }
   
   /**
    * Uses only Adm groups, blocoOperacaoForm and blocoProdutoForm, and no array from this class.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarTributacaoGrupo()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Adm.blocoOperacaoForm,  
                                                               EndPoint.Adm.blocoProdutoForm);
      return lista; 
   }
   
   /**
    * Both arguments are local arrays, so this result depends on nothing outside this class apart
    * from getPermissoesArray itself.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarTributo()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(Arrays.asList(blocoTributoConfiguracaoForm),  
                                                               Arrays.asList(blocoTributoAtributoForm));
      return lista; 
   }
   
   /**
    * Passes only the Adm operation group, with no local array involved.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarTributoCombinacao()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Adm.blocoOperacaoForm);
      
      return lista; 
   }
   
   /**
    * Passes only blocoTributoCombinacaoForm, wrapped as a list backed by that array.
    */
   public static List<EnumPermissoes> getPermissoesVisualizarTributoConfiguracao()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(Arrays.asList(blocoTributoCombinacaoForm));
      
      return lista; 
   }
   
   
}
