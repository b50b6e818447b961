/*
 * Provides PIS CST name search through the CstPisRepositorio inherited from Servico. The DTO list
 * the repository returns passes through ListaUtilitario.retornaStatusCode204SeVazio on its way
 * back to the caller.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.repositorio.erp.uniao.CstPisRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CstPisServico extends Servico<CstPis, CstPisRepositorio> {

  @Transactional
  public List<CstPisDTO> buscarPorNome(String nome) {
    // The name goes to the repository unchanged; this method does no trimming or validation.
    List<CstPisDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
