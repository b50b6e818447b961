/*
 * Productive-resource records follow the same pattern as work centers, but the related item is a
 * Calendario. The default and filtered listings both go through buscarComFiltro. There each row's
 * flat calendar id and name are folded into a nested ModeloDTO before pagination. Insert and
 * update, after the ServicoCtrl base persists the entity, return a RecursoProdutivoDTO with that
 * same nested calendar. Name search and unpaginated CSV export read straight from the inherited
 * repository.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.RecursoProdutivo;
import br.com.norterel.modelo.erp.manufatura.dto.RecursoProdutivoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.RecursoProdutivoModeloDTO;
import br.com.norterel.modelo.erp.sistema.RecursoProdutivoCtrl;
import br.com.norterel.repositorio.erp.manufatura.RecursoProdutivoRepositorio;
import br.com.norterel.repositorio.erp.sistema.RecursoProdutivoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecursoProdutivoServico extends ServicoCtrl<RecursoProdutivo, RecursoProdutivoCtrl, RecursoProdutivoRepositorio, RecursoProdutivoCtrlRepositorio> {


    @Transactional
    public List<RecursoProdutivoModeloDTO> buscarPorNome(String nome) {

        // This is a name lookup returning RecursoProdutivoModeloDTO, without the calendar nesting
        // done in buscarComFiltro.
        List<RecursoProdutivoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public Object listar() {
        // The INIT_GRID constant on the repository seeds a default Filtro. Routing through
        // buscarComFiltro keeps the unfiltered grid's shape and pagination identical to a filtered
        // one.
        return buscarComFiltro( new Filtro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional
    public Object buscarComFiltro(Filtro filtro) {
        // Rows arrive with the calendar as separate id and name fields. The unchecked cast lets
        // them be handled as RecursoProdutivoDTO.
        List<RecursoProdutivoDTO> lista = (List<RecursoProdutivoDTO>) repositorio.listar(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        // Each row gets a nested calendar object. For example, idCalendario 3 with nomeCalendario
        // "Turno A" becomes calendario = ModeloDTO(3, "Turno A"). The DTOs are changed in place
        // before pagination.
        lista.forEach(rp -> rp.setCalendario(new ModeloDTO(rp.getIdCalendario(), rp.getNomeCalendario()))) ;

        // The base helper builds the paged response from the filter and the enriched list.
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Export uses the unpaginated query and skips the calendar nesting applied to grid
        // results.
        List<RecursoProdutivoDTO> lista = (List<RecursoProdutivoDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista,  RecursoProdutivoDTO.class);
    }


    @Override
    @Transactional
    public Object inserir(RecursoProdutivo rp) {

        super.inserir(rp);

        // The entity must have a Calendario. If getCalendario() is null, this throws
        // NullPointerException after the base insert has run.
        ModeloDTO calendario = new ModeloDTO(rp.getCalendario().getId(), rp.getCalendario().getNome());
        return new RecursoProdutivoDTO(rp.getId(), rp.getCodigo(), rp.getNome(), rp.getAtivo(), rp.getTipo(), calendario);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, RecursoProdutivo entidadeAlterada) {

        RecursoProdutivo rp = super.atualizar(id, entidadeAlterada);

        ModeloDTO calendario = new ModeloDTO(rp.getCalendario().getId(), rp.getCalendario().getNome());
        // The response takes its values, including the nested calendar, from the entity returned
        // by super.atualizar. This matches the shape produced by buscarComFiltro.
        return new RecursoProdutivoDTO ( rp.getId(), rp.getCodigo(), rp.getNome(), rp.getAtivo(),  rp.getTipo(), calendario);

    }
}
