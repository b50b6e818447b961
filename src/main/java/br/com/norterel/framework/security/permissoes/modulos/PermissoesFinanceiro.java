/*
 * Declares financial permission groups as static arrays, along with getters that each build one
 * view-permission list. Every getter passes a fixed set of groups to EndPoint.getPermissoesArray
 * and returns that list unchanged. The groups are read through EndPoint's nested holders, such as
 * EndPoint.Financeiro, EndPoint.Venda, EndPoint.Compra and EndPoint.Adm, rather than through this
 * class's own fields. No state is kept between calls, so the getters can be called in any order. A
 * group named by several getters, such as blocoTituloPagarForm, feeds each of their lists, so a
 * change to that group reaches all of them.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.List;

public final class PermissoesFinanceiro
{
   public static final EnumPermissoes[] blocoPlanejamentoOrcamentarioForm = {_60702, _60703};

   /**
    * This title group and the receivable one below hold seven constants, while every other group
    * in this class holds two.
    */
   public static final EnumPermissoes[] blocoTituloPagarForm        = {_61102, _61103, _61104, _61105, _61106, _61107, _61109};
   public static final EnumPermissoes[] blocoTituloReceberForm      = {_61202, _61203, _61204, _61205, _61206, _61207, _61209};

   public static final EnumPermissoes[] blocoContaForm              = {_60202, _60203};
   public static final EnumPermissoes[] blocoFormaPagamentoForm     = {_60502, _60503};

   public static final EnumPermissoes[] blocoPagamentoForm          = {_61402, _61403};
   public static final EnumPermissoes[] blocoRecebimentoForm        = {_61502, _61503};
   
   public static final EnumPermissoes[] blocoEntradaFinanceiraForm  = {_63402, _63403};
   
   /**
    * The result comes only from the Adm person form group and the account form group, with nothing
    * added or filtered here.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarBanco()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Adm.blocoPessoaForm,
                                                               EndPoint.Financeiro.blocoContaForm);
      
      return lista;
   }
   
   /**
    * Passes four Financeiro groups, blocoTituloPagarForm, blocoTituloReceberForm,
    * blocoPagamentoForm and blocoRecebimentoForm, in that order.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarConta()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Financeiro.blocoTituloPagarForm,
                                                               EndPoint.Financeiro.blocoTituloReceberForm,
                                                               EndPoint.Financeiro.blocoPagamentoForm,
                                                               EndPoint.Financeiro.blocoRecebimentoForm);
      
      return lista;
   }
   
   /**
    * Mixes the two sales groups from EndPoint.Venda with the two title groups, so this list
    * changes whenever either module's groups change.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarCentroResultado()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Venda.blocoPedidoVendaForm,
                                                               EndPoint.Venda.blocoEntregavendaForm,
                                                               EndPoint.Financeiro.blocoTituloPagarForm,
                                                               EndPoint.Financeiro.blocoTituloReceberForm);
      
      return lista;
   }
   
   /**
    * Unlike the other getters, this one passes
    * EndPoint.Financeiro.blocoPermissoesVisualizarCentroResultado, which has no field of that name
    * in this class. It does not call getPermissoesVisualizarCentroResultado.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarCentroResultadoGrupo()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Financeiro.blocoPermissoesVisualizarCentroResultado);
      
      return lista;
   }
   
   /**
    * Pairs a Compra group, blocoCotacaoPropostaForm, with this module's blocoFormaPagamentoForm.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarPlanoPagamento()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Compra.blocoCotacaoPropostaForm,
                                                               EndPoint.Financeiro.blocoFormaPagamentoForm);
      
      return lista;
   }
   
   /**
    * Builds the widest list in this class from nine groups across Compra, Venda and Financeiro. It
    * repeats all four groups passed by getPermissoesVisualizarConta and adds five more.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarFormaPagamento()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Compra.blocoPedidoCompraForm,
                                                               EndPoint.Compra.blocoRecebimentoCompraForm,
                                                               EndPoint.Compra.blocoCotacaoOfertaForm,
                                                               EndPoint.Venda.blocoPedidoVendaForm,
                                                               EndPoint.Venda.blocoEntregavendaForm,
                                                               EndPoint.Financeiro.blocoTituloPagarForm,
                                                               EndPoint.Financeiro.blocoTituloReceberForm,
                                                               EndPoint.Financeiro.blocoPagamentoForm,
                                                               EndPoint.Financeiro.blocoRecebimentoForm);
      
      return lista;
   }
   
   /**
    * Only this getter reads blocoEmpresaForm from Adm and blocoPlanejamentoOrcamentarioForm,
    * besides the sales and title groups it shares with others.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarPlanoContaGerencial()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Adm.blocoEmpresaForm,
                                                               EndPoint.Venda.blocoPedidoVendaForm,
                                                               EndPoint.Venda.blocoEntregavendaForm,
                                                               EndPoint.Financeiro.blocoTituloPagarForm,
                                                               EndPoint.Financeiro.blocoTituloReceberForm,
                                                               EndPoint.Financeiro.blocoPlanejamentoOrcamentarioForm);
      
      return lista;
   }
   
   
   /**
    * Passes only blocoPagamentoForm. getPermissoesVisualizarTituloReceber below mirrors it with
    * blocoRecebimentoForm.
    */
   public static final List<EnumPermissoes> getPermissoesVisualizarTituloPagar()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Financeiro.blocoPagamentoForm);
      
      return lista;
   }
   
   public static final List<EnumPermissoes> getPermissoesVisualizarTituloReceber()
   {
      List<EnumPermissoes> lista = EndPoint.getPermissoesArray(EndPoint.Financeiro.blocoRecebimentoForm);
      
      return lista;
   }
   
}
