/*
 * Serves NivelInteresse records on top of ServicoCtrl: lookup by id that rejects a missing record,
 * name search, unpaged CSV export, and insert and update that answer with NivelInteresseDTO of id,
 * nome, codigo, ordem and ativo. An update loads through the checked buscarPorId and validates the
 * sequence against the stored record. It then merges the incoming values into that record and
 * saves it, in that order.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.NivelInteresseCtrl;
import br.com.norterel.modelo.erp.venda.NivelInteresse;
import br.com.norterel.modelo.erp.venda.dto.NivelInteresseDTO;
import br.com.norterel.repositorio.erp.sistema.NivelInteresseCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.NivelInteresseRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NivelInteresseServico extends ServicoCtrl<NivelInteresse, NivelInteresseCtrl, NivelInteresseRepositorio, NivelInteresseCtrlRepositorio> {

    @Override
    public NivelInteresse buscarPorId(Long id) {
        NivelInteresse nivelInteresse = super.buscarPorId(id);
        // A null becomes RegistroNaoEncontradoException, so callers never receive null from this
        // method.
        if (Objects.isNull(nivelInteresse)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return nivelInteresse;
    }

    @Transactional
    public List<NivelInteresseDTO> buscarPorNome(String nome) {

        List<NivelInteresseDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The whole filtered set is read without paging and skips the empty-list check that
        // buscarPorNome uses. The filtro argument must be a Filtro, or the cast throws
        // ClassCastException.
        List<NivelInteresseDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, NivelInteresseDTO.class);
    }

    @Override
    @Transactional
    public NivelInteresseDTO inserir(NivelInteresse nivelInteresse) {
        // The DTO fields, ordem included, are read from the same object after super.inserir, so
        // they show what that call left on it.
        super.inserir(nivelInteresse);
        return new NivelInteresseDTO(nivelInteresse.getId(),
                nivelInteresse.getNome(),
                nivelInteresse.getCodigo(),
                nivelInteresse.getOrdem(),
                nivelInteresse.getAtivo());
    }

    @Override
    @Transactional
    public NivelInteresseDTO atualizar(Long id, NivelInteresse nivelInteresseAlterado) {
        NivelInteresse nivelInteresse = buscarPorId(id);
        // This must come before merge, which overwrites nivelInteresse with the incoming values.
        entidadeSequenciaServico.validarSequencia(nivelInteresse, nivelInteresseAlterado);
        EntidadeBase.merge(nivelInteresseAlterado, nivelInteresse);
        atualizarBase(nivelInteresse);
        return new NivelInteresseDTO(nivelInteresse.getId(),
                nivelInteresse.getNome(),
                nivelInteresse.getCodigo(),
                nivelInteresse.getOrdem(),
                nivelInteresse.getAtivo());
    }
}
