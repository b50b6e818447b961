/*
 * Provides CFOP name search through the CfopRepositorio inherited from Servico. An empty or filled
 * result goes through ListaUtilitario.retornaStatusCode204SeVazio before being returned.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Cfop;
import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;
import br.com.norterel.repositorio.erp.uniao.CfopRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CfopServico extends Servico<Cfop, CfopRepositorio> {

  @Transactional
  public List<CfopDTO> buscarPorNome(String nome) {
    // The search runs within the transaction opened by @Transactional on this method.
    List<CfopDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
