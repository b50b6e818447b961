/*
 * Spring service for TipoAtividade records that adds name search, CSV export and DTO responses on
 * top of the generic ServicoCtrl base, which supplies the repositorio used here. Insert and update
 * hand persistence to the base and then copy id, name, code and active flag into a
 * TipoAtividadeDTO, so callers receive the DTO rather than the entity.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoAtividade;
import br.com.norterel.modelo.erp.adm.dto.TipoAtividadeDTO;
import br.com.norterel.modelo.erp.sistema.TipoAtividadeCtrl;
import br.com.norterel.repositorio.erp.adm.TipoAtividadeRepositorio;
import br.com.norterel.repositorio.erp.sistema.TipoAtividadeCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoAtividadeServico extends ServicoCtrl<TipoAtividade, TipoAtividadeCtrl, TipoAtividadeRepositorio,
        TipoAtividadeCtrlRepositorio> {


    @Transactional
    public List<TipoAtividadeDTO> buscarPorNome(String nome) {
        List<TipoAtividadeDTO> lista =  repositorio.buscarPorNome(nome);

        // The list goes through the empty-result helper before it is returned, so whatever the
        // helper does for an empty search happens before the caller sees the list.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast to Filtro, so any other argument type throws
        // ClassCastException here.
        List<TipoAtividadeDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoAtividadeDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(TipoAtividade tipoAtividade) {
        super.inserir(tipoAtividade);
        // The DTO reads the entity after super.inserir has run, so any id the insert filled in is
        // included.
        return new TipoAtividadeDTO(tipoAtividade.getId(), tipoAtividade.getNome(), tipoAtividade.getCodigo(),
                tipoAtividade.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TipoAtividade tipoAtividadeAlterada) {
        // The assignment assumes the base returns the TipoAtividade it updated. Any other type throws
        // ClassCastException.
        TipoAtividade tipoAtividade = super.atualizar(id, tipoAtividadeAlterada);
        return new TipoAtividadeDTO(tipoAtividade.getId(), tipoAtividade.getNome(),
                tipoAtividade.getCodigo(), tipoAtividade.getAtivo());
    }
}
