/*
 * Spring service for TipoDocumento records on the generic Servico base, with name search, CSV
 * export, lookup by installation and DTO responses. A stored record whose instalacaoId is null is
 * treated as belonging to the system, and both atualizar and deletar refuse it with a
 * ValidacaoException. An update prunes the incoming campo list and requires at least one campo
 * with status bit 0 clear. It then merges onto the stored record and stamps the current
 * installation. Deletion removes no rows; it flips bit 0 of status and saves.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoDocumento;
import br.com.norterel.modelo.erp.adm.TipoDocumentoCampo;
import br.com.norterel.modelo.erp.adm.dto.TipoDocumentoDTO;
import br.com.norterel.repositorio.erp.adm.TipoDocumentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoDocumentoServico extends Servico<TipoDocumento, TipoDocumentoRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<TipoDocumentoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoDocumentoDTO.class);
    }

    @Transactional
    public List<TipoDocumentoDTO> buscarPorNome(String nome) {
        List<TipoDocumentoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public Object inserir(TipoDocumento tipoDocumento) {
        // The installation is stamped before the base insert so that the saved row carries it.
        tipoDocumento.setInstalacaoId(repositorio.retornaInstalacao());

        super.inserir(tipoDocumento);

        return montarDTO(tipoDocumento);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TipoDocumento tipoDocumentoAlterado) {
        // Pruning runs before validation so that removed campos are not counted by
        // validaTipoDocumentoCampo.
        removeItemExcluidoComIDIgualANulo(tipoDocumentoAlterado);

        validaTipoDocumentoCampo(tipoDocumentoAlterado);

        TipoDocumento tipoDocumento = buscarPorId(id);

        // The check reads the stored record, not the incoming one, so a request that sends its own
        // instalacaoId cannot get past it.
        if (Objects.isNull(tipoDocumento.getInstalacaoId())) {
            throw new ValidacaoException("Registro exclusivo do sistema, não pode ser alterado.");
        }

        EntidadeBase.merge(tipoDocumentoAlterado, tipoDocumento);

        tipoDocumento.setInstalacaoId(repositorio.retornaInstalacao());

        super.atualizarBase(tipoDocumento);

        return montarDTO(tipoDocumento);
    }

    @Override
    @Transactional
    public void deletar(List<TipoDocumento> tiposDocumentos) {
        tiposDocumentos.forEach(f -> {
            validaDeletar(f);

            TipoDocumento tipoDocumento = buscarPorId(f.getId());

            if (Objects.isNull(tipoDocumento.getInstalacaoId())) {
                throw new ValidacaoException("Registro exclusivo do sistema, não pode ser excluído.");
            }

            // XOR with 1 toggles the lowest status bit: 0 becomes 1, 1 becomes 0 and 2 becomes 3.
            // Running the call again on the same record undoes it.
            tipoDocumento.setStatus(tipoDocumento.getStatus() ^ 1L);

            super.atualizarBase(tipoDocumento);
        });
    }

    private void validaTipoDocumentoCampo(TipoDocumento tipoDocumento) {
        int count = 0;
        for (TipoDocumentoCampo tipoDocumentoCampo: tipoDocumento.getTipoDocumentoCampos()) {
            // A campo counts only when bit 0 of its status is clear. For example, status 0 or 2
            // counts and status 1 or 3 does not. A list with no such campo is rejected.
            if ((tipoDocumentoCampo.getStatus() & 1L) == 0L) {
                count++;
            }
        }
        if (count == 0) {
            throw new ValidacaoException("Deve informar no mínimo 1 registro e no máximo 20.");
        }
    }

    @Transactional
    public TipoDocumento buscarPorInstalacao(Integer instalacaoId) {
        TipoDocumento tipoDocumento = repositorio.buscarPorInstalacao(instalacaoId);

        return tipoDocumento;
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(TipoDocumento tipoDocumento) {
        if (ListaUtilitario.verificarSeListaEstaValida(tipoDocumento.getTipoDocumentoCampos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tipoDocumento.getTipoDocumentoCampos());
        }
    }

    private Object montarDTO(TipoDocumento tipoDocumento) {
        return new TipoDocumentoDTO(tipoDocumento.getId(), tipoDocumento.getNome(), tipoDocumento.getCodigo(),
                tipoDocumento.getAtivo());
    }
}
