/*
 * Provides NCM name search and overrides the paged consultar from Servico. Both use
 * NcmRepositorio. consultar passes the result through ListaUtilitario.retornaStatusCode204SeVazio
 * before preencherPaginacaoRetorno wraps it with paging data drawn from the same Filtro.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.repositorio.erp.uniao.NcmRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NcmServico extends Servico<Ncm, NcmRepositorio> {

  @Transactional
  public List<NcmDTO> buscarPorNome(String nome) {
    List<NcmDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  @Transactional
  public Object consultar(Filtro filtro) {
    // The repository applies the filter and returns DTO rows, so the paged result holds NcmDTO
    // rather than Ncm entities.
    List<NcmDTO> lista = repositorio.consultar(filtro);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    // The same filtro drives both the query and the paging data, so the page details match the
    // rows fetched.
    return preencherPaginacaoRetorno(filtro, lista);
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
