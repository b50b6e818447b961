/*
 * Serves NivelAmeaca records on top of ServicoCtrl: lookup by id that rejects a missing record,
 * name search, unpaged CSV export, and insert and update that answer with NivelAmeacaDTO of id,
 * nome, codigo and ativo.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.NivelAmeacaCtrl;
import br.com.norterel.modelo.erp.venda.NivelAmeaca;
import br.com.norterel.modelo.erp.venda.dto.NivelAmeacaDTO;
import br.com.norterel.repositorio.erp.sistema.NivelAmeacaCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.NivelAmeacaRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NivelAmeacaServico extends ServicoCtrl<NivelAmeaca, NivelAmeacaCtrl, NivelAmeacaRepositorio, NivelAmeacaCtrlRepositorio> {

    @Override
    public NivelAmeaca buscarPorId(Long id) {
        NivelAmeaca nivelAmeaca = super.buscarPorId(id);
        // Turning a null into RegistroNaoEncontradoException means atualizar, which loads through
        // this method, stops before validation or merge for an unknown id.
        if (Objects.isNull(nivelAmeaca)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return nivelAmeaca;
    }

    @Transactional
    public List<NivelAmeacaDTO> buscarPorNome(String nome) {

        List<NivelAmeacaDTO> lista = repositorio.buscarPorNome(nome);
        // Only the effect on an empty list matters here, because the utility's return value is
        // discarded.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<NivelAmeacaDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        // The filtro argument must be a Filtro, or the cast throws ClassCastException, and the
        // unpaged result skips the empty-list check.
        return listarParaCsvEhBase64(lista, NivelAmeacaDTO.class);
    }

    @Override
    @Transactional
    public NivelAmeacaDTO inserir(NivelAmeaca nivelAmeaca) {
        super.inserir(nivelAmeaca);
        return new NivelAmeacaDTO(nivelAmeaca.getId(), nivelAmeaca.getNome(), nivelAmeaca.getCodigo(), nivelAmeaca.getAtivo());
    }

    @Override
    @Transactional
    public NivelAmeacaDTO atualizar(Long id, NivelAmeaca nivelAmeacaAlterado) {
        NivelAmeaca nivelAmeaca = buscarPorId(id);
        // This sees the stored entity and the incoming one side by side, so it must run before
        // merge writes the incoming values into nivelAmeaca.
        entidadeSequenciaServico.validarSequencia(nivelAmeaca, nivelAmeacaAlterado);
        EntidadeBase.merge(nivelAmeacaAlterado, nivelAmeaca);
        atualizarBase(nivelAmeaca);
        // The DTO is built from the merged and saved entity, not from nivelAmeacaAlterado, so it
        // reflects the stored record after the update.
        return new NivelAmeacaDTO(nivelAmeaca.getId(), nivelAmeaca.getNome(), nivelAmeaca.getCodigo(), nivelAmeaca.getAtivo());
    }
}
