/*
 * Pairs AgendaEventoAgenda, the only class listed, with the property path "agenda.id", rebuilding
 * the list each time getMapa runs.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Agenda;
import br.com.norterel.modelo.erp.adm.AgendaEventoAgenda;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoAgenda extends MapaRelacoes<Agenda> {

    @Override
    public String getPropriedadePadrao() {
        return "agenda.id";
    }

    @Override
    public  List<MapaClass> getMapa() {
        // Clearing first stops repeated calls on one thread from piling up copies, so the returned
        // list holds exactly one entry.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO AGENDA, QUE ESTÃO DIRETAMENTE LIGADOS A
         * ELA!
         */
        add(AgendaEventoAgenda.class
        );
        return mapa;
    }

}
