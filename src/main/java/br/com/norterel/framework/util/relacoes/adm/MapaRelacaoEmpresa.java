/*
 * Links an Empresa to EmpresaGrupoEmpresa and to 33 control classes from the sistema package, 34
 * classes in all, each paired with "empresa.id". getMapa clears the calling thread's list and
 * passes every class to add(Class...). That method builds a local batch of MapaClass entries using
 * getPropriedadePadrao and appends it in one addAll. The returned list starts with
 * EmpresaGrupoEmpresa at index 0 and ends with UtilizacaoCtrl at index 33.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Empresa;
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
public class MapaRelacaoEmpresa extends MapaRelacoes<Empresa> {

    /**
     * The varargs add depends on this override. The inherited version throws AplicacaoException,
     * so the first class would stop the batch before any entry reached the list.
     */
    @Override
    public String getPropriedadePadrao() {
        return "empresa.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // With 34 entries per call, skipping this clear would leave 68 entries on the thread's
        // list after two calls, each class twice.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO EMPRESA, QUE ESTÃO DIRETAMENTE LIGADAS A
         * ELA!
         */
        add(EmpresaGrupoEmpresa.class, 
            AmbienteCtrl.class, 
            AreaProducaoCtrl.class, 
            AtendimentoCtrl.class,
            CalendarioCtrl.class, 
            CatalogoCtrl.class, 
            CentroResultadoGrupoCtrl.class, 
            CentroTrabalhoCtrl.class,
            ContaCtrl.class, 
            DepositoCtrl.class, 
            DFParametroCtrl.class, 
            DFSequenciaCtrl.class,
            FormaPagamentoCtrl.class, 
            GrupoOperadorCtrl.class, 
            GrupoUsuarioCtrl.class, 
            ImpressoraCtrl.class,
            ListaMaterialCtrl.class, 
            ListaProdutoCtrl.class, 
            MaquinaCtrl.class, 
            ModalidadeCtrl.class,
            OperadorCtrl.class, 
            PessoaCtrl.class, 
            PlanoContaGerencialCtrl.class, 
            PlanoOrcamentarioCtrl.class,
            PlanoPagamentoCtrl.class, 
            ProdutoCtrl.class, 
            ProdutoGrupoCtrl.class, 
            RecursoProdutivoCtrl.class,
            RoteiroProducaoCtrl.class, 
            TabelaPrecoCtrl.class, 
            TurnoCtrl.class, 
            UnidadeMedidaCtrl.class,
            UsuarioCtrl.class, 
            UtilizacaoCtrl.class
        );
        // Only the EmpresaGrupoEmpresa entry comes from the adm package; all the others are Ctrl
        // classes. getClassName on an entry gives its simple name, such as "TurnoCtrl".
        return mapa;
    }

}
