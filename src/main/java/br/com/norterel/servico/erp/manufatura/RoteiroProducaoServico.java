/*
 * Spring service for production routings (RoteiroProducao) built on the generic ServicoCtrl base,
 * which supplies repositorio and the insert, update, pagination and CSV helpers. Read methods
 * query the repository and pass each list through ListaUtilitario.retornaStatusCode204SeVazio
 * before returning it. inserir, atualizar and the batch method lote all run
 * validarCodigoEhNomeDuplicado before delegating to the base class, then return a
 * RoteiroProducaoDTO built by montarDTO. Duplicate checks are scoped to the routing's product, so
 * every saved routing needs a product with an id.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;
import br.com.norterel.modelo.erp.manufatura.dto.RoteiroProducaoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.RoteiroProducaoModeloDTO;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.modelo.erp.sistema.RoteiroProducaoCtrl;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.repositorio.erp.manufatura.RoteiroProducaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.RoteiroProducaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoteiroProducaoServico extends ServicoCtrl<RoteiroProducao, RoteiroProducaoCtrl, RoteiroProducaoRepositorio, RoteiroProducaoCtrlRepositorio> {

    @Transactional
    public List<RoteiroProducaoModeloDTO> buscarPorNome(String nome) {
        List<RoteiroProducaoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<RoteiroProducaoModeloDTO> listarPorNomeEProduto(String nome, Long idProduto) {
        List<RoteiroProducaoModeloDTO> lista = repositorio.buscarPorNomeEProduto(nome, idProduto);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    @Override
    public Object listar() {
        // The default listing reuses the filtered search with a filter seeded from
        // repositorio.INIT_GRID, so it goes through the same pagination wrapping as a
        // caller-supplied filter.
        return buscarRoteiroProducaoComFiltro(new FiltroManufatura(repositorio.INIT_GRID));
    }

    @Transactional
    public List<RoteiroProducao> listarPorProduto(Long produtoId) {
        List<RoteiroProducao> lista = repositorio.listarPorProduto(produtoId);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    public List<RoteiroProducao> listarRoteirosAtivosPorProduto(Long produtoId) {
        final List<RoteiroProducao> lista = listarRoteirosAtivosPorProdutoSemCode204SeVazio(produtoId);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public List<RoteiroProducao> listarRoteirosAtivosPorProdutoSemCode204SeVazio(Long produtoId) {
        // Returns the repository list unchanged, with no empty-list handling;
        // listarRoteirosAtivosPorProduto adds that step on top of this method.
        return repositorio.listarRoteirosAtivosPorProduto(produtoId);
    }

    @Transactional
    public Object buscarRoteiroProducaoComFiltro(FiltroManufatura filtro) {
        // The base repository's listar returns an untyped result, so it is cast to a routing list
        // before it is wrapped with the filter's paging data.
        List<RoteiroProducao> lista = (List<RoteiroProducao>) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // filtro must be a FiltroManufatura or the cast throws; the unpaginated query feeds the
        // whole result to the CSV and Base64 encoder.
        List<RoteiroProducao> lista = (List<RoteiroProducao>) repositorio.listarSemPaginacao((FiltroManufatura) filtro);
        return listarParaCsvEhBase64(lista, RoteiroProducao.class);
    }

    @Override
    @Transactional
    public Object inserir(RoteiroProducao roteiroProducao) {
        // Validation comes before persistence, so a duplicate code or name stops the insert before
        // anything is written.
        validarCodigoEhNomeDuplicado(roteiroProducao);
        super.inserir(roteiroProducao);
        return montarDTO(roteiroProducao);
    }

    private RoteiroProducaoDTO montarDTO(RoteiroProducao roteiroProducao) {
        // Argument order follows the DTO constructor: id, code, name, active flag, default flag.
        return new RoteiroProducaoDTO(roteiroProducao.getId(),
                roteiroProducao.getCodigo(),
                roteiroProducao.getNome(),
                roteiroProducao.getAtivo(),
                roteiroProducao.getPadrao());
    }

    @Transactional
    public List<RoteiroProducaoDTO> lote(List<RoteiroProducao> roteiroProducoes) {
        // An empty batch is rejected before any item is saved.
        validaRoteiroProducao(roteiroProducoes);
        final List<RoteiroProducaoDTO> listaDTO = new ArrayList<>();
        roteiroProducoes.stream().forEach(l -> {
            // The id picks the path: null or 0 inserts, while a positive id such as 7 updates
            // record 7. Both calls are internal, so they run inside lote's transaction, and the
            // casts depend on both overrides returning montarDTO output.
            if (l.getId() != null && l.getId() > 0L) {
                listaDTO.add((RoteiroProducaoDTO) atualizar(l.getId(), l));
            } else {
                listaDTO.add((RoteiroProducaoDTO) inserir(l));
            }
        });
        return listaDTO;
    }

    public void validaRoteiroProducao(List<RoteiroProducao> roteiroProducoes) {
        if (roteiroProducoes.isEmpty()) throw new ValidacaoException("Adicione pelo menos um item ao roteiro produção!");
    }

    @Override
    @Transactional
    public Object atualizar(Long id, RoteiroProducao roteiroProducaoAlterado) {
        // The check uses the id carried by the altered entity, not the id parameter, to exclude
        // the record from its own duplicate search.
        validarCodigoEhNomeDuplicado(roteiroProducaoAlterado);
        return montarDTO((RoteiroProducao) super.atualizar(id, roteiroProducaoAlterado));

    }

    private void validarCodigoEhNomeDuplicado(RoteiroProducao entidade) {
        // A new entity without an id is checked with 0, so the repository queries always get a
        // number.
        Long id = Objects.isNull(entidade.getId()) ? 0L : entidade.getId();
        final EntidadeSequenciaR entidadeSequencia = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, "entidadeSequencia");
        // The code check is skipped when the entity's entidadeSequencia property is set. The name
        // check below always runs. Both read getProduto().getId(), so a routing without a product
        // throws before either query.
        if (Objects.isNull(entidadeSequencia) && Objects.nonNull(repositorio.seCodigoJaCadastrado(entidade.getCodigo(), id, entidade.getProduto().getId()))) {
            throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
        }
        if (Objects.nonNull(repositorio.seNomeJaCadastro(entidade.getNome(), id, entidade.getProduto().getId()))) {
            throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
        }
    }
}
