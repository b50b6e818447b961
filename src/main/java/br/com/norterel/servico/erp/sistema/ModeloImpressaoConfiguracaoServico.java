/*
 * Serves print model configuration records on the shared ServicoCtrl base. Name search returns
 * matching DTOs after passing the list through ListaUtilitario's empty check. CSV export lists all
 * matches of the filter, unpaged, in a read-only transaction. Insert and update delegate to the
 * base and answer with a DTO of id, name, code and active flag.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoConfiguracao;
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoConfiguracaoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoConfiguracaoDTO;
import br.com.norterel.repositorio.erp.sistema.ModeloImpressaoConfiguracaoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.ModeloImpressaoConfiguracaoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModeloImpressaoConfiguracaoServico extends ServicoCtrl<ModeloImpressaoConfiguracao, ModeloImpressaoConfiguracaoCtrl, ModeloImpressaoConfiguracaoRepositorio, ModeloImpressaoConfiguracaoCtrlRepositorio> {

    @Transactional
    public List<ModeloImpressaoConfiguracaoDTO> buscarPorNome(String nome) {
        // The name is passed to the repository unchanged; this method runs in a transaction that
        // is not read-only, unlike the export.
        final var lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter argument must be a Filtro, or the cast throws ClassCastException.
        List<ModeloImpressaoConfiguracaoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ModeloImpressaoConfiguracaoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(ModeloImpressaoConfiguracao modeloImpressaoConfiguracao) {
        super.inserir(modeloImpressaoConfiguracao);
        // Built after the base insert, so the DTO reflects the entity as that call left it.
        return new ModeloImpressaoConfiguracaoDTO(modeloImpressaoConfiguracao.getId(), modeloImpressaoConfiguracao.getNome(), modeloImpressaoConfiguracao.getCodigo(),modeloImpressaoConfiguracao.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, ModeloImpressaoConfiguracao modeloImpressaoConfiguracaoAlterada) {
        // The base class returns Object, so the result is taken back as the entity before the DTO
        // is built.
        final ModeloImpressaoConfiguracao modeloImpressaoConfiguracao  =  super.atualizar(id, modeloImpressaoConfiguracaoAlterada);
        return new ModeloImpressaoConfiguracaoDTO(modeloImpressaoConfiguracao.getId() , modeloImpressaoConfiguracao.getNome(), modeloImpressaoConfiguracao.getCodigo(), modeloImpressaoConfiguracao.getAtivo());
    }
}
