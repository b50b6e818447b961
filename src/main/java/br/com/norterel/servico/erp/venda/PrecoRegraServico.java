/*
 * Price-rule service on the ServicoCtrl base. CSV export lists every row matching the filter
 * without paging and hands the rows to listarParaCsvEhBase64 with PrecoRegraDTO as the row type.
 * Inserts and updates save through the base class and answer with a four-field DTO, and name
 * search returns the repository's DTO list.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.PrecoRegraCtrl;
import br.com.norterel.modelo.erp.venda.PrecoRegra;
import br.com.norterel.modelo.erp.venda.dto.PrecoRegraDTO;
import br.com.norterel.repositorio.erp.sistema.PrecoRegraCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.PrecoRegraRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PrecoRegraServico extends ServicoCtrl<PrecoRegra, PrecoRegraCtrl, PrecoRegraRepositorio, PrecoRegraCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast to Filtro, so any other type fails here with
        // ClassCastException.
        List<Object> lista = super.repositorio.listarSemPaginacao((Filtro)filtro);
        return listarParaCsvEhBase64(lista, PrecoRegraDTO.class);
    }


    @Override
    @Transactional
    public PrecoRegraDTO inserir(PrecoRegra precoRegra) {

        super.inserir(precoRegra);

        return new PrecoRegraDTO(precoRegra.getId(), precoRegra.getNome(), precoRegra.getCodigo(), precoRegra.getAtivo());
    }

    @Override
    @Transactional
    public PrecoRegraDTO atualizar(Long id, PrecoRegra precoRegraAlterado) {

        // The stored rule is loaded first, so the merge and the save work on the persisted entity
        // rather than on the request body.
        PrecoRegra precoRegra = buscarPorId(id);

        EntidadeBase.merge(precoRegraAlterado, precoRegra);

        super.atualizarBase(precoRegra);

        return new PrecoRegraDTO(precoRegra.getId(), precoRegra.getNome(), precoRegra.getCodigo(), precoRegra.getAtivo());
    }

    @Transactional
    public List<PrecoRegraDTO> buscarPorNome(String nome){
        List<PrecoRegraDTO> lista = super.repositorio.buscarPorNome(nome);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }
}
