/*
 * Exposes agenda-event operations over the event repository: name search, filtered and unfiltered
 * event listing, CSV export, and insert and update that hand persistence to ServicoCtrl and answer
 * with a compact AgendaDTO. The search and listing methods pass each result list to
 * ListaUtilitario.retornaStatusCode204SeVazio before returning it, so that helper sees an empty
 * result before the caller does.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.AgendaEvento;
import br.com.norterel.modelo.erp.adm.dto.AgendaDTO;
import br.com.norterel.modelo.erp.adm.dto.AgendaEventoDTO;
import br.com.norterel.modelo.erp.adm.filtro.AgendaFiltro;
import br.com.norterel.modelo.erp.sistema.AgendaEventoCtrl;
import br.com.norterel.repositorio.erp.adm.AgendaEventoRepositorio;
import br.com.norterel.repositorio.erp.sistema.AgendaEventoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AgendaEventoServico extends ServicoCtrl<AgendaEvento, AgendaEventoCtrl, AgendaEventoRepositorio, AgendaEventoCtrlRepositorio> {

    @Transactional
    public List<AgendaEventoDTO> buscarPorNome(String nome) {
        List<AgendaEventoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object listarTodosEventos() {
        return buscarEventosAgenda(new AgendaFiltro());
    }

    @Transactional
    public List<AgendaEvento> buscarEventosAgenda(AgendaFiltro filtro) {
        List<AgendaEvento> lista = repositorio.buscarEventosAgenda(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast to Filtro, so any other argument type throws
        // ClassCastException before the export starts.
        List<AgendaEventoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, AgendaEventoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(AgendaEvento agendaEvento) {
        super.inserir(agendaEvento);
        // The response is an AgendaDTO, not an AgendaEventoDTO. It is built after super.inserir,
        // so it reflects the state that call leaves on the same instance.
        return new AgendaDTO(agendaEvento.getId(),
                agendaEvento.getCodigo(),
                agendaEvento.getNome(),
                agendaEvento.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, AgendaEvento entidadeAlterada) {
        // Unlike inserir, the DTO reads from the instance returned by super.atualizar rather than
        // from the argument.
        AgendaEvento agendaEvento = super.atualizar(id, entidadeAlterada);
        return new AgendaDTO(agendaEvento.getId(),
                agendaEvento.getCodigo(),
                agendaEvento.getNome(),
                agendaEvento.getAtivo());
    }
}
