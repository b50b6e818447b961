/*
 * Serves NivelProgresso records on top of ServicoCtrl: lookup by id that rejects a missing record,
 * name search, CSV export, an unpaged listing, and insert and update that answer with
 * NivelProgressoDTO of id, nome, codigo, percentual, ordem and ativo. Both listarSemPaginacao here
 * and exportarCsv read the same unpaged repository query. Only listarSemPaginacao passes the
 * result through the empty-list check, so export hands even an empty list to
 * listarParaCsvEhBase64.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.NivelProgressoCtrl;
import br.com.norterel.modelo.erp.venda.NivelProgresso;
import br.com.norterel.modelo.erp.venda.dto.NivelProgressoDTO;
import br.com.norterel.repositorio.erp.sistema.NivelProgressoCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.NivelProgressoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NivelProgressoServico extends ServicoCtrl<NivelProgresso, NivelProgressoCtrl, NivelProgressoRepositorio, NivelProgressoCtrlRepositorio> {

    @Override
    public NivelProgresso buscarPorId(Long id) {
        NivelProgresso nivelProgresso = super.buscarPorId(id);
        // A null becomes RegistroNaoEncontradoException, so atualizar stops before validation or
        // merge for an unknown id.
        if (Objects.isNull(nivelProgresso)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return nivelProgresso;
    }

    @Transactional
    public List<NivelProgressoDTO> buscarPorNome(String nome) {
        List<NivelProgressoDTO> lista = repositorio.buscarPorNome(nome);
        // This is called for its effect on an empty result, and its return value is ignored.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<NivelProgressoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, NivelProgressoDTO.class);
    }

    @Override
    @Transactional
    public NivelProgressoDTO inserir(NivelProgresso nivelProgresso) {
        super.inserir(nivelProgresso);
        return new NivelProgressoDTO(nivelProgresso.getId(),
                nivelProgresso.getNome(),
                nivelProgresso.getCodigo(),
                nivelProgresso.getPercentual(),
                nivelProgresso.getOrdem(),
                nivelProgresso.getAtivo());
    }

    @Override
    @Transactional
    public NivelProgressoDTO atualizar(Long id, NivelProgresso nivelProgressoAlterado) {
        NivelProgresso nivelProgresso = buscarPorId(id);
        // Validation compares the stored record with the incoming one, so it must run before merge
        // writes the incoming values into nivelProgresso.
        entidadeSequenciaServico.validarSequencia(nivelProgresso, nivelProgressoAlterado);
        EntidadeBase.merge(nivelProgressoAlterado, nivelProgresso);
        atualizarBase(nivelProgresso);
        // The DTO is built from the merged and saved entity rather than from
        // nivelProgressoAlterado.
        return new NivelProgressoDTO(nivelProgresso.getId(),
                nivelProgresso.getNome(),
                nivelProgresso.getCodigo(),
                nivelProgresso.getPercentual(),
                nivelProgresso.getOrdem(),
                nivelProgresso.getAtivo());
    }

    /**
     * This is the public unpaged listing without the CSV step. Its filtro is already typed, so no
     * cast is needed, and an empty result still goes through the empty-list check.
     */
    public List<NivelProgressoDTO> listarSemPaginacao(Filtro filtro) {
        List<NivelProgressoDTO> lista = repositorio.listarSemPaginacao(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }
}
