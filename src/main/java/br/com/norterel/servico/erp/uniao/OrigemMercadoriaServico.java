/*
 * Looks up goods-origin records by code or by name through the OrigemMercadoriaRepositorio
 * inherited from Servico. Both searches return DTO lists that pass through
 * ListaUtilitario.retornaStatusCode204SeVazio.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.repositorio.erp.uniao.OrigemMercadoriaRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OrigemMercadoriaServico extends Servico<OrigemMercadoria, OrigemMercadoriaRepositorio> {

  @Transactional
  public List<OrigemMercadoriaDTO> buscarPorCodigo(String codigo) {
    // The code goes to the repository unchanged, so any padding or format rules belong to the
    // repository query.
    List<OrigemMercadoriaDTO> lista = repositorio.buscarPorCodigo(codigo);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Transactional
  public List<OrigemMercadoriaDTO> buscarPorNome(String nome) {
    // This follows the same flow as buscarPorCodigo, differing only in the repository method
    // called.
    List<OrigemMercadoriaDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
      return null;
  }
}
