/*
 * Spring service for TipoEmail records on the generic Servico base, offering name search, CSV
 * export, lookup by installation and DTO responses. Insert and update both stamp the installation
 * returned by repositorio.retornaInstalacao() on the entity before persisting it. Update loads the
 * stored record by id, merges the incoming fields onto it and saves it through atualizarBase.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoEmail;
import br.com.norterel.modelo.erp.adm.dto.TipoEmailDTO;
import br.com.norterel.repositorio.erp.adm.TipoEmailRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoEmailServico extends Servico<TipoEmail, TipoEmailRepositorio> {

    @Transactional
    public List<TipoEmailDTO> buscarPorNome(String nome) {
        List<TipoEmailDTO> lista = repositorio.buscarPorNome(nome);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The raw List cast lets the repository result be read as TipoEmailDTO rows, and the
        // filter must be a Filtro or its cast throws ClassCastException.
        List<TipoEmailDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoEmailDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(TipoEmail tipoEmail) {
        tipoEmail.setInstalacaoId(repositorio.retornaInstalacao());

        super.inserir(tipoEmail);

        return montarDTO(tipoEmail);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TipoEmail tipoEmailAlterado) {
        TipoEmail tipoEmail = buscarPorId(id);

        // The installation is set after the merge, so any instalacaoId value in the request is
        // overwritten before saving.
        EntidadeBase.merge(tipoEmailAlterado, tipoEmail);

        tipoEmail.setInstalacaoId(repositorio.retornaInstalacao());

        super.atualizarBase(tipoEmail);

        return montarDTO(tipoEmail);
    }

    @Transactional
    public TipoEmail buscarPorInstalacao(Integer instalacaoId) {
        TipoEmail tipoEmail = repositorio.buscarPorInstalacao(instalacaoId);

        return tipoEmail;
    }

    private Object montarDTO(TipoEmail tipoEmail) {
        return new TipoEmailDTO(tipoEmail.getId(), tipoEmail.getNome(), tipoEmail.getCodigo(),
        tipoEmail.getAtivo());
    }
}
