/*
 * Generic Servico for EstabelecimentoGrupo that stamps the current installation id on every insert
 * and update, returns a compact EstabelecimentoGrupoDTO instead of the entity, and exports unpaged
 * filtered rows as CSV.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupo;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoGrupoDTO;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoGrupoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EstabelecimentoGrupoServico extends Servico<EstabelecimentoGrupo, EstabelecimentoGrupoRepositorio> {

  @Override
  @Transactional(readOnly = true)
  public String exportarCsv(Object filtro) {
    List<EstabelecimentoGrupoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
    return listarParaCsvEhBase64(lista, EstabelecimentoGrupoDTO.class);
  }

  @Override
  @Transactional
  public Object inserir(EstabelecimentoGrupo estabelecimentoGrupo) {
    // Set before super.inserir so the stored group belongs to the current installation; the base
    // insert's return value is not used, and the DTO is returned in its place.
    estabelecimentoGrupo.setInstalacaoId(repositorio.retornaInstalacao());
    super.inserir(estabelecimentoGrupo);
    return montarDTO(estabelecimentoGrupo);
  }

  @Override
  @Transactional
  public Object atualizar(Long id, EstabelecimentoGrupo estabelecimentoGrupoAlterado) {
    EstabelecimentoGrupo estabelecimentoGrupo = buscarPorId(id);
    EntidadeBase.merge(estabelecimentoGrupoAlterado, estabelecimentoGrupo);
    // Set after the merge, so any installation id in the altered data is replaced by the current
    // one before saving.
    estabelecimentoGrupo.setInstalacaoId(repositorio.retornaInstalacao());
    super.atualizarBase(estabelecimentoGrupo);
    return montarDTO(estabelecimentoGrupo);
  }

  private Object montarDTO(EstabelecimentoGrupo estabelecimentoGrupo) {
    return new EstabelecimentoGrupoDTO(
        estabelecimentoGrupo.getId(),
        estabelecimentoGrupo.getNome(),
        estabelecimentoGrupo.getCodigo(),
        estabelecimentoGrupo.getAtivo());
  }
}
