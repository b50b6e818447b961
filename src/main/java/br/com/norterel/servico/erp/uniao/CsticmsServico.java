/*
 * Provides ICMS CST name search through the CsticmsRepositorio inherited from Servico. The DTO
 * list the repository returns passes through ListaUtilitario.retornaStatusCode204SeVazio before it
 * is returned.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.repositorio.erp.uniao.CsticmsRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CsticmsServico extends Servico<Csticms, CsticmsRepositorio> {

  @Transactional
  public List<CsticmsDTO> buscarPorNome(String nome) {
    // The name goes to the repository unchanged; this method does no trimming or validation.
    List<CsticmsDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
