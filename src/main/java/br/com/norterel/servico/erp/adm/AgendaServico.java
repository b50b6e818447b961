/*
 * Handles agendas in the same way as the agenda-event service: name search, CSV export of
 * AgendaDTO rows, and insert and update through ServicoCtrl. Insert and update each answer with an
 * AgendaDTO of id, code, name and active flag.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Agenda;
import br.com.norterel.modelo.erp.adm.dto.AgendaDTO;
import br.com.norterel.modelo.erp.sistema.AgendaCtrl;
import br.com.norterel.repositorio.erp.adm.AgendaRepositorio;
import br.com.norterel.repositorio.erp.sistema.AgendaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AgendaServico extends ServicoCtrl<Agenda, AgendaCtrl, AgendaRepositorio, AgendaCtrlRepositorio> {

    @Transactional
    public List<AgendaDTO> buscarPorNome(String nome) {
        List<AgendaDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // Casting the Object filter to Filtro means a non-Filtro argument throws
        // ClassCastException before the repository is queried.
        List<AgendaDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, AgendaDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Agenda agenda) {
        super.inserir(agenda);
        // Built after super.inserir so that the id and other fields reflect the state that call
        // leaves on the same instance.
        return new AgendaDTO(agenda.getId(), agenda.getCodigo(), agenda.getNome(), agenda.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Agenda entidadeAlterada) {
        // The DTO reads from the entity returned by the base update, not from entidadeAlterada.
        Agenda agenda = super.atualizar(id, entidadeAlterada);
        return new AgendaDTO(agenda.getId(), agenda.getCodigo(), agenda.getNome(), agenda.getAtivo());
    }
}
