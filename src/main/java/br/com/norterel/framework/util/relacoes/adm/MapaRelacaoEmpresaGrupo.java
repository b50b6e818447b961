/*
 * Builds the relation map for EmpresaGrupo as a Spring component. getMapa empties the inherited
 * mapa list, refills it through the class-only form of add, and returns it. The classes are the
 * EmpresaGrupoEmpresa link and a set of Ctrl classes. getPropriedadePadrao supplies the path
 * "empresaGrupo.id". No class here is given a path of its own, unlike the Transferencia entries in
 * MapaRelacaoEstabelecimento or the fornecedor entries in MapaRelacaoPessoa.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.EmpresaGrupo;
import br.com.norterel.modelo.erp.adm.EmpresaGrupoEmpresa;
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
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoCtrl;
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
public class MapaRelacaoEmpresaGrupo extends MapaRelacoes<EmpresaGrupo> {

    @Override
    public String getPropriedadePadrao() {
        // Dotted path to the group id on the referring classes. No add call in this class passes a
        // path, so this is the only path the class names.
        return "empresaGrupo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Clearing first keeps a repeated call from appending the same classes again to the
        // inherited field; without it the list would grow on every call.
        mapa.clear();
        // Thirty-five classes are passed: the EmpresaGrupoEmpresa link plus thirty-four Ctrl
        // classes. MapaRelacaoEstabelecimentoGrupo passes the same Ctrl set without
        // ModeloImpressaoCtrl, and the two lists are written out separately.
        add(EmpresaGrupoEmpresa.class, AmbienteCtrl.class, AreaProducaoCtrl.class, AtendimentoCtrl.class,
                CalendarioCtrl.class, CatalogoCtrl.class, CentroResultadoGrupoCtrl.class, CentroTrabalhoCtrl.class,
                ContaCtrl.class, DepositoCtrl.class, DFParametroCtrl.class, DFSequenciaCtrl.class,
                FormaPagamentoCtrl.class, GrupoOperadorCtrl.class, GrupoUsuarioCtrl.class, ImpressoraCtrl.class,
                ListaMaterialCtrl.class, ListaProdutoCtrl.class, MaquinaCtrl.class, ModalidadeCtrl.class,
                OperadorCtrl.class, PessoaCtrl.class, PlanoContaGerencialCtrl.class, PlanoOrcamentarioCtrl.class,
                PlanoPagamentoCtrl.class, ProdutoCtrl.class, ProdutoGrupoCtrl.class, RecursoProdutivoCtrl.class,
                RoteiroProducaoCtrl.class, TabelaPrecoCtrl.class, TurnoCtrl.class, UnidadeMedidaCtrl.class,
                UsuarioCtrl.class, UtilizacaoCtrl.class, ModeloImpressaoCtrl.class);
        // Returns the inherited field itself, not a copy, so a list obtained from an earlier call
        // shows whatever the latest rebuild put in it.
        return mapa;
    }

}
