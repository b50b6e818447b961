/*
 * Turns an NFEntradaDevolucao and its items into stock movements through Estoque. The constructor
 * stores the document, also as the initial entidade, and rejects a null document or one with no
 * items. adicionarMovimentoEstoque emits one SAIDA movement per eligible item and
 * desfazerMovimentoEstoque emits the matching ENTRADA movement with the same date and document
 * references, so undoing reverses only the direction. Both return this, whose listar then holds
 * the generated movements.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class NFEntradaDevolucaoMovimentoEstoque extends Estoque implements MovimentoEstoque {

	private static final long serialVersionUID = 7671657378182592398L;

	private NFEntradaDevolucao nfEntradaDevolucao;
	
	public NFEntradaDevolucaoMovimentoEstoque(NFEntradaDevolucao nfEntradaDevolucao) {
		super(nfEntradaDevolucao);
		this.nfEntradaDevolucao = nfEntradaDevolucao;
		this.validar();
	}

	@Override
	public void validar() {
		if (Objects.isNull(this.nfEntradaDevolucao)) throw new AplicacaoException("Nota Fiscal de Devolução não pode ser nullo");
		if (this.nfEntradaDevolucao.getNfEntradaDevolucaoItens().size() == 0) throw new AplicacaoException("Deve informar no mínimo um item na Nota Fiscal de Devolução.");
	}

	/**
	 * An item counts only when the lowest bit of its status is clear and it has a deposito: status
	 * 2 is processed, status 3 is skipped. Each item becomes entidade, so product, unit, quantity,
	 * factor and estabelecimento come from the item; the movement date is recebimento, or emissao
	 * when recebimento is null.
	 */
	@Override
	public ProdutoEstoque adicionarMovimentoEstoque() {
		
		// ignora itens com o bit 1 do status ativo
		this.nfEntradaDevolucao
			.getNfEntradaDevolucaoItens()
			.stream()
			.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
			.forEach(i -> {
				
				// A check that fails in gerar throws out of forEach, leaving movements from
				// earlier items in the list.
				if (Objects.nonNull(i.getDeposito())) {
				//@formatter:off
					this.entidade(i)
						.natureza(NaturezaEnum.SAIDA)
						.situacao(StatusMovimentoEnum.CONFIRMADO)
						.movimento(Objects.nonNull(this.nfEntradaDevolucao.getRecebimento()) ? this.nfEntradaDevolucao.getRecebimento() : this.nfEntradaDevolucao.getEmissao())
						.documentoOrigemId(this.nfEntradaDevolucao.getId())
						.documentoOrigemUUID(this.nfEntradaDevolucao.getUuid())
						.documentoOrigemCodigo(this.nfEntradaDevolucao.getCodigo())
						.documentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO)
						.documentoOrigemItemId(i.getId())
						.documentoOrigemItemUUID(i.getUuid())
						.documentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM)
						.deposito(i.getDeposito())
						.gerar();
				//@formatter:on				
				}
		});
		return this;
	}

	/**
	 * Mirrors adicionarMovimentoEstoque with the same filter and references, recording ENTRADA
	 * instead of SAIDA; calling both appends to the same list.
	 */
	@Override
	public ProdutoEstoque desfazerMovimentoEstoque() {
		
		// ignora itens com o bit 1 do status ativo
		this.nfEntradaDevolucao
			.getNfEntradaDevolucaoItens()
			.stream()
			.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
			.forEach(i -> {
				
				if (Objects.nonNull(i.getDeposito())) {
				//@formatter:off
					this.entidade(i)
						.natureza(NaturezaEnum.ENTRADA)
						.situacao(StatusMovimentoEnum.CONFIRMADO)
						.movimento(Objects.nonNull(this.nfEntradaDevolucao.getRecebimento()) ? this.nfEntradaDevolucao.getRecebimento() : this.nfEntradaDevolucao.getEmissao())
						.documentoOrigemId(this.nfEntradaDevolucao.getId())
						.documentoOrigemUUID(this.nfEntradaDevolucao.getUuid())
						.documentoOrigemCodigo(this.nfEntradaDevolucao.getCodigo())
						.documentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO)
						.documentoOrigemItemId(i.getId())
						.documentoOrigemItemUUID(i.getUuid())
						.documentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM)
						.deposito(i.getDeposito())
						.gerar();
				//@formatter:on				
				}
		});
		return this;
	}
	
}
