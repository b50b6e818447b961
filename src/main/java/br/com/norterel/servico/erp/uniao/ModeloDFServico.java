/*
 * Serves document models through the ModeloDFRepositorio inherited from Servico. It offers name
 * search, the fixed subset offered for emission, lookup by installation, and CSV export. The
 * export runs the base listar with a Filtro, and listarParaCsvEhBase64 turns the resulting
 * entities into a string.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.modelo.erp.uniao.dto.ModeloDFModeloDTO;
import br.com.norterel.repositorio.erp.uniao.ModeloDFRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModeloDFServico extends Servico<ModeloDF, ModeloDFRepositorio> {

  @Transactional
  public List<ModeloDFModeloDTO> buscarPorNome(String nome) {
    List<ModeloDFModeloDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  @Transactional(readOnly = true)
  public String exportarCsv(Object filtro) {
    // The argument must be a Filtro, or the cast throws ClassCastException. The list is cast to
    // ModeloDF entities without a type check.
    List<ModeloDF> lista = (List<ModeloDF>) repositorio.listar((Filtro) filtro);
    return this.listarParaCsvEhBase64(lista, ModeloDF.class);
  }

  @Transactional
  public List<ModeloDF> buscarParaEmissao() {
    // Only models with codes 2D, 55, 57, 59 and 65 are requested, so a new emission model must be
    // added to this array.
    List<ModeloDF> lista = repositorio
        .buscarPorCodigo(Arrays.asList(new String[] { "2D", "55", "57", "59", "65" }));
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Transactional
  public ModeloDF buscarPorInstalacao(Integer instalacaoId) {
    // Unlike the list searches, this result skips the empty-result helper and is returned as the
    // repository gives it.
    ModeloDF modeloDF = repositorio.buscarPorInstalacao(instalacaoId);
    return modeloDF;
  }
}
