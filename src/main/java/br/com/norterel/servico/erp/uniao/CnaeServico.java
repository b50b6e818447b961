/*
 * Serves CNAE name searches and loads and copies EstabelecimentoConfigCnae records through the
 * CnaeRepositorio inherited from Servico. clonarCnae depends on buscarEstabConfigCnaePorId: the
 * record is first loaded and null-checked, then cloned. The copy is passed to
 * ObjetoUtilitario.limparIdEUUIDClonar before it is returned.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.EstabelecimentoConfigCnae;
import br.com.norterel.modelo.erp.uniao.Cnae;
import br.com.norterel.modelo.erp.uniao.dto.CnaeDTO;
import br.com.norterel.repositorio.erp.uniao.CnaeRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CnaeServico extends Servico<Cnae, CnaeRepositorio> {

  @Transactional
  public List<CnaeDTO> buscarPorNome(String nome) {
    List<CnaeDTO> lista = repositorio.buscarPorNome(nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Transactional
  public EstabelecimentoConfigCnae clonarCnae(Long id) {
    EstabelecimentoConfigCnae estabConfigCnae = null;

    try {
      // A missing record fails inside buscarEstabConfigCnaePorId before clone runs. If clone
      // throws CloneNotSupportedException, the empty catch leaves estabConfigCnae null, and that
      // null goes on to the next step.
      estabConfigCnae = (EstabelecimentoConfigCnae) buscarEstabConfigCnaePorId(id).clone();
    } catch (CloneNotSupportedException e) {
    }

    ObjetoUtilitario.limparIdEUUIDClonar(estabConfigCnae);

    return estabConfigCnae;
  }

  @Transactional
  public EstabelecimentoConfigCnae buscarEstabConfigCnaePorId(Long id) {
    EstabelecimentoConfigCnae estabConfigCnae = repositorio.buscarEstabConfigCnaePorId(id);
    // The entity is returned only when ObjetoUtilitario.retornaExcecaoSeObjetoNulo does not throw
    // for the lookup result.
    ObjetoUtilitario.retornaExcecaoSeObjetoNulo(estabConfigCnae);
    return estabConfigCnae;
  }

  @Override
  protected String exportarCsv(Object filtro) {
    return null;
  }

}
