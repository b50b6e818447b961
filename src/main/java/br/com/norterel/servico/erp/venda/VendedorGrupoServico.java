/*
 * Seller-group service on the ServicoCtrl base. It exports every group matching a filter, unpaged,
 * as VendedorGrupoDTO rows through listarParaCsvEhBase64, and inserts or updates groups through
 * the base class, answering with id, name, code and active flag. Name search passes the
 * repository's DTO list through retornaStatusCode204SeVazio before returning it.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.VendedorGrupoCtrl;
import br.com.norterel.modelo.erp.venda.VendedorGrupo;
import br.com.norterel.modelo.erp.venda.dto.VendedorGrupoDTO;
import br.com.norterel.repositorio.erp.sistema.VendedorGrupoCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.VendedorGrupoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VendedorGrupoServico extends ServicoCtrl<VendedorGrupo, VendedorGrupoCtrl, VendedorGrupoRepositorio, VendedorGrupoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The cast to Filtro means a caller must pass a Filtro; any other object fails with
        // ClassCastException before the query runs.
        List<VendedorGrupoDTO> lista = super.repositorio.listarSemPaginacao((Filtro)filtro);
        return listarParaCsvEhBase64(lista, VendedorGrupoDTO.class);
    }


    @Override
    @Transactional
    public VendedorGrupoDTO inserir(VendedorGrupo vendedorGrupo) {

        super.inserir(vendedorGrupo);

        // The DTO is built after super.inserir, so it reads the id and fields as they stand after
        // the insert.
        return new VendedorGrupoDTO(vendedorGrupo.getId(), vendedorGrupo.getNome(), vendedorGrupo.getCodigo(), vendedorGrupo.getAtivo());
    }

    @Override
    @Transactional
    public VendedorGrupoDTO atualizar(Long id, VendedorGrupo vendedorGrupoAlterado) {

        VendedorGrupo vendedorGrupo = buscarPorId(id);

        EntidadeBase.merge(vendedorGrupoAlterado, vendedorGrupo);

        super.atualizarBase(vendedorGrupo);

        return new VendedorGrupoDTO(vendedorGrupo.getId(), vendedorGrupo.getNome(), vendedorGrupo.getCodigo(), vendedorGrupo.getAtivo());
    }

    @Transactional
    public List<VendedorGrupoDTO> buscarPorNome(String nome){
        List<VendedorGrupoDTO> lista = super.repositorio.buscarPorNome(nome);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

}
