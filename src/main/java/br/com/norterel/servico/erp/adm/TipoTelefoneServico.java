/*
 * Spring service for TipoTelefone records on the generic Servico base, with name search, CSV
 * export, a reduced list for import, lookup by installation and DTO responses. Insert stamps the
 * current installation and delegates to the base. Update loads the stored record by id, merges the
 * request onto it, stamps the installation again and saves through atualizarBase. Both return a
 * TipoTelefoneDTO.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoTelefone;
import br.com.norterel.modelo.erp.adm.dto.TipoTelefoneDTO;
import br.com.norterel.modelo.erp.adm.reduzido.TipoTelefoneR;
import br.com.norterel.repositorio.erp.adm.TipoTelefoneRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoTelefoneServico extends Servico<TipoTelefone, TipoTelefoneRepositorio> {

    @Transactional
    public List<TipoTelefoneDTO> buscarPorNome(String nome) {
        List<TipoTelefoneDTO> lista = repositorio.buscarPorNome(nome);

        // An empty result passes through the empty-result helper before it is returned.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<TipoTelefoneDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoTelefoneDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(TipoTelefone tipoTelefone) {
        tipoTelefone.setInstalacaoId(repositorio.retornaInstalacao());

        super.inserir(tipoTelefone);

        return montarDTO(tipoTelefone);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TipoTelefone tipoTelefoneAlterado) {
        TipoTelefone tipoTelefone = buscarPorId(id);

        EntidadeBase.merge(tipoTelefoneAlterado, tipoTelefone);

        // The installation is set after the merge, so the saved record carries the value from
        // retornaInstalacao whatever the request held.
        tipoTelefone.setInstalacaoId(repositorio.retornaInstalacao());

        super.atualizarBase(tipoTelefone);

        return montarDTO(tipoTelefone);
    }

    public List<TipoTelefoneR> listarImportacao() {
        // Returns the reduced TipoTelefoneR projection straight from the repository, without a
        // transaction declared on this method.
        return repositorio.listarImportacao();
    }

    @Transactional
    public TipoTelefone buscarPorInstalacao(Integer instalacaoId) {
        TipoTelefone tipoTelefone = repositorio.buscarPorInstalacao(instalacaoId);

        return tipoTelefone;
    }

    private Object montarDTO(TipoTelefone tipoTelefone) {
        return new TipoTelefoneDTO(tipoTelefone.getId(), tipoTelefone.getNome(), tipoTelefone.getCodigo(),
                tipoTelefone.getAtivo());
    }
}
