/*
 * Manages accounts over ServicoCtrl: it creates and updates them, answers lookups by code, type,
 * installation and name, and serves filtered, paged queries and CSV export. Writes go through the
 * base class and come back as a ContaDTO holding id, name, code, type and active flag. Name
 * searches use two repositories: the reduced ContaRepositorioR yields ContaR rows, and the main
 * one yields ContaModeloDTO rows capped by a record limit.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.dto.ContaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ContaModeloDTO;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.sistema.ContaCtrl;
import br.com.norterel.repositorio.erp.financeiro.ContaRepositorio;
import br.com.norterel.repositorio.erp.financeiro.reduzido.ContaRepositorioR;
import br.com.norterel.repositorio.erp.sistema.ContaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContaServico extends ServicoCtrl<Conta, ContaCtrl, ContaRepositorio, ContaCtrlRepositorio> {

    /**
     * Read only by the one-argument listarPorNome, which returns the reduced ContaR form.
     */
    @Autowired
    private ContaRepositorioR contaRepositorioR;

    @Override
    @Transactional
    public Object listar() {
        // Listing is the filtered search, run with a Filtro built from the repository's INIT_GRID
        // value.
        return this.buscarComFiltro(new Filtro(repositorio.INIT_GRID));
    }

    public Conta buscarPorCodigo(String codigo) {
        // A match raises ValidacaoException, so the method returns only when the lookup for this
        // code found nothing. In effect it checks that the code is still free.
        Conta conta = repositorio.buscarPorCodigo(codigo);
        if(Objects.nonNull(conta)){
            throw new ValidacaoException("Código já existente! Insira outro por gentileza!");
        }
        return conta;
    }

    @Transactional
    public Conta buscarPorTipo(Integer tipo) {
        // The opposite of buscarPorCodigo: here a missing account is the error.
        Conta conta = repositorio.buscarPorTipo(tipo);
        if (Objects.isNull(conta)) {
            throw new ValidacaoException("Nenhuma conta cadastrada.");
        }
        return conta;
    }

    @Override
    @Transactional
    public Object buscarComFiltro(Filtro filtro) {
        return super.buscarComFiltro(filtro);
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // Uses the repository's unpaged listing, so, unlike the result-center export, the filter's
        // page fields are left untouched. The result is cast to a ContaDTO list without a type
        // check.
        List<ContaDTO> lista = (List<ContaDTO>) this.repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ContaDTO.class);
    }

    @Transactional
    public List<ContaR> listarPorNome(String nome) {
        List<ContaR> lista = contaRepositorioR.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<ContaModeloDTO> listarPorNome(String nome, Integer registro) {
        // The limit is inclusive: a request equal to MAXIMO_DE_REGISTRO passes, and one above it
        // throws before the repository is queried.
        if (registro > repositorio.MAXIMO_DE_REGISTRO) {
            throw new RegistroNaoEncontradoException("Máximo de 500 registros.");
        }
        List<ContaModeloDTO> lista = repositorio.listarPorNome(nome, registro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public List<ContaModeloDTO> listarTodos() {
        List<ContaModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        List<ContaModeloDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return this.preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public ContaDTO inserir(Conta conta) {
        super.inserir(conta);
        // The DTO is built after super.inserir, so it reads the entity's fields as they stand
        // after the insert.
        return new ContaDTO(conta.getId(), conta.getNome(), conta.getCodigo(),
                conta.getTipo(), conta.getAtivo());
    }

    @Override
    @Transactional
    public ContaDTO atualizar(Long id, Conta contaAlterado) {
        // The updated entity returned by the base class is taken as a Conta and copied into a DTO
        // with the same five fields as inserir.
        Conta conta = super.atualizar(id, contaAlterado);
        return new ContaDTO(conta.getId(), conta.getNome(), conta.getCodigo(),
                conta.getTipo(), conta.getAtivo());
    }

    @Transactional
    public Conta buscarPorInstalacao(Integer instalacaoId) {
        // There is no null check here, unlike buscarPorTipo, so an installation with no account
        // returns whatever the repository gave.
        Conta conta = repositorio.buscarPorInstalacao(instalacaoId);
        return conta;
    }
}
