/*
 * Operator-group records are exposed through ServicoCtrl. The class adds a filtered CSV export and
 * a name search on the inherited repository. It also overrides insert and update so that, once the
 * base class has written the entity, the caller gets a GrupoOperadorDTO holding id, code, name and
 * active flag.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.GrupoOperador;
import br.com.norterel.modelo.erp.manufatura.dto.GrupoOperadorDTO;
import br.com.norterel.modelo.erp.manufatura.dto.GrupoOperadorModeloDTO;
import br.com.norterel.modelo.erp.sistema.GrupoOperadorCtrl;
import br.com.norterel.repositorio.erp.manufatura.GrupoOperadorRepositorio;
import br.com.norterel.repositorio.erp.sistema.GrupoOperadorCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GrupoOperadorServico extends ServicoCtrl<GrupoOperador, GrupoOperadorCtrl, GrupoOperadorRepositorio, GrupoOperadorCtrlRepositorio> {


    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The argument is cast to Filtro, so other types raise ClassCastException. Here the
        // repository's result is assigned to the DTO list without an explicit cast.
        List<GrupoOperadorDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, GrupoOperadorDTO.class);
    }


    @Transactional
    public List<GrupoOperadorModeloDTO> buscarPorNome(String nome) {

        // The search yields the GrupoOperadorModeloDTO projection, not the full DTO used for
        // export and write responses.
        List<GrupoOperadorModeloDTO> lista = repositorio.buscarPorNome(nome);
        // Empty results are handed to ListaUtilitario.retornaStatusCode204SeVazio. Any outcome
        // other than the plain list is decided inside that call.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }


    @Override
    @Transactional
    public Object inserir(GrupoOperador entidade) {

        super.inserir(entidade);
        // The entidade argument itself supplies the DTO fields once super.inserir has returned.
        // Any return value of the base insert is not used.
        return new GrupoOperadorDTO(entidade.getId(), entidade.getCodigo(), entidade.getNome(), entidade.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, GrupoOperador entidadeAlterada) {

        GrupoOperador grupoOperador = super.atualizar(id, entidadeAlterada);

        // The result of super.atualizar, not entidadeAlterada, provides the values sent back.
        return new GrupoOperadorDTO(grupoOperador.getId(), grupoOperador.getCodigo(), grupoOperador.getNome(), grupoOperador.getAtivo());
    }
}
