/*
 * Builds the relation map for EstabelecimentoGrupo the same way MapaRelacaoEmpresaGrupo does for
 * EmpresaGrupo. getMapa empties the inherited mapa and passes the
 * EstabelecimentoGrupoEstabelecimento link and a set of Ctrl classes to the class-only add. It
 * then returns that field. getPropriedadePadrao gives "estabelecimentoGrupo.id". No class here is
 * registered with a path of its own.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupo;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupoEstabelecimento;
import br.com.norterel.modelo.erp.sistema.AmbienteCtrl;
import br.com.norterel.modelo.erp.sistema.AreaProducaoCtrl;
import br.com.norterel.modelo.erp.sistema.AtendimentoCtrl;
import br.com.norterel.modelo.erp.sistema.CalendarioCtrl;
import br.com.norterel.modelo.erp.sistema.CatalogoCtrl;
import br.com.norterel.modelo.erp.sistema.CentroResultadoGrupoCtrl;
import br.com.norterel.modelo.erp.sistema.CentroTrabalhoCtrl;
import br.com.norterel.modelo.erp.sistema.ContaCtrl;
import br.com.norterel.modelo.erp.sistema.DFParametroCtrl;
import br.com.norterel.modelo.erp.sistema.DFSequenciaCtrl;
import br.com.norterel.modelo.erp.sistema.DepositoCtrl;
import br.com.norterel.modelo.erp.sistema.FormaPagamentoCtrl;
import br.com.norterel.modelo.erp.sistema.GrupoOperadorCtrl;
import br.com.norterel.modelo.erp.sistema.GrupoUsuarioCtrl;
import br.com.norterel.modelo.erp.sistema.ImpressoraCtrl;
import br.com.norterel.modelo.erp.sistema.ListaMaterialCtrl;
import br.com.norterel.modelo.erp.sistema.ListaProdutoCtrl;
import br.com.norterel.modelo.erp.sistema.MaquinaCtrl;
import br.com.norterel.modelo.erp.sistema.ModalidadeCtrl;
import br.com.norterel.modelo.erp.sistema.OperadorCtrl;
import br.com.norterel.modelo.erp.sistema.PessoaCtrl;
import br.com.norterel.modelo.erp.sistema.PlanoContaGerencialCtrl;
import br.com.norterel.modelo.erp.sistema.PlanoOrcamentarioCtrl;
import br.com.norterel.modelo.erp.sistema.PlanoPagamentoCtrl;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.sistema.ProdutoGrupoCtrl;
import br.com.norterel.modelo.erp.sistema.RecursoProdutivoCtrl;
import br.com.norterel.modelo.erp.sistema.RoteiroProducaoCtrl;
import br.com.norterel.modelo.erp.sistema.TabelaPrecoCtrl;
import br.com.norterel.modelo.erp.sistema.TurnoCtrl;
import br.com.norterel.modelo.erp.sistema.UnidadeMedidaCtrl;
import br.com.norterel.modelo.erp.sistema.UsuarioCtrl;
import br.com.norterel.modelo.erp.sistema.UtilizacaoCtrl;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoEstabelecimentoGrupo extends MapaRelacoes<EstabelecimentoGrupo> {

    @Override
    public String getPropriedadePadrao() {
        // EstabelecimentoGrupoEstabelecimento is also passed in MapaRelacaoEstabelecimento, so
        // that link class appears in both maps, one for each side of the link.
        return "estabelecimentoGrupo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Without this clear, each call would append the same classes again to the inherited list.
        mapa.clear();
        // Thirty-four classes: the link class and thirty-three Ctrl classes, which is the Ctrl set
        // of MapaRelacaoEmpresaGrupo without ModeloImpressaoCtrl. The lists are written out
        // separately, so adding a class to one does not add it to the other.
        add(EstabelecimentoGrupoEstabelecimento.class, AmbienteCtrl.class, AreaProducaoCtrl.class,
            AtendimentoCtrl.class, CalendarioCtrl.class, CatalogoCtrl.class, CentroResultadoGrupoCtrl.class,
            CentroTrabalhoCtrl.class, ContaCtrl.class, DepositoCtrl.class, DFParametroCtrl.class, DFSequenciaCtrl.class,
            FormaPagamentoCtrl.class, GrupoOperadorCtrl.class, GrupoUsuarioCtrl.class, ImpressoraCtrl.class,
            ListaMaterialCtrl.class, ListaProdutoCtrl.class, MaquinaCtrl.class, ModalidadeCtrl.class,
            OperadorCtrl.class, PessoaCtrl.class, PlanoContaGerencialCtrl.class, PlanoOrcamentarioCtrl.class,
            PlanoPagamentoCtrl.class, ProdutoCtrl.class, ProdutoGrupoCtrl.class, RecursoProdutivoCtrl.class,
            RoteiroProducaoCtrl.class, TabelaPrecoCtrl.class, TurnoCtrl.class, UnidadeMedidaCtrl.class,
            UsuarioCtrl.class, UtilizacaoCtrl.class);
        // Returns the inherited field, the same instance on every call, refilled in place.
        return mapa;
    }

}
