/*
 * Operation (Operacao) service built on ServicoCtrl, which supplies the generic insert, update,
 * paging and CSV helpers. Most methods pass a filter or name to OperacaoRepositorio and return the
 * list, after the shared empty-list check or wrapped in paging data. Insert and update hand back
 * an OperacaoDTO instead of the entity.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.dto.OperacaoDTO;
import br.com.norterel.modelo.erp.adm.filtro.OperacaoFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.fiscal.dto.OperacaoGrupoFiscalDTO;
import br.com.norterel.modelo.erp.sistema.OperacaoCtrl;
import br.com.norterel.repositorio.erp.fiscal.OperacaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.OperacaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OperacaoServico extends ServicoCtrl<Operacao, OperacaoCtrl, OperacaoRepositorio, OperacaoCtrlRepositorio> {

    /**
     * The repository returns an Optional; an empty one becomes RegistroNaoEncontradoException.
     */
    @Transactional(readOnly = true)
    public OperacaoRR buscarOperacaoReduzidoPorId(Long id) {
        return repositorio.buscarOperacaoReduzidaPorId(id)
                .orElseThrow(() -> new RegistroNaoEncontradoException("Registro não encontrado."));
    }

    @Override
    @Transactional
    public Object listar() {
        // Default listing uses the repository's initial grid settings and a null second filter
        // argument.
        OperacaoFiltro operacaoFiltro = new OperacaoFiltro(repositorio.INIT_GRID, null);
        List<OperacaoDTO> lista = repositorio.listar(operacaoFiltro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(operacaoFiltro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter must be an OperacaoFiltro, or the cast throws ClassCastException.
        List<OperacaoDTO> lista = repositorio.listarSemPaginacao((OperacaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, OperacaoDTO.class);
    }

    @Transactional
    public List<OperacaoDTO> buscarPorNome(String nome) {
        List<OperacaoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<OperacaoDTO> buscarPorNome(Integer natureza, String nome) {
        List<OperacaoDTO> lista = repositorio.buscarPorNome(natureza, nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Unlike the other overloads, this queries seNomeJaCadastro, matching the name against records
     * together with the given id.
     */
    @Transactional
    public List<OperacaoDTO> buscarPorNome(String nome, Long id) {
        List<OperacaoDTO> lista = repositorio.seNomeJaCadastro(nome, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Same body as consultar below: a filtered list wrapped with paging data.
     */
    @Transactional(readOnly = true)
    public Object buscarComFiltro(OperacaoFiltro operacaoFiltro) {
        List<OperacaoDTO> lista = repositorio.listar(operacaoFiltro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(operacaoFiltro, lista);
    }

    @Transactional(readOnly = true)
    public Object consultar(OperacaoFiltro operacaoFiltro) {
        List<OperacaoDTO> lista = repositorio.listar(operacaoFiltro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(operacaoFiltro, lista);
    }

    /**
     * Lists operations other than the one whose id is given.
     */
    @Transactional
    public List<OperacaoDTO> listarOutras(Long idExcetuando) {
        List<OperacaoDTO> lista = repositorio.listarOutras(idExcetuando);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Returns the repository result directly, without the empty-list check the other queries
     * apply.
     */
    @Transactional
    public List<OperacaoGrupoFiscalDTO> operacaoFiscal(Long id, List<Long> tributacaoGrupoId) {
        return repositorio.operacaoFiscal(id, tributacaoGrupoId);
    }

    @Transactional
    public Operacao buscarPorInstalacao(Integer instalacaoId) {
        Operacao operacao = repositorio.buscarPorInstalacao(instalacaoId);
        return operacao;
    }

    @Transactional
    @Override
    public Object inserir(Operacao operacao) {
        // The inherited insert's return value is ignored. The DTO is read from the argument itself
        // after the insert.
        super.inserir(operacao);
        return new OperacaoDTO(operacao.getId(), operacao.getNome(), operacao.getCodigo(), operacao.getAtivo(),
                operacao.getInicio(), operacao.getConclusao());
    }

    @Transactional
    @Override
    public Object atualizar(Long id, Operacao operacao) {
        // Here the DTO is built from the entity returned by the inherited update, not from the
        // argument.
        operacao = super.atualizar(id, operacao);
        return new OperacaoDTO(operacao.getId(), operacao.getNome(), operacao.getCodigo(), operacao.getAtivo(),
                operacao.getInicio(), operacao.getConclusao());
    }

}
