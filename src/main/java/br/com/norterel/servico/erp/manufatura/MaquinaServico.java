/*
 * Machine records get a name search, an unpaginated CSV export, and insert and update overrides,
 * all resting on the ServicoCtrl base for repository access and persistence. After each base
 * write, the entity's id, code, name and active flag are copied into a MaquinaDTO so callers never
 * receive the entity.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.Maquina;
import br.com.norterel.modelo.erp.manufatura.dto.MaquinaDTO;
import br.com.norterel.modelo.erp.manufatura.dto.MaquinaModeloDTO;
import br.com.norterel.modelo.erp.sistema.MaquinaCtrl;
import br.com.norterel.repositorio.erp.manufatura.MaquinaRepositorio;
import br.com.norterel.repositorio.erp.sistema.MaquinaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MaquinaServico extends ServicoCtrl<Maquina, MaquinaCtrl, MaquinaRepositorio, MaquinaCtrlRepositorio> {

    @Transactional
    public List<MaquinaModeloDTO> buscarPorNome(String nome) {

        // The lighter MaquinaModeloDTO projection is returned for name lookups.
        List<MaquinaModeloDTO> lista = repositorio.buscarPorNome(nome);
        // ListaUtilitario.retornaStatusCode204SeVazio sees the list before it is returned, so
        // empty-result behaviour is set there.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // A filter that is not a Filtro fails the cast with ClassCastException. The cast list is
        // exported with MaquinaDTO.class so the base helper knows the row type.
        List<MaquinaDTO> lista = (List<MaquinaDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, MaquinaDTO.class);
    }


    @Override
    @Transactional
    public Object inserir(Maquina maquina) {

        super.inserir(maquina);
        // The DTO is taken from the maquina argument after the base insert, so its id is whatever
        // that object holds at this point.
        return new MaquinaDTO(maquina.getId(), maquina.getCodigo(), maquina.getNome(), maquina.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Maquina entidadeAlterada) {

        Maquina maquina = super.atualizar(id, entidadeAlterada);

        // The entity returned by the base update is the source here, not the incoming
        // entidadeAlterada.
        return new MaquinaDTO(maquina.getId(), maquina.getCodigo(), maquina.getNome(), maquina.getAtivo());
    }

}
