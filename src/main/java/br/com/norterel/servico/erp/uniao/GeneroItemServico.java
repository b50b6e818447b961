/*
 * Provides name search over item genres and maps an NCM to its genre. The map takes the first two
 * characters of the NCM code as the genre key. Both calls go through the GeneroItemRepositorio
 * inherited from Servico.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.GeneroItem;
import br.com.norterel.modelo.erp.uniao.dto.GeneroItemDTO;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.repositorio.erp.uniao.GeneroItemRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GeneroItemServico extends Servico<GeneroItem, GeneroItemRepositorio> {

  @Transactional
  public List<GeneroItemDTO> buscarPorNome(String nome) {
    // The DTO list passes through ListaUtilitario.retornaStatusCode204SeVazio before it is
    // returned.
    List<GeneroItemDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Transactional(readOnly = true)
  public GeneroItemDTO buscarCodigoPorNcm(NcmDTO ncm) {
    // Only the first two characters of the code are used: 84713012 becomes 84. A code shorter than
    // two characters makes substring throw StringIndexOutOfBoundsException.
    GeneroItemDTO generoItem = repositorio.buscarCodigoPorNcm(ncm.getCodigo().substring(0, 2));
    return generoItem;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
