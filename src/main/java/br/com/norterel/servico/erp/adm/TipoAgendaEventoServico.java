/*
 * Spring service for TipoAgendaEvento records on ServicoCtrl, adding name search and CSV export.
 * Inserts and updates go through the superclass and return a TipoAgendaEventoDTO with id, codigo,
 * nome and ativo. Unlike PrioridadeAtividadeDTO and SituacaoAtividadeDTO, this DTO takes no ordem.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoAgendaEvento;
import br.com.norterel.modelo.erp.adm.dto.TipoAgendaEventoDTO;
import br.com.norterel.modelo.erp.sistema.TipoAgendaEventoCtrl;
import br.com.norterel.repositorio.erp.adm.TipoAgendaEventoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TipoAgendaEventoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoAgendaEventoServico extends ServicoCtrl<TipoAgendaEvento, TipoAgendaEventoCtrl, TipoAgendaEventoRepositorio, TipoAgendaEventoCtrlRepositorio> {

    /**
     * The repository result is returned unchanged once it has passed the shared empty-list check.
     */
    @Transactional
    public List<TipoAgendaEventoDTO> buscarPorNome(String nome){
        List<TipoAgendaEventoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // A filtro that is not a Filtro fails the cast with ClassCastException. The DTO list cast
        // is unchecked.
        List<TipoAgendaEventoDTO> lista = (List<TipoAgendaEventoDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoAgendaEventoDTO.class);}

    @Override
    @Transactional
    public Object inserir(TipoAgendaEvento tipoAgendaEvento){
        // The return value of super.inserir is dropped. The DTO reads the argument after the call,
        // so any values the superclass set on it appear.
        super.inserir(tipoAgendaEvento);
        return new TipoAgendaEventoDTO(tipoAgendaEvento.getId(),tipoAgendaEvento.getCodigo(),tipoAgendaEvento.getNome(),tipoAgendaEvento.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TipoAgendaEvento entidadeAlterada) {
        // The DTO reflects the object super.atualizar returns, not entidadeAlterada. The assignment
        // requires a TipoAgendaEvento.
        TipoAgendaEvento tipoAgendaEvento = super.atualizar(id, entidadeAlterada);
        return new TipoAgendaEventoDTO(tipoAgendaEvento.getId(),tipoAgendaEvento.getCodigo(),tipoAgendaEvento.getNome(),tipoAgendaEvento.getAtivo());
    }

}
