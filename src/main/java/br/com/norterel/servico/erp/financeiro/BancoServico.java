/*
 * Bank service built on the generic Servico base and backed by BancoRepositorio. Inserts stamp the
 * record with the installation id that the repository returns. Updates and deletes first load the
 * stored bank and refuse any whose installation id is null, which the messages treat as a
 * system-owned record. Deletes are logical: the status gets its low bit set and the row is saved
 * again. Listing and query results go through retornaStatusCode204SeVazio before they are
 * returned.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.Banco;
import br.com.norterel.modelo.erp.financeiro.dto.BancoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.BancoModeloDTO;
import br.com.norterel.repositorio.erp.financeiro.BancoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BancoServico extends Servico<Banco, BancoRepositorio> {

	@Transactional
	public List<BancoModeloDTO> listarPorNome(String nome) {
		List<BancoModeloDTO> lista = repositorio.listarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		List<BancoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
		return this.listarParaCsvEhBase64(lista, BancoDTO.class);
	}
	
	
	@Override
	@Transactional
	public BancoDTO inserir(Banco banco){
		// The installation id always comes from the repository, so any value the caller put on the
		// entity is overwritten.
		banco.setInstalacaoId(repositorio.retornaInstalacao());
		super.inserir(banco);
		return new BancoDTO(banco.getId(), banco.getNome(), banco.getCodigo(), banco.getAtivo());
	}
	
	@Override
	@Transactional
	public BancoDTO atualizar(Long id, Banco bancoAlterado){
		Banco banco = buscarPorId(id);
		// A null installation id marks a system record, and it is rejected before any field is
		// touched.
		if(Objects.isNull(banco.getInstalacaoId())) {
			throw new ValidacaoException("Registro exclusivo do sistema, não pode ser alterado.");
		}
		// The incoming copy gets the current installation id before the merge, so the merge
		// carries that id onto the stored entity.
		bancoAlterado.setInstalacaoId(repositorio.retornaInstalacao());
		// Copies the incoming values onto the loaded entity, and that loaded entity is the one
		// saved and returned.
		EntidadeBase.merge(bancoAlterado, banco);
		super.atualizarBase(banco);
		return new BancoDTO(banco.getId(), banco.getNome(), banco.getCodigo(), banco.getAtivo());
	}
	
	@Override
	@Transactional
	public void deletar(List<Banco> bancos) {
		// Banks are handled in list order, and a system record at any position stops the loop with
		// an exception at that element.
		bancos.forEach(b -> {
			Banco banco = buscarPorId(b.getId());
			if(Objects.isNull(banco.getInstalacaoId())) {
				throw new ValidacaoException("Registro exclusivo do sistema, não pode ser excluído.");
			}
			super.validaDeletar(banco);
			// OR with 1 marks the status as deleted instead of removing the row. Deleting the same
			// bank twice leaves it deleted.
			banco.setStatus(banco.getStatus() | 1L);
			super.atualizarBase(banco);
		});
	}

	/**
	 * Casts the repository result to BancoModeloDTO rows, then wraps them with paging data from
	 * the same filter.
	 */
	@Override
	@Transactional
	public Object consultar(Filtro filtro) {
		List<BancoModeloDTO> lista = (List<BancoModeloDTO>) repositorio.consultar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}
	
}
