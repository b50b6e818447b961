/*
 * Operator records are served through ServicoCtrl with a name search, a filtered CSV export, and
 * insert and update overrides. After the base class writes the entity, the caller gets an
 * OperadorDTO that also carries the linked person's name. This makes a related Pessoa a
 * requirement for both write responses.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.Operador;
import br.com.norterel.modelo.erp.manufatura.dto.OperadorDTO;
import br.com.norterel.modelo.erp.manufatura.dto.OperadorModeloDTO;
import br.com.norterel.modelo.erp.sistema.OperadorCtrl;
import br.com.norterel.repositorio.erp.manufatura.OperadorRepositorio;
import br.com.norterel.repositorio.erp.sistema.OperadorCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OperadorServico extends ServicoCtrl<Operador, OperadorCtrl, OperadorRepositorio, OperadorCtrlRepositorio> {

    @Transactional
    public List<OperadorModeloDTO> buscarPorNome(String nome) {

        // The search returns the OperadorModeloDTO projection rather than the full OperadorDTO.
        List<OperadorModeloDTO> lista = repositorio.buscarPorNome(nome);
        // Any special handling of an empty list is done inside
        // ListaUtilitario.retornaStatusCode204SeVazio before the return.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The cast to Filtro throws ClassCastException on any other argument type. The unpaginated
        // list is what gets exported.
        List<OperadorDTO> lista = (List<OperadorDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, OperadorDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Operador operador) {

        super.inserir(operador);
        // The entity must have a Pessoa. If getPessoa() is null, this line throws
        // NullPointerException after super.inserir has already run. The other fields are read from
        // the argument instance.
        return new OperadorDTO(operador.getId(), operador.getCodigo(), operador.getNome(), operador.getAtivo(), operador.getPessoa().getNome());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Operador entidadeAlterada) {

        Operador operador = super.atualizar(id, entidadeAlterada);

        // The fields come from the entity returned by super.atualizar. That entity also needs a
        // non-null Pessoa, or getNome() cannot be reached.
        return new OperadorDTO(operador.getId(), operador.getCodigo(), operador.getNome(), operador.getAtivo(), operador.getPessoa().getNome());
    }
}
