/*
 * Provides legal-nature name search through the NaturezaJuridicaRepositorio inherited from
 * Servico. The matching DTO list passes through ListaUtilitario.retornaStatusCode204SeVazio before
 * it reaches the caller.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.NaturezaJuridica;
import br.com.norterel.modelo.erp.uniao.dto.NaturezaJuridicaDTO;
import br.com.norterel.repositorio.erp.uniao.NaturezaJuridicaRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NaturezaJuridicaServico extends Servico<NaturezaJuridica, NaturezaJuridicaRepositorio> {

  @Transactional
  public List<NaturezaJuridicaDTO> buscarPorNome(String nome) {
    // The repository returns DTOs directly, and the name goes to it unchanged, with no validation
    // in this method.
    List<NaturezaJuridicaDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  @Transactional
  public String exportarCsv(Object filtro) {
    return null;
  }
}
