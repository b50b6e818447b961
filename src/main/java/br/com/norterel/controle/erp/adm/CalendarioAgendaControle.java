/*
 * Serves calendar endpoints at api/v1/calendario, with both operations reading data from the event
 * service. Unlike the other controllers, this class does not extend Controle, so it has no
 * inherited servico.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.filtro.AgendaFiltro;
import br.com.norterel.servico.erp.adm.AgendaEventoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "api/v1/calendario")
public class CalendarioAgendaControle {

    /**
     * Injected here because nothing is inherited; every handler in this class depends on this
     * field.
     */
    @Autowired
    private AgendaEventoServico eventoServico;

    /**
     * The GET and POST handlers share the base path, and Spring tells them apart only by HTTP
     * method.
     */
    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() throws Exception {
        return APIRetorno.retornoOk(eventoServico.listarTodosEventos());
    }

    /**
     * This endpoint expects an AgendaFiltro body rather than the generic Filtro used elsewhere.
     */
    @PostMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody AgendaFiltro filtro) {
        return APIRetorno.retornoOk(eventoServico.buscarEventosAgenda(filtro));
    }

}
