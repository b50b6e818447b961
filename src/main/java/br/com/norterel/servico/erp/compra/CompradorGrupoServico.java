/*
 * Spring service for buyer groups built on ServicoCtrl. Inserts and updates go through the
 * superclass, then map the saved entity to a CompradorGrupoDTO of id, name, code and active flag.
 * Searches query CompradorGrupoRepositorio directly, and consultar wraps its rows in an APIRetorno
 * that carries paging data from the same Filtro.
 */
package br.com.norterel.servico.erp.compra;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.compra.CompradorGrupo;
import br.com.norterel.modelo.erp.compra.dto.CompradorGrupoDTO;
import br.com.norterel.modelo.erp.sistema.CompradorGrupoCtrl;
import br.com.norterel.repositorio.erp.compra.CompradorGrupoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CompradorGrupoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CompradorGrupoServico extends ServicoCtrl<CompradorGrupo, CompradorGrupoCtrl, CompradorGrupoRepositorio, CompradorGrupoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter is cast to Filtro, so any other argument type throws ClassCastException;
        // matching rows are read without paging.
        var lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return super.listarParaCsvEhBase64(lista, CompradorGrupoDTO.class);
    }

    @Override
    @Transactional
    public CompradorGrupoDTO inserir(CompradorGrupo comprador) {
        // The DTO reads the id from the same instance that was passed to super.inserir.
        super.inserir(comprador);
        return new CompradorGrupoDTO(comprador.getId(), comprador.getNome(), comprador.getCodigo(), comprador.getAtivo());
    }

    @Override
    @Transactional
    public CompradorGrupoDTO atualizar(Long id, CompradorGrupo compradorAlterado) {
        // The superclass returns a general type, so it is cast back before its fields fill the
        // DTO.
        var compradorGrupo = (CompradorGrupo) super.atualizar(id, compradorAlterado);
        return new CompradorGrupoDTO(compradorGrupo.getId(), compradorGrupo.getNome(), compradorGrupo.getCodigo(), compradorGrupo.getAtivo());
    }
    
    @Transactional
    public List<CompradorGrupoDTO> buscarPorNome(String nome) {
        List<CompradorGrupoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }
    
    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        List<Object> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }
    
    /**
     * Runs after repositorio.consultar has used the filter, and copies that filter's page number
     * and total page count onto an OK response wrapping the list.
     */
    public static APIRetorno preencherPaginacaoRetorno(Filtro filtro, List<Object> lista) {
        var apiRetorno = APIRetorno.retornoOk(lista);
        apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
        apiRetorno.setTotalPagina(filtro.getTotalPagina());
        return apiRetorno;
    }
}
