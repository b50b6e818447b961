/*
 * Handles result-centre groups (CentroResultadoGrupo) and the result centres they hold, on top of
 * ServicoCtrl. Most reads pass a filter, name or id straight to the repository, hand the list to
 * ListaUtilitario.retornaStatusCode204SeVazio, and then return it or wrap it with
 * preencherPaginacaoRetorno. Writes prune excluded child entries through the overridden
 * removeItemExcluidoComIDIgualANulo before delegating to the base class. They reply with a DTO of
 * id, name, code and active flag. buscarPorId cleans up the group's child list before returning
 * it.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoGrupo;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO;
import br.com.norterel.modelo.erp.sistema.CentroResultadoGrupoCtrl;
import br.com.norterel.repositorio.erp.financeiro.CentroResultadoGrupoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CentroResultadoGrupoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CentroResultadoGrupoServico extends ServicoCtrl<CentroResultadoGrupo, CentroResultadoGrupoCtrl, CentroResultadoGrupoRepositorio, CentroResultadoGrupoCtrlRepositorio> {
    @Transactional(readOnly = true)
    @Override
    public CentroResultadoGrupo buscarPorId(Long id) {
        CentroResultadoGrupo centroResultadoGrupo = repositorio.buscarPorId(id);
        List<CentroResultado> centroResultados = new ArrayList<>();
        // Mantém apenas um centro de resultado por id
        centroResultadoGrupo.getCentroResultados().forEach(centroResultado -> {
            // Each candidate is checked against all entries kept so far, so the first occurrence
            // of an id wins.
            if (centroResultados.stream().noneMatch(existente -> existente.getId().equals(centroResultado.getId()))) {
                centroResultados.add(centroResultado);
            }
        });
        if (Objects.nonNull(centroResultados)) {
            // List.sort is stable, so centres with equal nivel keep repository order; for example,
            // ids 5,3,5,7 with levels 2,1,2,1 become 5,3,7 and then 3,7,5.
            centroResultados.sort(Comparator.comparing(CentroResultado::getNivel));
            centroResultadoGrupo.setCentroResultados(centroResultados);
        }
        return centroResultadoGrupo;
    }

    @Transactional(readOnly = true)
    @Override
    public List<CentroResultadoGrupoModeloDTO> listarTodos() {
        List<CentroResultadoGrupoModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter comes in as Object and is cast to Filtro before the unpaged query.
        List<CentroResultadoGrupoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CentroResultadoGrupoDTO.class);
    }

    @Transactional
    @Override
    public CentroResultadoGrupoDTO inserir(CentroResultadoGrupo centroResultadoGrupo) {
        removeItemExcluidoComIDIgualANulo(centroResultadoGrupo);
        super.inserir(centroResultadoGrupo);
        // The id is read after super.inserir, so the DTO carries whatever the base insert set on
        // the entity.
        return new CentroResultadoGrupoDTO(centroResultadoGrupo.getId(), centroResultadoGrupo.getNome(), centroResultadoGrupo.getCodigo(), centroResultadoGrupo.getAtivo());
    }

    @Transactional
    @Override
    public CentroResultadoGrupoDTO atualizar(Long id, CentroResultadoGrupo centroResultadoGrupoAlterado) {
        removeItemExcluidoComIDIgualANulo(centroResultadoGrupoAlterado);
        // The DTO is built from the entity super.atualizar returns, not from the incoming object.
        CentroResultadoGrupo centroResultadoGrupo = super.atualizar(id, centroResultadoGrupoAlterado);
        return new CentroResultadoGrupoDTO(centroResultadoGrupo.getId(), centroResultadoGrupo.getNome(), centroResultadoGrupo.getCodigo(), centroResultadoGrupo.getAtivo());
    }

    @Transactional
    public List<CentroResultadoModeloDTO> listarCentroResultadoPorNome(String nome) {
        List<CentroResultadoModeloDTO> lista = repositorio.listarCentroResultadoPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<CentroResultadoGrupoModeloDTO> listarPorNome(String nome) {
        // Returns groups, while the two-argument overload returns centres
        // (CentroResultadoModeloDTO) narrowed by an id as well.
        List<CentroResultadoGrupoModeloDTO> lista = repositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<CentroResultadoModeloDTO> listarPorNome(String nome, Long id) {
        List<CentroResultadoModeloDTO> lista = repositorio.listarPorNome(nome, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<CentroResultadoModeloDTO> listaReduzidaPorEstabelecimento(Long id) {
        List<CentroResultadoModeloDTO> lista = repositorio.listaReduzidaPorEstabelecimento(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    public Object consultaPaginada(Filtro filtro) {
        // Paged group query with the same empty-list handling as the other reads.
        List<CentroResultadoGrupoDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public Object consultarPorEstabelecimento(Filtro filtro, Long id) {
        List<CentroResultadoModeloDTO> lista = repositorio.consultarPorEstabelecimento(filtro, id);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public List<CentroResultadoModeloDTO> consultarListaCentro(Filtro filtro) {
        List<CentroResultadoModeloDTO> lista = repositorio.consultarListaCentro(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Transactional
    public List<CentroResultadoModeloDTO> consultarCentroResultadoDistribuicaoRegra() {
        // Reuses consultarListaCentro with a Filtro built from 10; the list goes through the 204
        // helper there and again here.
        List<CentroResultadoModeloDTO> lista = consultarListaCentro(new Filtro(10));
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object consultarCentroResultado() {
        // Default entry point: the same Filtro(10) as the distribution-rule listing, then the
        // paged path below.
        return consultarCentroResultado(new Filtro(10));
    }

    @Transactional
    public Object consultarCentroResultado(Filtro filtro) {
        List<CentroResultadoModeloDTO> lista = repositorio.consultarCentroResultado(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public CentroResultadoGrupo buscarPorInstalacao(Integer instalacaoId) {
        // Returned exactly as the repository gives it, without the deduplication and sorting done
        // in buscarPorId.
        CentroResultadoGrupo centroResultadoGrupo = repositorio.buscarPorInstalacao(instalacaoId);
        return centroResultadoGrupo;
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(CentroResultadoGrupo centroResultadoGrupo) {
        // Prunes only when verificarSeListaEstaValida accepts the child list; inserir and
        // atualizar call this before the base class persists the group.
        if (ListaUtilitario.verificarSeListaEstaValida(centroResultadoGrupo.getCentroResultados())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(centroResultadoGrupo.getCentroResultados());
        }
    }

}
