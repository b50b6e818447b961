/*
 * Handles activity records through the generic ServicoCtrl base. It adds a name search and a
 * filtered CSV export on the inherited repositorio. It also overrides insert and update so that,
 * after the base class persists the entity, the caller receives an AtividadeDTO with id, code,
 * name, type and active flag instead of the entity itself.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.Atividade;
import br.com.norterel.modelo.erp.manufatura.dto.AtividadeDTO;
import br.com.norterel.modelo.erp.sistema.AtividadeCtrl;
import br.com.norterel.repositorio.erp.manufatura.AtividadeRepositorio;
import br.com.norterel.repositorio.erp.sistema.AtividadeCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AtividadeServico extends ServicoCtrl<Atividade, AtividadeCtrl, AtividadeRepositorio, AtividadeCtrlRepositorio> {


    @Transactional
    public List<AtividadeDTO> buscarPorNome(String nome) {

        // Whatever ListaUtilitario.retornaStatusCode204SeVazio does with an empty list happens
        // before the return. Otherwise the repository's list goes back as-is.
        List<AtividadeDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The filter must really be a Filtro or the cast fails with ClassCastException. The
        // unchecked cast lets the repository result be used as a list of AtividadeDTO.
        List<AtividadeDTO> lista = (List<AtividadeDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, AtividadeDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Atividade atividade) {

        super.inserir(atividade);

        // This is built from the argument after super.inserir, so it carries the id present on
        // that same instance once the base insert finishes. The tipo field is included here,
        // unlike the sibling services.
        return new AtividadeDTO(atividade.getId(), atividade.getCodigo(), atividade.getNome(), atividade.getTipo(), atividade.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Atividade entidadeAlterada) {

        // The base update's returned entity, not the incoming entidadeAlterada, is the source of
        // every field in the response.
        Atividade atividade = super.atualizar(id, entidadeAlterada);

        return new AtividadeDTO(atividade.getId(), atividade.getCodigo(), atividade.getNome(), atividade.getTipo(), atividade.getAtivo());

    }
}
