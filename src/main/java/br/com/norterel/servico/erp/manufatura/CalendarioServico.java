/*
 * Calendar records get a name search, a filtered CSV export and DTO-returning insert and update.
 * All of these sit on top of ServicoCtrl, which supplies the repository, the persistence steps and
 * the CSV helper. After each base write, the entity's id, code, name and active flag are copied
 * into a CalendarioDTO.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.Calendario;
import br.com.norterel.modelo.erp.manufatura.dto.CalendarioDTO;
import br.com.norterel.modelo.erp.manufatura.dto.CalendarioModeloDTO;
import br.com.norterel.modelo.erp.sistema.CalendarioCtrl;
import br.com.norterel.repositorio.erp.manufatura.CalendarioRepositorio;
import br.com.norterel.repositorio.erp.sistema.CalendarioCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CalendarioServico extends ServicoCtrl<Calendario, CalendarioCtrl, CalendarioRepositorio, CalendarioCtrlRepositorio> {


    @Transactional
    public List<CalendarioModeloDTO> buscarPorNome(String nome) {
        // The search returns the lighter CalendarioModeloDTO projection rather than the full
        // CalendarioDTO used by export and write responses.
        List<CalendarioModeloDTO> lista = repositorio.buscarPorNome(nome);
        // Empty-result handling is left to ListaUtilitario.retornaStatusCode204SeVazio. The list
        // reference is returned afterwards.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // A non-Filtro argument throws ClassCastException at this cast. Unlike
        // buscarComFiltro-style listing, this uses the repository's unpaginated query.
        List<CalendarioDTO> lista = (List<CalendarioDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CalendarioDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Calendario calendario) {
        super.inserir(calendario);
        // The response is read from the calendario argument after the base insert, not from a
        // value returned by super.inserir.
        return new CalendarioDTO(calendario.getId(), calendario.getCodigo(), calendario.getNome(), calendario.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Calendario entidadeAlterada) {
        Calendario calendario = super.atualizar(id, entidadeAlterada);
        // The response uses the entity that super.atualizar returned, so it reflects the stored
        // update rather than the raw request body.
        return new CalendarioDTO(calendario.getId(), calendario.getCodigo(), calendario.getNome(), calendario.getAtivo());
    }
}
