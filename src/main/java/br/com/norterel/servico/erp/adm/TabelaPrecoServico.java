/*
 * Spring service for TabelaPreco records on ServicoCtrl, adding listings, name search, lookup by
 * installation and CSV export. Inserts and updates go through the superclass. They are answered
 * with a TabelaPrecoDTO of id, nome, codigo and ativo, built by montarDTO.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TabelaPreco;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoModeloDTO;
import br.com.norterel.modelo.erp.sistema.TabelaPrecoCtrl;
import br.com.norterel.repositorio.erp.adm.TabelaPrecoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TabelaPrecoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TabelaPrecoServico extends ServicoCtrl<TabelaPreco, TabelaPrecoCtrl, TabelaPrecoRepositorio, TabelaPrecoCtrlRepositorio> {

    @Transactional
    public List<TabelaPreco> listarOutras(Long id){
        // This listing returns entities rather than DTOs, after the shared empty-list check.
        List<TabelaPreco> lista = repositorio.listarOutras(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // filtro must be a Filtro, or the cast throws ClassCastException. The list cast is
        // unchecked.
        List<TabelaPrecoDTO> lista = (List<TabelaPrecoDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TabelaPrecoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(TabelaPreco tabelaPreco) {
        // The DTO is built from the argument after super.inserir, and the return value of that
        // call is ignored.
        super.inserir(tabelaPreco);
        return montarDTO(tabelaPreco);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TabelaPreco entidadeAlterada) {
        TabelaPreco tabelaPreco = super.atualizar(id, entidadeAlterada);
        return montarDTO(tabelaPreco);
    }

    public List<TabelaPrecoModeloDTO> buscarPorNome(String nome){
        List<TabelaPrecoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public TabelaPreco buscarPorInstalacao(Integer instalacaoId){
        // The id is an Integer here, where the other lookups use Long. No empty or null check runs
        // before the single result is returned.
        TabelaPreco tabelaPreco = repositorio.buscarPorInstalacao(instalacaoId);
        return tabelaPreco;
    }

    private Object montarDTO(TabelaPreco tabelaPreco){
        return new TabelaPrecoDTO(tabelaPreco.getId(), tabelaPreco.getNome(), tabelaPreco.getCodigo(), tabelaPreco.getAtivo());
    }
}
