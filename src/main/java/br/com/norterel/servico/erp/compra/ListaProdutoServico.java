package br.com.norterel.servico.erp.compra;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.compra.ListaProduto;
import br.com.norterel.modelo.erp.compra.dto.ListaProdutoListarDTO;
import br.com.norterel.modelo.erp.compra.dto.ListaProdutoPDTO;
import br.com.norterel.modelo.erp.sistema.ListaProdutoCtrl;
import br.com.norterel.repositorio.erp.compra.ListaProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ListaProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Product lists of the purchase area. The "lista-movimentacao" routes offer only lists still in
 * effect (conclusao not before today) to the purchase movements.
 */
@Service
public class ListaProdutoServico extends ServicoCtrl<ListaProduto, ListaProdutoCtrl, ListaProdutoRepositorio, ListaProdutoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<ListaProdutoListarDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ListaProdutoListarDTO.class);
    }

    /**
     * Active lists in effect, limited to INIT_GRID rows.
     */
    @Transactional(readOnly = true)
    public List<ListaProdutoPDTO> listaProdutoListar() {
        List<ListaProdutoPDTO> lista = repositorio.listarGrid();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public List<ListaProdutoPDTO> listaProdutoListarFiltro(Filtro filtro) {
        List<ListaProdutoPDTO> lista = repositorio.listaProdutoListar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * The list with its products, while it is in effect. A concluded or unknown list answers 204.
     */
    @Transactional(readOnly = true)
    public List<ListaProduto> listarListaProdutoPorId(Long id) {
        List<ListaProduto> lista = repositorio.listarListaProdutoId(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }
}
