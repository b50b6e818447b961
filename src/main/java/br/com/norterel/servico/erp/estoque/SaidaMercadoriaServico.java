/*
 * Spring service that runs goods-out records through a lifecycle of draft, open, authorized,
 * closed and cancelled, on top of the generic SituacaoMovimentoServico. Saves and updates first
 * drop unsaved excluded items, then validate the header and items. They then copy or inherit
 * deposit, operation, establishment and situation between header and items, and return a summary
 * DTO built by montarDTO. Closing and cancelling call ProdutoEstoqueMovimentoServico to apply or
 * undo the stock movement before the new situation is stored. Bulk variants loop over the
 * single-record methods inside one transaction, so the first failure stops the loop.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoriaItem;
import br.com.norterel.modelo.erp.estoque.dto.MovimentoMercadoriaDTO;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.modelo.erp.estoque.movimento.core.SaidaMercadoriaMovimentoEstoque;
import br.com.norterel.repositorio.erp.estoque.SaidaMercadoriaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SaidaMercadoriaServico extends SituacaoMovimentoServico<SaidaMercadoria, SaidaMercadoriaRepositorio> {

  /**
   * Receives the movements built by SaidaMercadoriaMovimentoEstoque when a record is closed or
   * cancelled.
   */
  @Autowired
  private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
  /**
   * Looked up in montarDTO to resolve the establishment and its company names for the summary.
   */
  @Autowired
  private EmpresaServico empresaServico;

  @Override
  @Transactional
  public SaidaMercadoria buscarPorId(Long id) {
    // The parent load is followed by montaSiglaFator so every returned item carries its fator
    // display text.
    SaidaMercadoria saidaMercadoria = super.buscarPorId(id);
    this.montaSiglaFator(saidaMercadoria.getSaidaMercadoriaItens());
    return saidaMercadoria;
  }

  @Override
  @Transactional
  public Object listar() {
    // The default listing is the filtered search run with a filter built from the repository's
    // INIT_GRID value.
    return buscarSaidaMercadoriaComFiltro(new MovimentoMercadoriaFiltro(repositorio.INIT_GRID));
  }

  @Transactional
  public Object buscarSaidaMercadoriaComFiltro(MovimentoMercadoriaFiltro filtro) {
    List<Object> lista = (List<Object>) this.repositorio.listar(filtro);
    // The empty-list case goes through the utility before pagination is applied.
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return preencherPaginacaoRetorno(filtro, lista);
  }

  @Override
  @Transactional(readOnly = true)
  public String exportarCsv(Object filtro) {
    // The filter must be a MovimentoMercadoriaFiltro or the cast throws ClassCastException; the
    // whole result is exported without paging.
    List<Object> lista = (List<Object>) this.repositorio.listarSemPaginacao((MovimentoMercadoriaFiltro) filtro);
    return this.listarParaCsvEhBase64(lista, MovimentoMercadoriaDTO.class);
  }

  @Transactional
  @Override
  public MovimentoMercadoriaDTO inserir(SaidaMercadoria saidaMercadoria) {
    // Unsaved excluded items are removed before validation, so they cannot satisfy or fail the
    // item rules.
    this.removeItemExcluidoComIDIgualANulo(saidaMercadoria);
    this.validar(saidaMercadoria);
    this.validarSaidaMercadoriaItem(saidaMercadoria);
    inserirEstabelecimentoEDepositoNaSaidaMercadoria(saidaMercadoria);
    // Only a record without an id is persisted here; one that has an id is validated and enriched,
    // then returned as a DTO.
    if (Objects.isNull(saidaMercadoria.getId())) {
      super.inserir(saidaMercadoria);
    }
    return montarDTO(saidaMercadoria);
  }

  @Transactional
  @Override
  public MovimentoMercadoriaDTO atualizar(Long id, SaidaMercadoria saidaMercadoriaAlterado) {
    this.removeItemExcluidoComIDIgualANulo(saidaMercadoriaAlterado);
    this.validar(saidaMercadoriaAlterado);
    // Item rules are enforced on update as well as on insert.
    this.validarSaidaMercadoriaItem(saidaMercadoriaAlterado);
    // Loads the stored entity, and the incoming values are merged into it, so the managed instance
    // is the one persisted and summarized.
    SaidaMercadoria saidaMercadoria = super.buscarPorId(id);
    inserirEstabelecimentoEDepositoNaSaidaMercadoria(saidaMercadoriaAlterado);
    // Runs after defaults are filled in, so the sequence check compares the enriched incoming
    // record with the stored one.
    this.entidadeSequenciaServico.validarSequencia(saidaMercadoria, saidaMercadoriaAlterado);
    EntidadeBase.merge(saidaMercadoriaAlterado, saidaMercadoria);
    super.atualizar(id, saidaMercadoria);
    return montarDTO(saidaMercadoria);
  }

  @Transactional
  @Override
  public void deletar(List<SaidaMercadoria> saidaMercadorias) {
    saidaMercadorias.forEach(p -> {
      SaidaMercadoria saidaMercadoria = super.buscarPorId(p.getId());
      // Every record is checked before its flag is set, so a later non-draft entry throws after
      // earlier ones were already changed in this transaction.
      if(saidaMercadoria.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
        throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
      }
      // OR sets bit 0 of status rather than removing the row, so status 0 becomes 1 and 1
      // stays 1.
      saidaMercadoria.setStatus(saidaMercadoria.getStatus() | 1L);
    });
  }

  private MovimentoMercadoriaDTO montarDTO(SaidaMercadoria saidaMercadoria) {

    // Requires a non-null establishment with an id, which validar checks on the save paths.
    Long estabelecimentoId = saidaMercadoria.getEstabelecimento().getId();
    Estabelecimento estabelecimento = this.empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

    // Only items whose status is exactly 0 are summed; for example, quantities 3 (status 0) and 2
    // (status 1) give a total of 3.
    BigDecimal quantidadeTotal = saidaMercadoria.getSaidaMercadoriaItens().stream()
        .filter(t -> t.getStatus() == 0L).map(SaidaMercadoriaItem::getQuantidade)
        .reduce(BigDecimal.ZERO, BigDecimal::add);

    return new MovimentoMercadoriaDTO(
        saidaMercadoria.getId(),
        saidaMercadoria.getCodigo(),
        saidaMercadoria.getEmissao(),
        saidaMercadoria.getSituacao(),
        quantidadeTotal,
        estabelecimento.getEmpresa().getNome(),
        estabelecimento.getNome(),
        saidaMercadoria.getOperacao().getNome());
  }

  /**
   * At least one item must have bit 0 of its status clear. Every item, including flagged ones,
   * must carry a unit conversion factor.
   */
  private void validarSaidaMercadoriaItem(SaidaMercadoria saidaMercadoria) {
    if (saidaMercadoria.getSaidaMercadoriaItens().stream().noneMatch(p -> (p.getStatus() & 1L) == 0L)) {
      throw new ValidacaoException("Deve informar no mínimo um item para saída de mercadoria.");
    } else if (saidaMercadoria.getSaidaMercadoriaItens().stream().anyMatch(p -> p.getProdutoUnidadeMedidaFator() == null)) {
      throw new ValidacaoException("O fator de conversão do produto não foi informado.");
    }
  }

  private SaidaMercadoria inserirEstabelecimentoEDepositoNaSaidaMercadoria(
      SaidaMercadoria saidaMercadoria) {
    // The header passes this check if either it or at least one item has a deposit.
    if (Objects.isNull(saidaMercadoria.getDeposito()) &&
        saidaMercadoria.getSaidaMercadoriaItens().stream().noneMatch(i -> Objects.nonNull(i.getDeposito()))) {
      throw new ValidacaoException("Depósito não foi informado.");
    } else if (Objects.isNull(saidaMercadoria.getOperacao()) &&
        saidaMercadoria.getSaidaMercadoriaItens().stream().noneMatch(i -> Objects.nonNull(i.getOperacao()))) {
      throw new ValidacaoException("Operação não foi informado.");
    }

    // A missing item deposit is copied from the header, but the header is never filled from an
    // item.
    saidaMercadoria.getSaidaMercadoriaItens().forEach(i -> {
      if (Objects.isNull(saidaMercadoria.getDeposito()) && Objects.isNull(i.getDeposito())) {
        throw new ValidacaoException("Depósito não foi informado.");
      } else if (Objects.isNull(i.getDeposito())) {
        i.setDeposito(saidaMercadoria.getDeposito());
      }
    });

    // Items are handled in order, and a header without an operation takes the first item's. Items
    // [A, null] end as [A, A] with header A, but items [null, A] throw on the first item.
    saidaMercadoria.getSaidaMercadoriaItens().forEach(i -> {
      if (Objects.isNull(saidaMercadoria.getOperacao()) && Objects.isNull(i.getOperacao())) {
        throw new ValidacaoException("Operação não foi informado.");
      } else if (Objects.isNull(i.getOperacao())) {
        i.setOperacao(saidaMercadoria.getOperacao());
      } else if (Objects.isNull(saidaMercadoria.getOperacao())) {
        saidaMercadoria.setOperacao(i.getOperacao());
      }
    });


    // The edit timestamp is stamped only on records that already have an id.
    if (Objects.nonNull(saidaMercadoria.getId())) {
      saidaMercadoria.setEdicao(DataHoraUtilitario.dataUTC());
    }
    // Every item takes the header's establishment and situation, so the situation must be set
    // before insert or update is called.
    saidaMercadoria.getSaidaMercadoriaItens().forEach((i) -> {
      i.setEstabelecimento(saidaMercadoria.getEstabelecimento());
      i.setSituacao(saidaMercadoria.getSituacao());
    });
    return saidaMercadoria;
  }

  @Transactional
  public MovimentoMercadoriaDTO salvar(SaidaMercadoria saidaMercadoria) {
    return inserir(saidaMercadoria);
  }

  @Transactional
  public MovimentoMercadoriaDTO alterar(Long id, SaidaMercadoria saidaMercadoria) {
    return atualizar(id, saidaMercadoria);
  }

  @Transactional
  public MovimentoMercadoriaDTO salvarEmAberto(SaidaMercadoria saidaMercadoria) {
    // Setting ABERTO before delegating lets the item copy step propagate it to every item.
    saidaMercadoria.setSituacao(SituacaoEnum.ABERTO.getValue());
    // An id present means update, absent means insert.
    return Objects.nonNull(saidaMercadoria.getId()) ? atualizar(saidaMercadoria.getId(), saidaMercadoria)
        : inserir(saidaMercadoria);
  }

  @Transactional
  public MovimentoMercadoriaDTO salvarEAutorizar(SaidaMercadoria saidaMercadoria) {
    // The authorization check runs before the situation is changed to AUTORIZADO.
    super.verificaAutorizacao(saidaMercadoria);
    saidaMercadoria.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
    return Objects.isNull(saidaMercadoria.getId()) ? this.inserir(saidaMercadoria)
        : this.atualizar(saidaMercadoria.getId(), saidaMercadoria);
  }

  @Transactional
  public MovimentoMercadoriaDTO autorizar(SaidaMercadoria saidaMercadoria) {
    // Unlike the save paths, this persists through atualizarBase without the item or deposit
    // checks.
    super.verificaAutorizacao(saidaMercadoria);
    saidaMercadoria.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
    super.atualizarBase(saidaMercadoria);
    return montarDTO(saidaMercadoria);
  }


  @Transactional
  public MovimentoMercadoriaDTO desautorizar(SaidaMercadoria saidaMercadoria) {
    super.verificaDesautorizacao(saidaMercadoria);
    saidaMercadoria.setSituacao(SituacaoEnum.ABERTO.getValue());
    super.atualizarBase(saidaMercadoria);
    return montarDTO(saidaMercadoria);
  }

  protected void validar(SaidaMercadoria saidaMercadoria) {
    if (Objects.isNull(saidaMercadoria.getEstabelecimento())) {
      throw new ValidacaoException("Estabelecimento não informado!");
    }
  }

  @Transactional
  public List<MovimentoMercadoriaDTO> autorizar(List<SaidaMercadoria> saidaMercadorias) {
    // The entities are reloaded through the repository from the given list rather than using the
    // request objects.
    List<SaidaMercadoria> lista = this.repositorio.listar(saidaMercadorias);
    lista.forEach(p -> {
      try {
        this.autorizar(p);
      } catch (ValidacaoException e) {
        // A validation error is rethrown with the utility-built message, and any other exception
        // is replaced by a fixed message. Either way the loop stops at the first failing record.
        throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
      } catch (Exception e) {
        throw new ValidacaoException("Não foi possível autorizar a(s) saida(s) de mercadorias, verifique os dados e tente novamente.");
      }
    });
    return lista.stream().map(this::montarDTO).collect(Collectors.toList());
  }

  @Transactional
  public List<MovimentoMercadoriaDTO> desautorizar(List<SaidaMercadoria> saidaMercadorias) {
    List<SaidaMercadoria> lista = this.repositorio.listar(saidaMercadorias);
    lista.forEach(p -> {
      try {
        this.desautorizar(p);
      } catch (ValidacaoException e) {
        throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
      } catch (Exception e) {
        throw new ValidacaoException("Não foi possível autorizar a(s) saida(s) de mercadorias, verifique os dados e tente novamente.");
      }
    });
    return lista.stream().map(this::montarDTO).collect(Collectors.toList());
  }

  @Transactional
  public MovimentoMercadoriaDTO fechar(SaidaMercadoria saidaMercadoria) {
    super.verificaFechamento(saidaMercadoria);
    // The stock movement is applied before the situation becomes FECHADO, so a movement failure
    // leaves the situation unchanged.
    this.produtoEstoqueMovimentoServico
        .movimentarEstoque(new SaidaMercadoriaMovimentoEstoque(saidaMercadoria).adicionarMovimentoEstoque());
    saidaMercadoria.setSituacao(SituacaoEnum.FECHADO.getValue());
    this.repositorio.atualizar(saidaMercadoria);
    return montarDTO(saidaMercadoria);
  }

  @Transactional
  public List<MovimentoMercadoriaDTO> fechar(List<SaidaMercadoria> saidasMercadoria) {
    List<SaidaMercadoria> lista = this.repositorio.listar(saidasMercadoria);
    lista.forEach(p -> {
      try {
        this.fechar(p);
      } catch (Exception e) {
        throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
      }
    });
    return lista.stream().map(this::montarDTO).collect(Collectors.toList());
  }


  @Transactional
  public MovimentoMercadoriaDTO cancelar(SaidaMercadoria saidaMercadoria) {
    // Reloads by id through this class's buscarPorId, so the stored state is checked and the items
    // also get their fator text.
    SaidaMercadoria _saidaMercadoria = this.buscarPorId(saidaMercadoria.getId());
    super.verificaCancelamento(_saidaMercadoria);
    // Reverses the stock effect recorded when the record was closed, then stamps the edit date and
    // sets CANCELADO.
    this.produtoEstoqueMovimentoServico
        .movimentarEstoque(new SaidaMercadoriaMovimentoEstoque(_saidaMercadoria).desfazerMovimentoEstoque());
    _saidaMercadoria.setEdicao(DataHoraUtilitario.dataUTC());
    _saidaMercadoria.setSituacao(SituacaoEnum.CANCELADO.getValue());
    this.repositorio.atualizar(_saidaMercadoria);
    return montarDTO(_saidaMercadoria);
  }


  @Transactional
  public List<MovimentoMercadoriaDTO> cancelar(List<SaidaMercadoria> saidasMercadoria) {
    List<MovimentoMercadoriaDTO> lista = new ArrayList<>();
    // No repository reload happens here; each entry is reloaded by id inside cancelar, and its
    // exceptions propagate unwrapped.
    saidasMercadoria.forEach(r -> lista.add(this.cancelar(r)));
    return lista;
  }

  private void montaSiglaFator(List<SaidaMercadoriaItem> saidaMercadoriaItens) {

    saidaMercadoriaItens.forEach(item -> {
      // Products with a null or empty unit list are skipped and keep their existing fator text.
      if(Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
        // The first unit flagged as base is used; a non-empty list without one makes get() throw
        // NoSuchElementException.
        UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream()
            .filter(ProdutoUnidadeMedidaR::getBase)
            .map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(),
                mpf.getUnidadeMedida().getNome(),
                mpf.getUnidadeMedida().getSigla(),
                mpf.getBase().booleanValue()))
            .findFirst().get();
        // The factor and base unit symbol are joined with a space, so a factor of 12 and a symbol
        // of UN give "12 UN". The same text is written to both the item and its conversion factor.
        item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
        item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
      }
    });
  }

  @Override
  protected void removeItemExcluidoComIDIgualANulo(SaidaMercadoria saidaMercadoria) {
    // Removal runs only when the utility accepts the item list.
    if(ListaUtilitario.verificarSeListaEstaValida(saidaMercadoria.getSaidaMercadoriaItens())) {
      ListaUtilitario.removerItensExcluidosComIdNulo(saidaMercadoria.getSaidaMercadoriaItens());
    }
  }
}
