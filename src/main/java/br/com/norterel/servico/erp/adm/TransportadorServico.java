/*
 * Spring service for Transportador records on the ServicoCtrl base, with name search, search by
 * pessoa id, CSV export and typed DTO responses. Insert and update hand persistence to the base.
 * They then build a TransportadorDTO that combines the record's own fields with the id and name of
 * its linked pessoa.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.TransportadorDTO;
import br.com.norterel.modelo.erp.sistema.TransportadorCtrl;
import br.com.norterel.repositorio.erp.adm.TransportadorRepositorio;
import br.com.norterel.repositorio.erp.sistema.TransportadorCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TransportadorServico extends ServicoCtrl<Transportador, TransportadorCtrl, TransportadorRepositorio,
        TransportadorCtrlRepositorio> {

    @Transactional
    public List<TransportadorDTO> buscarPorNome(String nome) {
        List<TransportadorDTO> lista = repositorio.buscarPorNome(nome);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Transactional
    public List<TransportadorDTO> buscarPorIdPessoa(Long idPessoa) {
        // Unlike buscarPorNome, this returns an empty result without passing it through the
        // empty-result helper.
        List<TransportadorDTO> lista = repositorio.buscarPorIdPessoa(idPessoa);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // A non-Filtro argument throws ClassCastException at this cast.
        List<TransportadorDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TransportadorDTO.class);
    }

    @Override
    @Transactional
    public TransportadorDTO inserir(Transportador transportador) {
        super.inserir(transportador);

        return montarDTO(transportador);
    }

    @Override
    @Transactional
    public TransportadorDTO atualizar(Long id, Transportador transportadorAlterado) {
        // The assignment assumes the base returns the Transportador it updated. Any other type throws
        // ClassCastException.
        Transportador transportador = super.atualizar(id, transportadorAlterado);

        return montarDTO(transportador);
    }

    private TransportadorDTO montarDTO(Transportador transportador) {
        // getPessoa() is dereferenced twice, so the entity must have a linked pessoa, or this
        // throws NullPointerException.
        return new TransportadorDTO(transportador.getId(), transportador.getNome(), transportador.getCodigo(),
                transportador.getPessoa().getId(), transportador.getPessoa().getNome(), transportador.getAtivo());
    }
}
