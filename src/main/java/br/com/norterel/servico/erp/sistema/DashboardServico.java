/*
 * Serves dashboards through the generic ServicoCtrl base. Listing and updating sort each active
 * portlet's first widget configs by id, and dashboards are ordered by the first user link's ordem.
 * Inserting a favourite unsets the user's earlier favourite first. Batch saving numbers ordem from
 * list position.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.Dashboard;
import br.com.norterel.modelo.erp.sistema.DashboardCtrl;
import br.com.norterel.modelo.erp.sistema.DashboardUsuario;
import br.com.norterel.modelo.erp.sistema.Widget;
import br.com.norterel.modelo.erp.sistema.enumerador.WidgetTipo;
import br.com.norterel.repositorio.erp.sistema.DashboardCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.DashboardRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DashboardServico extends ServicoCtrl<Dashboard, DashboardCtrl, DashboardRepositorio, DashboardCtrlRepositorio> {

   @Autowired
   private DashboardUsuarioServico dashboardUsuarioServico;

   @Override
   public List<Dashboard> listar() {
      List<Dashboard> dashboards = (List) repositorio.listar(new Filtro());
      // Drops dashboards without user links, since the final sort reads the first link's ordem;
      // peek sorts widget configs in place as elements pass.
      return dashboards.stream().filter(dash -> Objects.nonNull(dash.getDashboardUsuarios()) && !dash.getDashboardUsuarios().isEmpty())
         .peek(dash -> dash.getPortlets().stream().filter(p -> p.getStatus() == 0).forEach(p -> {
            // Only the first widget of each portlet with status 0 is sorted; such a portlet must
            // have at least one widget, otherwise get(0) throws.
            Widget widget = p.getWidgets().get(0);
            widget.getWidgetConfigs().sort(Comparator.comparing(EntidadeBase::getId));
         }))
         .sorted(Comparator.comparing(dashboard -> dashboard.getDashboardUsuarios().get(0).getOrdem())).collect(Collectors.toList());
   }

   @Override
   @Transactional(readOnly = true)
   public String exportarCsv(Object filtro) {
      List<Dashboard> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
      return listarParaCsvEhBase64(lista, Dashboard.class);
   }

   @Override
   public Object inserir(Dashboard dashboard) {
      // Runs before the insert, so the old favourite is unset first.
      validarFavorito(dashboard);
      return super.inserir(dashboard);
   }

   @Override
   public Object atualizar(Long id, Dashboard dashboardAlterado) {
      Dashboard dashboard = buscarPorId(id);

      dashboardAlterado.getPortlets().forEach(portlet -> {
         // A portlet whose status has the lowest bit set, such as 1 or 3, has its child records
         // removed before the merge.
         if ((portlet.getStatus() & 1L) != 0) {
            deletarRegistrosFilhos(portlet);
         }
      });

      dashboard.getPortlets().stream().filter(p -> p.getStatus() == 0).forEach(p -> {
         Widget widget = p.getWidgets().get(0);
         widget.getWidgetConfigs().sort(Comparator.comparing(EntidadeBase::getId));
      });
      EntidadeBase.merge(dashboardAlterado, dashboard);
      atualizarBase(dashboard);
      return dashboard;
   }

   /**
    * Only the first user link is checked; when it is marked as favourite, the favourite already
    * stored for that user name is saved with the flag off.
    */
   private void validarFavorito(Dashboard dashboard) {
      List<DashboardUsuario> dashboardUsuarios = dashboard.getDashboardUsuarios();
      if (dashboardUsuarios != null && !dashboardUsuarios.isEmpty()) {
         DashboardUsuario dashboardUsuario = dashboardUsuarios.get(0);
         if (dashboardUsuario.getFavorito()) {
            DashboardUsuario dashboardUsuarioDb = repositorio.getDashboardFavoritoPorUsuario(dashboardUsuario.getUsuario().getNome());
            if (dashboardUsuarioDb != null) {
               dashboardUsuarioDb.setFavorito(false);
               dashboardUsuarioServico.atualizar(dashboardUsuarioDb.getId(), dashboardUsuarioDb);
            }
         }
      }
   }

   public Object listarPortletsPadrao() {
      return WidgetTipo.listarTodos().stream().collect(Collectors.toList());
   }

   /**
    * ordem is the dashboard's position in the input list plus one: the third entry gets 3. Skipped
    * entries keep their positions, so gaps can occur, and indexOf gives equal entries the first
    * match's position.
    */
   public Object salvarLote(List<Dashboard> dashboards) {
      List<Dashboard> lista = new ArrayList<>();
      dashboards.stream().filter(dash -> Objects.nonNull(dash.getDashboardUsuarios()) && !dash.getDashboardUsuarios().isEmpty())
         .forEach(dashboard -> {
         int indice = dashboards.indexOf(dashboard);
         DashboardUsuario usuario = dashboard.getDashboardUsuarios().get(0);
         indice++;
         usuario.setOrdem(indice);
         lista.add((Dashboard) atualizar(dashboard.getId(), dashboard));
      });
      return lista;
   }
}
