/*
 * Holds the sales permission groups as fixed arrays of eight EnumPermissoes constants each, with
 * no methods. The Financeiro getters name groups with the same field names through EndPoint.Venda.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

public final class PermissoesVenda
{
   public final static EnumPermissoes[] blocoPedidoVendaForm              = {_50102, _50103, _50104, _50105, _50106, _50107, _50109, _50110};
   public final static EnumPermissoes[] blocoEntregavendaForm              = {_50202, _50203, _50204, _50205, _50206, _50207, _50209, _50210};
   public final static EnumPermissoes[] blocoNotaFiscalSaidaForm          = {_50302, _50303, _50304, _50305, _50306, _50307, _50309, _50310};
  
   /**
    * These two groups also hold eight constants, but their run includes _50608 and ends at _50609,
    * unlike the three groups above.
    */
   public final static EnumPermissoes[] blocoComissaoMovimentoForm        = {_50602, _50603, _50604, _50605, _50606, _50607, _50608, _50609};
   public final static EnumPermissoes[] blocoComissaoLiberacaoForm        = {_50702, _50703, _50704, _50705, _50706, _50707, _50708, _50709};
    
}
