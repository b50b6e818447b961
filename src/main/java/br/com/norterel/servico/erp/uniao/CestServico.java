/*
 * Provides CEST name search through the CestRepositorio that Servico supplies as repositorio. The
 * matching DTO list passes through ListaUtilitario.retornaStatusCode204SeVazio before the caller
 * sees it.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.dto.CestDTO;
import br.com.norterel.repositorio.erp.uniao.CestRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CestServico extends Servico<Cest, CestRepositorio> {

  @Transactional
  public List<CestDTO> buscarPorNome(String nome) {
    // The repository returns DTOs directly, so no entity-to-DTO conversion happens here.
    List<CestDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  @Transactional
  public String exportarCsv(Object filtro) {
    return null;
  }
}
