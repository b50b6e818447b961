/*
 * Provides COFINS CST name search through the CstCofinsRepositorio inherited from Servico. The DTO
 * list the repository returns passes through ListaUtilitario.retornaStatusCode204SeVazio on its
 * way back to the caller.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.repositorio.erp.uniao.CstCofinsRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CstCofinsServico extends Servico<CstCofins, CstCofinsRepositorio> {

  @Transactional
  public List<CstCofinsDTO> buscarPorNome(String nome) {
    // The name is passed to the repository as received, with no null or blank check here.
    List<CstCofinsDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
