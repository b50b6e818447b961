/*
 * Provides IPI CST name search through the CstipiRepositorio inherited from Servico. The DTO list
 * the repository returns passes through ListaUtilitario.retornaStatusCode204SeVazio before it is
 * returned.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.repositorio.erp.uniao.CstipiRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CstipiServico extends Servico<Cstipi, CstipiRepositorio> {

  @Transactional
  public List<CstipiDTO> buscarPorNome(String nome) {
    // The name goes to the repository unchanged; this method does no trimming or validation.
    List<CstipiDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
