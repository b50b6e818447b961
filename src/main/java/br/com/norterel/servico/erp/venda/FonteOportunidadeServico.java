/*
 * Serves FonteOportunidade records on top of ServicoCtrl, with a lookup by id that rejects a
 * missing record, name search, CSV export, and insert and update that answer with
 * FonteOportunidadeDTO. Because atualizar goes through the overridden buscarPorId, an update of an
 * unknown id ends with RegistroNaoEncontradoException before any validation or merge runs.
 * Inserted and updated entities are copied into a DTO of id, nome, codigo and ativo after being
 * saved.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.FonteOportunidadeCtrl;
import br.com.norterel.modelo.erp.venda.FonteOportunidade;
import br.com.norterel.modelo.erp.venda.dto.FonteOportunidadeDTO;
import br.com.norterel.repositorio.erp.sistema.FonteOportunidadeCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.FonteOportunidadeRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FonteOportunidadeServico extends ServicoCtrl<FonteOportunidade, FonteOportunidadeCtrl, FonteOportunidadeRepositorio, FonteOportunidadeCtrlRepositorio> {

    @Override
    public FonteOportunidade buscarPorId(Long id) {
        FonteOportunidade fonteOportunidade = super.buscarPorId(id);
        // A null from ServicoCtrl becomes RegistroNaoEncontradoException, so every caller of this
        // method, atualizar included, gets a non-null entity.
        if (Objects.isNull(fonteOportunidade)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return fonteOportunidade;
    }

    @Transactional
    public List<FonteOportunidadeDTO> buscarPorNome(String nome) {

        List<FonteOportunidadeDTO> lista = repositorio.buscarPorNome(nome);
        // This is called for its effect on an empty result. Its return value is not used, and the
        // list goes back unchanged.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Export reads the whole filtered set without paging and, unlike buscarPorNome, does not
        // pass through the empty-list check. The filtro argument must be a Filtro, or the cast
        // fails.
        List<FonteOportunidadeDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, FonteOportunidadeDTO.class);
    }

    @Override
    @Transactional
    public FonteOportunidadeDTO inserir(FonteOportunidade fonteOportunidade) {
        super.inserir(fonteOportunidade);
        return new FonteOportunidadeDTO(fonteOportunidade.getId(),
                fonteOportunidade.getNome(),
                fonteOportunidade.getCodigo(),
                fonteOportunidade.getAtivo()
        );
    }

    @Override
    @Transactional
    public FonteOportunidadeDTO atualizar(Long id, FonteOportunidade fonteOportunidadeAlterado) {
        // fonteOportunidade holds the stored FonteOportunidade. Validation runs before merge
        // overwrites its values, and the DTO is built from it after saving.
        FonteOportunidade fonteOportunidade = buscarPorId(id);
        entidadeSequenciaServico.validarSequencia(fonteOportunidade, fonteOportunidadeAlterado);
        EntidadeBase.merge(fonteOportunidadeAlterado, fonteOportunidade);
        atualizarBase(fonteOportunidade);
        return new FonteOportunidadeDTO(fonteOportunidade.getId(),
                fonteOportunidade.getNome(),
                fonteOportunidade.getCodigo(),
                fonteOportunidade.getAtivo()
        );
    }
}
