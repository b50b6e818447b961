/*
 * Manages card receivables (CartaoReceber): lookups, paged and CSV listings, single and batch
 * insert and update, deletion, and moves through situacao states. Writes check the record first,
 * then persist it, then answer with a CartaoReceberDTO from montarDTO, which also fetches the
 * establishment name through EmpresaServico. Allowed moves are RASCUNHO, ABERTO or NAO_CONCILIADO
 * to AUTORIZADO; AUTORIZADO back to ABERTO; AUTORIZADO or NAO_CONCILIADO to BAIXADO_MANUALMENTE;
 * and deletion from RASCUNHO only. Each batch method stops at the first failing item, rethrowing
 * the error as ValidacaoException with the same message.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.dto.CartaoReceberDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.CartaoReceberFiltro;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusRecebimentoCartaoEnum;
import br.com.norterel.repositorio.erp.financeiro.CartaoReceberRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CartaoReceberServico extends Servico<CartaoReceber, CartaoReceberRepositorio> {

    /**
     * Used only by montarDTO, to load the establishment by id so the DTO can carry its name.
     */
    @Autowired
    private EmpresaServico empresaServico;

    @Override
    @Transactional
    public CartaoReceber buscarPorId(Long id) {
        CartaoReceber cartaoReceber = repositorio.buscarPorId(id);
        // Turns a missing row into RegistroNaoEncontradoException, so callers such as deletar
        // never get null back.
        if (Objects.isNull(cartaoReceber)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return cartaoReceber;
    }

    @Override
    @Transactional
    public Object listar() {
        // Default listing: a filter built from the repository's INIT_GRID constant, sent down the
        // same paged path as buscarCartaoReceberComFiltro.
        return buscarCartaoReceberComFiltro(new CartaoReceberFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarCartaoReceberComFiltro(CartaoReceberFiltro filtro) {
        List<Object> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast to CartaoReceberFiltro; listarSemPaginacao
        // fetches every matching row, and CartaoReceberDTO is the row type for the conversion.
        List<Object> lista = repositorio.listarSemPaginacao((CartaoReceberFiltro) filtro);
        return listarParaCsvEhBase64(lista, CartaoReceberDTO.class);
    }

    @Transactional
    public Object buscarCartaoReceberComFiltroAutorizado(CartaoReceberFiltro filtro){
        // Same flow as buscarCartaoReceberComFiltro, but the rows come from
        // repositorio.listarAutorizado.
        List<Object> lista = repositorio.listarAutorizado(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro,lista);
    }

    @Transactional
    public List<CartaoReceberDTO> atualizar(List<CartaoReceber> cartoesReceber) {
        // This loop calls the one-argument atualizar, which goes straight to atualizarBase without
        // the establishment and sequence checks done by atualizar(Long, CartaoReceber).
        cartoesReceber.forEach(item -> {
            try {
                atualizar(item);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return cartoesReceber.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<CartaoReceberDTO> inserir(List<CartaoReceber> cartoesReceber) {
        // Each item gets the full single-item inserir checks; if the third of five items fails,
        // the ValidacaoException ends the loop after two inserts have been issued, and no DTO list
        // is returned.
        cartoesReceber.forEach(item -> {
            try {
                inserir(item);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return cartoesReceber.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public CartaoReceberDTO inserir(CartaoReceber cartaoReceber) {
        // The checks run before super.inserir, so an invalid card is never sent to persistence;
        // validarEstabelecimento also guards montarDTO, which dereferences the establishment.
        removeItemExcluidoComIDIgualANulo(cartaoReceber);
        validarEstabelecimento(cartaoReceber);
        verificarValor(cartaoReceber);
        super.inserir(cartaoReceber);
        return montarDTO(cartaoReceber);
    }

    @Transactional
    @Override
    public CartaoReceberDTO atualizar(Long id, CartaoReceber cartaoReceberAlterado) {
        removeItemExcluidoComIDIgualANulo(cartaoReceberAlterado);
        validarEstabelecimento(cartaoReceberAlterado);
        // Loads the stored record with the base-class lookup and passes stored and incoming
        // records to entidadeSequenciaServico.validarSequencia. EntidadeBase.merge then copies the
        // incoming data onto the stored entity, and the stored instance is what gets saved and
        // mapped. This path has no verificarValor call.
        CartaoReceber cartaoReceber = super.buscarPorId(id);
        entidadeSequenciaServico.validarSequencia(cartaoReceber, cartaoReceberAlterado);
        EntidadeBase.merge(cartaoReceberAlterado, cartaoReceber);
        super.atualizarBase(cartaoReceber);
        return montarDTO(cartaoReceber);
    }

    @Transactional
    public void atualizar(CartaoReceber cartaoReceberAlterado) {
        // Persists the given instance as is, with no establishment, value or sequence check.
        super.atualizarBase(cartaoReceberAlterado);
    }


    @Transactional
    @Override
    public void deletar(List<CartaoReceber> cartaoRecebers) {
        cartaoRecebers.forEach(item -> {
            // buscarPorId throws for an unknown id, so one missing entry stops the whole batch.
            CartaoReceber cartaoReceber = buscarPorId(item.getId());
            if (cartaoReceber.getSituacao() != StatusRecebimentoCartaoEnum.RASCUNHO.getValue())
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            // No delete call is made; the lowest bit of status is flipped, so 1 becomes 0 and 0
            // becomes 1. The same record listed twice ends with its original status, because it is
            // still RASCUNHO on the second pass.
            cartaoReceber.setStatus(cartaoReceber.getStatus() ^ 1L);
        });
    }

    private CartaoReceberDTO montarDTO(CartaoReceber cartaoReceber) {
        // Requires non-null estabelecimento, bandeiraCartao and operadoraCartao; only the
        // establishment is reloaded, while brand and operator names come from the card's own
        // associations.
        Long estabelecimentoId = cartaoReceber.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

        return new CartaoReceberDTO(cartaoReceber.getId(), cartaoReceber.getCodigo(), cartaoReceber.getPrevisao(),
                cartaoReceber.getRecebimento(), cartaoReceber.getConclusao(), cartaoReceber.getSituacao(), estabelecimento.getId(),
                estabelecimento.getNome(), cartaoReceber.getValorBruto(), cartaoReceber.getValorLiquido(),
                cartaoReceber.getParcela(), cartaoReceber.getTotalParcela(), cartaoReceber.getNsu(),
                cartaoReceber.getAutorizacao(), cartaoReceber.getBandeiraCartao().getId(), cartaoReceber.getBandeiraCartao().getNome(),
                cartaoReceber.getOperadoraCartao().getId(), cartaoReceber.getOperadoraCartao().getNome(),
                cartaoReceber.getOperacaoTipo());
    }

    @Transactional
    public CartaoReceberDTO salvar(CartaoReceber cartaoReceber) {
        // Forces RASCUNHO whatever situacao the caller sent, and always goes through inserir,
        // never atualizar.
        cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.RASCUNHO.getValue());
        return inserir(cartaoReceber);
    }

    @Transactional
    public CartaoReceberDTO alterar(Long id, CartaoReceber cartaoReceber) {
        return atualizar(id, cartaoReceber);
    }

    @Transactional
    public CartaoReceberDTO salvarEmAberto(CartaoReceber cartaoReceber) {
        cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.ABERTO.getValue());
        // Sets ABERTO first, so both branches persist that situacao; a present id selects the
        // update, otherwise it is an insert.
        return Objects.nonNull(cartaoReceber.getId()) ? atualizar(cartaoReceber.getId(), cartaoReceber) : inserir(cartaoReceber);
    }

    @Transactional
    public CartaoReceberDTO salvarEAutorizar(CartaoReceber cartaoReceber) {

        if (Objects.isNull(cartaoReceber.getId())) {
            inserir(cartaoReceber);
        } else {
            atualizar(cartaoReceber.getId(), cartaoReceber);
        }
        // autorizar gets the caller's instance, not the stored copy loaded inside atualizar, so
        // its situacao check sees the value the caller sent. For example, an incoming AUTORIZADO
        // is rejected after the save has already run.
        return autorizar(cartaoReceber);
    }

    @Transactional
    public CartaoReceberDTO autorizar(CartaoReceber cartaoReceber) {
        // Allowed from RASCUNHO, ABERTO or NAO_CONCILIADO; the new situacao is written with
        // repositorio.atualizar rather than atualizarBase.
        verificaAutorizacao(cartaoReceber);
        cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(cartaoReceber);
        return montarDTO(cartaoReceber);
    }

    @Transactional
    public CartaoReceberDTO desautorizar(CartaoReceber cartaoReceber) {
        // Reverse of autorizar: only AUTORIZADO may go back, and it returns to ABERTO, not to
        // RASCUNHO.
        verificaDesautorizacao(cartaoReceber);
        cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.ABERTO.getValue());
        repositorio.atualizar(cartaoReceber);
        return montarDTO(cartaoReceber);
    }

    public void verificaAutorizacao(CartaoReceber entidade) {
        if (StatusRecebimentoCartaoEnum.RASCUNHO.getValue() != entidade.getSituacao() &&
                StatusRecebimentoCartaoEnum.ABERTO.getValue() != entidade.getSituacao() &&
                StatusRecebimentoCartaoEnum.NAO_CONCILIADO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO/NÃO CONCILIADO'.");
        }
    }

    public void verificaDesautorizacao(CartaoReceber entidade) {
        if (StatusRecebimentoCartaoEnum.AUTORIZADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
    }

    public void verificarValor(CartaoReceber cartaoReceber) {
        // Only valorLiquido is checked: signum is 0 for 0.00 and -1 for -5, so both are rejected,
        // while 0.01 gives 1 and passes.
        if (cartaoReceber.getValorLiquido().signum() <= 0)
            throw new ValidacaoException("O campo valor deve ser maior do que 0.");
    }
    @Transactional
    public List<CartaoReceberDTO> baixar(List<CartaoReceber> cartoesReceber) {
        // Reloads the records through the repository from the list received, so the checks and the
        // DTOs use stored values, not the client's copies.
        List<CartaoReceber> lista = repositorio.listar(cartoesReceber);
        lista.forEach(item -> {
            try {
                baixar(item);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public CartaoReceberDTO baixar(CartaoReceber cartaoReceber) {
        verificaBaixa(cartaoReceber);
        // A manual write-off is allowed only from AUTORIZADO or NAO_CONCILIADO, as verificaBaixa
        // enforces.
        cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.BAIXADO_MANUALMENTE.getValue());
        repositorio.atualizar(cartaoReceber);
        return montarDTO(cartaoReceber);
    }

    public void verificaBaixa(CartaoReceber entidade) {
        if (StatusRecebimentoCartaoEnum.AUTORIZADO.getValue() != entidade.getSituacao() &&
                StatusRecebimentoCartaoEnum.NAO_CONCILIADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO/NÃO CONCILIADO'.");
    }

    @Transactional
    public List<CartaoReceberDTO> autorizar(List<CartaoReceber> catoesReceber) {
        // Same reload-then-apply pattern as baixar; the first record in a disallowed situacao
        // stops the batch with its message.
        List<CartaoReceber> lista = repositorio.listar(catoesReceber);
        lista.forEach(item -> {
            try {
                autorizar(item);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<CartaoReceberDTO> desautorizar(List<CartaoReceber> catoesReceber) {
        // Reloads, then sends each record through the single desautorizar, stopping at the first
        // one not in AUTORIZADO.
        List<CartaoReceber> lista = repositorio.listar(catoesReceber);
        lista.forEach(item -> {
            try {
                desautorizar(item);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<CartaoReceber> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.buscarPorDocumentoETipo(documentoOrigemId,documentoOrigemTipo);
    }

    public void verificaFechamento(CartaoReceber entidade) {
        // Same rule as verificaDesautorizacao, only AUTORIZADO passes; only the message wording
        // differs.
        if (StatusRecebimentoCartaoEnum.AUTORIZADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
    }

    private void validarEstabelecimento(CartaoReceber cartaoReceber) {
        // Checked before any persistence, since montarDTO needs the establishment id.
        if (Objects.isNull(cartaoReceber.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }
}
