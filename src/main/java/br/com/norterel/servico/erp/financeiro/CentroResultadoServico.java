/*
 * Serves result-center records. Reads go through the repository into DTO lists, and inserts and
 * updates are checked against the stored levels before the base ServicoCtrl does the write. listar
 * and the one-argument listarPorNome pass their rows through retornaListaComNivelPai, which
 * derives each row's parent level from its dotted level and sorts the rows by level. The other
 * reads return repository rows as they come. Every list read calls
 * ListaUtilitario.retornaStatusCode204SeVazio on its result before returning it, and
 * verificarNivel keeps each level unique across records while letting a record keep its own level.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.financeiro.NivelDuplicadoMesmoPlanoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO;
import br.com.norterel.modelo.erp.sistema.CentroResultadoCtrl;
import br.com.norterel.repositorio.erp.financeiro.CentroResultadoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CentroResultadoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CentroResultadoServico extends ServicoCtrl<CentroResultado, CentroResultadoCtrl, CentroResultadoRepositorio, CentroResultadoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public Object listar() {
        List<CentroResultadoDTO> lista = repositorio.listar();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return this.retornaListaComNivelPai(lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter's rows, all on one page: the file holds every record the filter matches.
        Filtro filtroExportacao = (Filtro) filtro;
        // The caller's Filtro object itself is changed here, so after the export it keeps the
        // first-page number and the maximal page size.
        filtroExportacao.setNumeroPagina(Filtro.NUMERO_PAGINA_DEFAULT);
        filtroExportacao.setTotalItemPagina(Integer.MAX_VALUE);
        List<CentroResultadoDTO> lista = repositorio.consultar(filtroExportacao);
        return listarParaCsvEhBase64(lista, CentroResultadoDTO.class);
    }

    @Transactional(readOnly = true)
    public Object listarPorNome(String nome) {
        List<CentroResultadoDTO> lista = repositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return retornaListaComNivelPai(lista);
    }

    /**
     * Unlike the one-argument overload, this returns the repository rows unsorted and with no
     * parent level filled in.
     */
    @Transactional(readOnly = true)
    public List<CentroResultadoModeloDTO> listarPorNome(String nome, Long id) {
        List<CentroResultadoModeloDTO> lista = repositorio.listarPorNome(nome, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public List<CentroResultadoModeloDTO> listaReduzidaPorEstabelecimento(Long id) {
        List<CentroResultadoModeloDTO> lista = repositorio.listaReduzidaPorEstabelecimento(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public CentroResultado inserir(CentroResultado centroResultado) {
        // The level check runs before the base insert, so a duplicate level throws
        // NivelDuplicadoMesmoPlanoException and nothing is written.
        this.verificarNivel(centroResultado);
        super.inserir(centroResultado);
        return centroResultado;
    }

    @Override
    @Transactional
    public Object atualizar(Long id, CentroResultado centroAlterado) {
        // The check compares against centroAlterado's own id, not the id argument, so the body's
        // id decides whether a stored record with this level counts as the same record.
        this.verificarNivel(centroAlterado);
        return super.atualizar(id, centroAlterado);
    }

    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        List<CentroResultadoDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // preencherPaginacaoRetorno wraps the page's rows with the filter's paging data; rows
        // returned here get no parent level.
        return this.preencherPaginacaoRetorno(filtro, lista);
    }


    // Preenche o nível pai (nível sem o último segmento após o ponto) e ordena pelo nível
    private Object retornaListaComNivelPai(List<CentroResultadoDTO> centrosDeResultado) {

        // Each DTO in the input list is changed in place. A level such as "1.2.3" is cut at its
        // last dot to give "1.2", while a level with no dot, such as "3", leaves nivelPai as it
        // was.
        centrosDeResultado.forEach(p -> {
            if(p.getNivel().contains(".")) {
                int index = p.getNivel().lastIndexOf('.');
                String nivePai = p.getNivel().substring(0, index);
                p.setNivelPai(nivePai);
            }
        });

        // Sorting is plain String order, so "1.10" comes before "1.2" and a parent such as "1"
        // comes before its children "1.1". The result is a new list, and the input list keeps its
        // original order.
        List<CentroResultadoDTO> ordenados = centrosDeResultado.stream()
                .sorted((s1, s2) -> s1.getNivel().compareTo(s2.getNivel()))
                .collect(Collectors.toList());

        return ordenados;
    }

    private void verificarNivel(CentroResultado centroResultado) {
        String nivel = centroResultado.getNivel();
        CentroResultado resultado = repositorio.buscarPorNivel(nivel);
        // A record found at this level is a duplicate unless it has this entity's id. Updating
        // record 7 to the level record 7 already holds passes, while a new entity whose id differs
        // from 7 throws the exception.
        if(Objects.nonNull(resultado) && !resultado.getId().equals(centroResultado.getId())) {
            throw new NivelDuplicadoMesmoPlanoException("O nível informado já foi cadastrado.");
        }
    }
}
