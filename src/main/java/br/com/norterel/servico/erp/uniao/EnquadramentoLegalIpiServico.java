/*
 * Provides name search over the IPI legal-framework records through the
 * EnquadramentoLegalIpiRepositorio inherited from Servico. The resulting DTO list passes through
 * ListaUtilitario.retornaStatusCode204SeVazio, as in the other lookup services here.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;
import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;
import br.com.norterel.repositorio.erp.uniao.EnquadramentoLegalIpiRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EnquadramentoLegalIpiServico extends Servico<EnquadramentoLegalIpi, EnquadramentoLegalIpiRepositorio> {

  @Transactional
  public List<EnquadramentoLegalIpiDTO> buscarPorNome(String nome) {
    // The repository returns DTOs directly, and the name goes to it unchanged, with no validation
    // in this method.
    List<EnquadramentoLegalIpiDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }
}
