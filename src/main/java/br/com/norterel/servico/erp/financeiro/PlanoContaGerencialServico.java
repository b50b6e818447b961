/*
 * Serves management account plans (PlanoContaGerencial) and their accounts (ContaGerencial) on top
 * of ServicoCtrl. Most reads pass a repository list through
 * ListaUtilitario.retornaStatusCode204SeVazio and return it unchanged. Two paths, buscarPorId and
 * listarPorNivel, send accounts through an overloaded retornaListaComNivelPai, which derives each
 * account's parent level from its dotted nivel and sorts by nivel. inserir and atualizar both
 * prune plan accounts with removeItemExcluidoComIDIgualANulo before delegating to ServicoCtrl, and
 * both return a PlanoContaGerencialDTO. consultarPorEstabelecimento raises ValidacaoException on
 * an empty result instead of using the shared helper.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.ContaGerencial;
import br.com.norterel.modelo.erp.financeiro.PlanoContaGerencial;
import br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialPorNivelDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialRR;
import br.com.norterel.modelo.erp.sistema.PlanoContaGerencialCtrl;
import br.com.norterel.repositorio.erp.financeiro.PlanoContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.sistema.PlanoContaGerencialCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PlanoContaGerencialServico extends ServicoCtrl<PlanoContaGerencial, PlanoContaGerencialCtrl, PlanoContaGerencialRepositorio, PlanoContaGerencialCtrlRepositorio> {

    @Override
    @Transactional
    public PlanoContaGerencial buscarPorId(Long id) {
        // The loaded plan is changed in place: its accounts get nivelPai set and are replaced by a
        // list sorted by nivel.
        return retornaListaComNivelPai(super.buscarPorId(id));
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The cast of the unpaged result is unchecked. filtro must be a Filtro, or the cast throws
        // ClassCastException.
        List<PlanoContaGerencialDTO> lista = (List<PlanoContaGerencialDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, PlanoContaGerencialDTO.class);
    }

    /**
     * retorna uma lista com as contas gerenciais a partir do nome
     *
     * @param nome
     * @param id
     * @return List<ContaGerencialModeloDTO>
     */
    @Transactional
    public List<ContaGerencialModeloDTO> listarPorNome(String nome, Long id) {
        // This overload takes an extra id and returns accounts, while the one-argument overload
        // below returns plan models.
        List<ContaGerencialModeloDTO> lista = repositorio.listarPorNome(nome, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PlanoContaGerencialModeloDTO> listarPorNome(String nome) {
        List<PlanoContaGerencialModeloDTO> lista = repositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * retorna a lista de plano conta gerencial reduzida de acordo com estabelecimento
     *
     * @param id
     * @return List<PlanoContaGerencialModeloDTO>
     */
    @Transactional
    public List<PlanoContaGerencialModeloDTO> listaPlanoReduzidoPorEstabelecimento(Long id) {
        List<PlanoContaGerencialModeloDTO> lista = repositorio.listaPlanoReduzidoPorEstabelecimento(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * retorna a lista de plano conta gerencial de acordo com estabelecimento
     *
     * @param id
     * @return List<PlanoContaGerencialRR>
     */
    @Transactional
    public List<PlanoContaGerencialRR> listaPlanoPorEstabelecimento(Long id) {
        List<PlanoContaGerencialRR> lista = repositorio.listaPlanoPorEstabelecimento(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PlanoContaGerencialModeloDTO> listaReduzidaPorEstabelecimento(Long id) {
        List<PlanoContaGerencialModeloDTO> lista = repositorio.listaReduzidaPorEstabelecimento(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PlanoContaGerencialModeloDTO> listaReduzida() {
        List<PlanoContaGerencialModeloDTO> lista = repositorio.listaReduzida();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Faz consulta paginada
     *
     * @param filtro
     * @return Object lista dto do plano gerencial
     */
    public Object consultaPaginada(Filtro filtro) {
        // The repository result is unchecked; its elements are assumed to be
        // PlanoContaGerencialDTO.
        List<PlanoContaGerencialDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    public Object consultaPaginadaContaGerencial(Filtro filtro) {
        // Pages accounts rather than plans, using consultaContaGerencial with the same filtro.
        List<ContaGerencialModeloDTO> lista = repositorio.consultaContaGerencial(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * @metodo que lista conta gerencial por nivel
     * @param id
     * @return List<ContaGerencialPorNivelDTO>
     */
    @Transactional
    public List<ContaGerencialPorNivelDTO> listarPorNivel(Long id) {
        List<ContaGerencialPorNivelDTO> lista = repositorio.listarPorNivel(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Levels are processed in memory, so the returned order is the string order of nivel, not
        // the repository's order.
        return retornaListaComNivelPai(lista);
    }

    @Override
    @Transactional
    public PlanoContaGerencialDTO inserir(PlanoContaGerencial planoContaGerencial) {
        // Accounts are pruned before super.inserir, so that call receives the reduced account
        // list.
        removeItemExcluidoComIDIgualANulo(planoContaGerencial);
        super.inserir(planoContaGerencial);
        return new PlanoContaGerencialDTO(planoContaGerencial.getId(), planoContaGerencial.getNome(), planoContaGerencial.getCodigo(), planoContaGerencial.getAtivo());
    }

    @Override
    @Transactional
    public PlanoContaGerencialDTO atualizar(Long id, PlanoContaGerencial planoContaGerencialAlterado) {
        // The incoming entity is pruned before super.atualizar receives it, and the DTO comes from
        // the entity that call returns.
        removeItemExcluidoComIDIgualANulo(planoContaGerencialAlterado);
        PlanoContaGerencial planoContaGerencial = super.atualizar(id, planoContaGerencialAlterado);
        return new PlanoContaGerencialDTO(planoContaGerencial.getId(), planoContaGerencial.getNome(), planoContaGerencial.getCodigo(), planoContaGerencial.getAtivo());
    }

    @Transactional
    public PlanoContaGerencial buscarPorInstalacao(Integer instalacaoId) {

        PlanoContaGerencial planoContaGerencial = repositorio.buscarPorInstalacao(instalacaoId);
        return planoContaGerencial;
    }

    /**
     * For each account whose nivel contains a dot, nivelPai becomes the text before the last dot:
     * "1.2.3" gives "1.2". A top-level "1" has no dot and keeps whatever nivelPai it already had.
     * The accounts are copied to a new list, sorted by nivel as plain strings and set back on the
     * plan, so "1.10" sorts before "1.2". A null nivel throws NullPointerException at contains.
     */
    private PlanoContaGerencial retornaListaComNivelPai(PlanoContaGerencial planoContasGerencial) {
        List<ContaGerencial> contaGerenciais = new ArrayList<>();
        planoContasGerencial.getContaGerenciais().forEach(c -> {
            if (c.getNivel().contains(".")) {
                int index = c.getNivel().lastIndexOf('.');
                String nivePai = c.getNivel().substring(0, index);
                c.setNivelPai(nivePai);
            }

            contaGerenciais.add(c);
        });

        planoContasGerencial.setContaGerenciais(contaGerenciais.stream().sorted(Comparator.comparing(ContaGerencial::getNivel)).collect(Collectors.toList()));
        return planoContasGerencial;
    }

    /**
     * Applies the same parent-level rule and string sort as the entity overload, but to DTOs. The
     * input list's elements are mutated, and a new sorted list is returned.
     */
    private List<ContaGerencialPorNivelDTO> retornaListaComNivelPai(List<ContaGerencialPorNivelDTO> contasGerencial) {
        List<ContaGerencialPorNivelDTO> contaGerencialLista = new ArrayList<>();
        contasGerencial.forEach(c -> {
            if (c.getNivel().contains(".")) {
                int index = c.getNivel().lastIndexOf('.');
                String nivePai = c.getNivel().substring(0, index);
                c.setNivelPai(nivePai);
            }

            contaGerencialLista.add(c);
        });
        return contaGerencialLista.stream().sorted(Comparator.comparing(ContaGerencialPorNivelDTO::getNivel)).collect(Collectors.toList());
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(PlanoContaGerencial planoContaGerencial) {
        // The account list is pruned only when verificarSeListaEstaValida accepts it.
        if (ListaUtilitario.verificarSeListaEstaValida(planoContaGerencial.getContaGerenciais())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(planoContaGerencial.getContaGerenciais());
        }
    }
    
    public Object consultarPorEstabelecimento(Filtro filtro, Long id) {
    	List<PlanoContaGerencialModeloDTO> lista = repositorio.consultarPorEstabelecimento(filtro, id);
    	// An empty result here raises ValidacaoException instead of going through
    	// retornaStatusCode204SeVazio.
    	validaPlanoPorEstabelecimento(lista);
    	return preencherPaginacaoRetorno(filtro, lista);
	}
    
    /**
     * Busca plano de conta por codigo a partir do código e id estabelecimento
     * @param codigo
     * @param id
     * @return ContaGerencialModeloDTO
     */
    public ContaGerencialModeloDTO buscarTypeAHeadGerencialPorCodigo(String codigo, Long id) {
        // Returns the repository lookup as it comes, with no emptiness check or grouping.
        return repositorio.buscarTypeAHeadGerencialPorCodigo(codigo, id);
    }
    
	/**
	 * Valida lista de plano de conta por estabelecimento
	 * @param lista
	 */
	private void validaPlanoPorEstabelecimento (List lista) {
		// A null list throws NullPointerException here, and only an empty list produces the
		// validation message.
		if(lista.isEmpty()) {
			throw new ValidacaoException("Não existe Plano de Contas para o Estabelecimento atual.");
		}		
	}
}
