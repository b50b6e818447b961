/*
 * Manages currencies scoped to the installation that repositorio.retornaInstalacao reports.
 * Listing filters by that installation, and inserting stamps it on the record. Updating and
 * deleting refuse stored rows whose instalacaoId is null, which the messages call
 * system-exclusive. Deleting flips a status bit rather than removing rows. Insert and update both
 * answer with a MoedaDTO of id, name, code and active flag.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Moeda;
import br.com.norterel.modelo.erp.uniao.dto.MoedaDTO;
import br.com.norterel.repositorio.erp.uniao.MoedaRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MoedaServico extends Servico<Moeda, MoedaRepositorio> {

  @Transactional
  public List<Moeda> listarPorNome(String nome) {
    // The current installation is looked up on each call and passed along with the name to narrow
    // the search.
    List<Moeda> lista = repositorio.listarPorNome(repositorio.retornaInstalacao(), nome);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  @Override
  @Transactional(readOnly = true)
  public String exportarCsv(Object filtro) {
    // The Filtro cast can throw ClassCastException for other argument types. The result is treated
    // as MoedaDTO rows, so the CSV columns follow MoedaDTO, not Moeda.
    List<MoedaDTO> lista = (List<MoedaDTO>) repositorio.listar((Filtro) filtro);
    return this.listarParaCsvEhBase64(lista, MoedaDTO.class);
  }

  @Override
  @Transactional
  public Object inserir(Moeda moeda) {
    // The installation is set before super.inserir, so the stored row always carries the current
    // installation, whatever the caller sent.
    moeda.setInstalacaoId(repositorio.retornaInstalacao());
    super.inserir(moeda);
    return new MoedaDTO(moeda.getId(), moeda.getNome(), moeda.getCodigo(), moeda.getAtivo());
  }

  @Override
  @Transactional
  public Object atualizar(Long id, Moeda moedaAlterado) {
    // The stored row, not the incoming object, decides whether editing is allowed.
    Moeda moeda = buscarPorId(id);
    if (moeda.getInstalacaoId() == null)
      throw new ValidacaoException("Registro exclusivo do sistema, não pode ser alterado.");
    // The incoming data is pinned to the current installation before EntidadeBase.merge applies it
    // to the stored entity. atualizarBase then saves that stored entity.
    moedaAlterado.setInstalacaoId(repositorio.retornaInstalacao());
    EntidadeBase.merge(moedaAlterado, moeda);
    super.atualizarBase(moeda);
    return new MoedaDTO(moeda.getId(), moeda.getNome(), moeda.getCodigo(), moeda.getAtivo());
  }

  @Override
  @Transactional
  public void deletar(List<Moeda> moedas) {
    // Currencies are handled in list order, so an exception on one stops the loop after the
    // earlier ones have already reached atualizarBase.
    moedas.forEach(b -> {
      validaDeletar(b);
      Moeda moeda = buscarPorId(b.getId());
      if (moeda.getInstalacaoId() == null)
        throw new ValidacaoException("Registro exclusivo do sistema, não pode ser excluído.");
      // XOR with 1 flips the lowest status bit: 1 becomes 0 and 0 becomes 1. Deleting the same
      // record twice therefore restores its original status.
      moeda.setStatus(moeda.getStatus() ^ 1L);
      super.atualizarBase(moeda);
    });
  }

  @Transactional
  public Moeda buscarPorInstalacao(Integer instalacaoId) {
    // The result skips the empty-result helper and is returned as the repository gives it.
    Moeda moeda = repositorio.buscarPorInstalacao(instalacaoId);
    return moeda;
  }
}
