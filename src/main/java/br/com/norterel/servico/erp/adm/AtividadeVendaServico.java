/*
 * Manages sales activities on top of the plain Servico base rather than ServicoCtrl. Insert and
 * update both stamp the record with the logged-in user before persisting it, and both answer with
 * an AtividadeVendaDTO built by montarDTO.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.AtividadeVenda;
import br.com.norterel.modelo.erp.adm.dto.AtividadeVendaDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.repositorio.erp.adm.AtividadeVendaRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AtividadeVendaServico extends Servico<AtividadeVenda, AtividadeVendaRepositorio> {

    @Transactional
    public List<AtividadeVendaDTO> buscarPorNome(String nome) {
        List<AtividadeVendaDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<AtividadeVendaDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, AtividadeVendaDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(AtividadeVenda atividade) {
        // Only the id is taken from repositorio.retornaUsuarioLogado(), and it is wrapped in a new
        // UsuarioR so the activity refers to the user by id alone.
        atividade.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId()));
        super.inserir(atividade);
        return montarDTO(atividade);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, AtividadeVenda atividadeAlterado) {
        // Update first loads the stored record and sets its user. It then applies the incoming
        // values through EntidadeBase.merge and persists the stored instance with atualizarBase
        // rather than the base atualizar.
        AtividadeVenda atividade = buscarPorId(id);
        atividade.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId()));
        EntidadeBase.merge(atividadeAlterado, atividade);
        super.atualizarBase(atividade);
        return montarDTO(atividade);
    }

    private Object montarDTO(AtividadeVenda atividadeVenda) {
        return new AtividadeVendaDTO(atividadeVenda.getId(),
                atividadeVenda.getNome(),
                atividadeVenda.getCodigo(),
                atividadeVenda.getAtivo());
    }
}
