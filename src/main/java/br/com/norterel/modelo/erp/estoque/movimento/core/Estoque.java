/*
 * Collects stock movements for one source document. Fluent setters fill the fields, and each gerar
 * call validates them, builds one ProdutoEstoqueMovimento and appends it to the list that listar
 * returns. Several fields left null fall back to a property read from entidade through
 * ObjetoUtilitario, so a caller can point entidade at a document item and set only what the item
 * lacks. Fields persist between gerar calls, so a later call reuses any value an earlier setter
 * left in place unless it is set again. build performs no check; validation happens only inside
 * gerar.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoqueMovimentoBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class Estoque implements ProdutoEstoque {

	private static final long serialVersionUID = -8892433470820699343L;
	
	private EstabelecimentoR estabelecimento;
	private DepositoR deposito;	
	private UnidadeMedidaR unidadeMedida;
	private ProdutoR produto;
	/**
	 * Optional; getStatus turns null into 0L, so the movement always gets a status.
	 */
	private Long status;
	private Double fator;
	private BigDecimal quantidade;
	private BigDecimal quantidadeTotal;
	/**
	 * Source object whose named properties supply estabelecimento, unidadeMedida, produto, fator,
	 * quantidade and quantidadeTotal when those fields are null; validarPropriedades rejects it
	 * when null.
	 */
	private Object entidade;
	private NaturezaEnum natureza;
	private StatusMovimentoEnum situacao;
	private Calendar movimento;
	private Long documentoOrigemId;
	private String documentoOrigemUUID;
	private String documentoOrigemCodigo;
	private EntidadeEnum documentoOrigemTipo;
	private Long documentoOrigemItemId;
	private String documentoOrigemItemUUID;
	private EntidadeEnum documentoOrigemItemTipo;
	/**
	 * Grows by one entry per successful gerar call and is never cleared here, so repeated calls
	 * accumulate movements.
	 */
	private List<ProdutoEstoqueMovimento> produtoEstoqueMovimentos;
	
	public Estoque(final Object entidade) {
		this.entidade = entidade;
		this.produtoEstoqueMovimentos = new ArrayList<ProdutoEstoqueMovimento>();
	}
	
	/**
	 * Leaves entidade null, so entidade must be set before gerar, because validarPropriedades
	 * throws when it is missing.
	 */
	public Estoque() {
		this.produtoEstoqueMovimentos = new ArrayList<ProdutoEstoqueMovimento>();
	}
	
	@Override
	public void adicionar(final ProdutoEstoqueMovimento estoqueMovimento) {
		this.produtoEstoqueMovimentos.add(estoqueMovimento);
	}

	@Override
	public List<ProdutoEstoqueMovimento> listar() {
		// Returns the list field itself rather than a copy, so changes made by the caller show up
		// in later calls.
		return this.produtoEstoqueMovimentos;
	}
	
	public Estoque estabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
		return this;
	}
	
	public Estoque deposito(DepositoR deposito) {
		this.deposito = deposito;
		return this;
	}
	
	public Estoque unidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
		return this;
	}
	
	public Estoque produto(ProdutoR produto) {
		this.produto = produto;
		return this;
	}
	
	public Estoque status(Long status) {
		this.status = status;
		return this;
	}
	
	public Estoque fator(Double fator) {
		this.fator = fator;
		return this;
	}
	
	public Estoque quantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
		return this;
	}
	
	public Estoque quantidadeTotal(BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
		return this;
	}
	
	public Estoque entidade(Object entidade) {
		this.entidade = entidade;
		return this;
	}
	
	public Estoque natureza(NaturezaEnum natureza) {
		this.natureza = natureza;
		return this;
	}
	
	public Estoque situacao(StatusMovimentoEnum situacao) {
		this.situacao = situacao;
		return this;
	}
	
	public Estoque movimento(Calendar movimento) {
		this.movimento = movimento;
		return this;
	}
	
	public Estoque documentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
		return this;
	}
	
	public Estoque documentoOrigemUUID(String documentoOrigemUUID) {
		this.documentoOrigemUUID = documentoOrigemUUID;
		return this;
	}
	
	public Estoque documentoOrigemCodigo(String documentoOrigemCodigo) {
		this.documentoOrigemCodigo = documentoOrigemCodigo;
		return this;
	}
	
	public Estoque documentoOrigemTipo(EntidadeEnum documentoOrigemTipo) {
		this.documentoOrigemTipo = documentoOrigemTipo;
		return this;
	}
	
	public Estoque documentoOrigemItemId(Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
		return this;
	}
	
	public Estoque documentoOrigemItemUUID(String documentoOrigemItemUUID) {
		this.documentoOrigemItemUUID = documentoOrigemItemUUID;
		return this;
	}
	
	public Estoque documentoOrigemItemTipo(EntidadeEnum documentoOrigemItemTipo) {
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
		return this;
	}
	
	/**
	 * Only returns this; it runs no validation and creates no movement.
	 */
	public Estoque build() {
		return this;
	}
	
	/**
	 * Each call yields at most one movement; a failed check throws AplicacaoException before
	 * anything is appended.
	 */
	public void gerar() {
		this.movimentoEstoque();
	}
	
	/**
	 * A set field wins; otherwise the value is read from entidade.
	 */
	private EstabelecimentoR getEstabelecimento() {
		return Objects.nonNull(this.estabelecimento) ? this.estabelecimento : this.getInstanceEstabelecimento();
	}
	
	/**
	 * The property may hold an EstabelecimentoRR instead of an EstabelecimentoR. The return then
	 * throws, and the catch reads the property again and keeps only its id in a new
	 * EstabelecimentoR. Any other exception from the first read also lands in the catch.
	 */
	private EstabelecimentoR getInstanceEstabelecimento() {
		try {	
			return ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "estabelecimento");
		} catch (Exception ignome) {
			EstabelecimentoRR estabelecimentoTemporario = ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "estabelecimento");
			return new EstabelecimentoR(estabelecimentoTemporario.getId());
		}
	}
	
	private void movimentoEstoque() {
		
		this.validarPropriedades();

		// Read again after validation, so the factor is known to be non-null and non-zero; the
		// entity properties are read a second time here.
		Double fator = this.getFator();
		// The stored quantity is the given quantity times the factor, while quantidadeTotal falls
		// back to the unscaled quantidade when not set: quantidade 5 with fator 2.5 gives a
		// movement quantity of 12.5 and a total of 5. The builder also receives the current UTC
		// time as inclusao, the movement date or the current UTC time when that is null, and the
		// getValue of both document type enums. BigDecimal.valueOf uses the double's decimal
		// string form, so fator 0.1 multiplies by exactly 0.1.
		BigDecimal quantidade =  this.getQuantidade().multiply(BigDecimal.valueOf(fator));
		
		//@formatter:off
		ProdutoEstoqueMovimento produtoEstoqueMovimento = new ProdutoEstoqueMovimentoBuilder()
				.estabelecimento(this.getEstabelecimento())
				.deposito(this.deposito)
				.unidadeMedida(this.getUnidadeMedida())
				.produto(this.getProduto())
				.fator(fator)
				.inclusao(DataHoraUtilitario.dataUTC())
				.status(this.getStatus())
				.movimento(Objects.nonNull(this.movimento) ? this.movimento : DataHoraUtilitario.dataUTC())
				.natureza(this.natureza)
				.situacao(this.situacao)
				.quantidade(quantidade)
				.quantidadeTotal(Objects.nonNull(this.getQuantidadeTotal()) ? this.getQuantidadeTotal() : this.getQuantidade())
				.documentoOrigemId(this.documentoOrigemId)
				.documentoOrigemUuid(this.documentoOrigemUUID)
				.documentoOrigemCodigo(this.documentoOrigemCodigo)
				.documentoOrigemTipo(this.documentoOrigemTipo.getValue())
				.documentoOrigemItemId(this.documentoOrigemItemId)
				.documentoOrigemItemUuid(this.documentoOrigemItemUUID)
				.documentoOrigemItemTipo(this.documentoOrigemItemTipo.getValue())
				.build();
		//@formatter:on
		this.adicionar(produtoEstoqueMovimento);
	}
	
	/**
	 * Set field first, then the entity's unidadeMedida property cast to UnidadeMedidaR.
	 */
	private UnidadeMedidaR getUnidadeMedida() {
		return Objects.nonNull(this.unidadeMedida) ? this.unidadeMedida : (UnidadeMedidaR) ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "unidadeMedida");
	}
	
	private Double getEntidadeFator() {
		return ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "fator");
	}
	
	private ProdutoUnidadeMedidaFatorR getProdutoUnidadeMEdidaFator() {
		return ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "produtoUnidadeMedidaFator");
	}
	
	private ProdutoR getProduto() {
		return Objects.nonNull(this.produto) ? this.produto : (ProdutoR) ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "produto");
	}
	
	/**
	 * Precedence is the fator field, then the entity's fator property, then the factor of the
	 * entity's produtoUnidadeMedidaFator. The entity's fator is read even when the field is set.
	 * Example: field null, entity fator null and a produtoUnidadeMedidaFator with factor 12 gives
	 * 12.
	 */
	private Double getFator() {
		Double fator = this.getEntidadeFator();
		return Objects.nonNull(this.fator) ? this.fator : Objects.nonNull(fator) ? fator : this.getProdutoUnidadeMEdidaFator().getFator();
	}
	
	/**
	 * A null status becomes 0L.
	 */
	private Long getStatus() {
		return Objects.nonNull(this.status) ? this.status : 0L;
	}
	
	/**
	 * Set field first, otherwise the entity's quantidade property.
	 */
	private BigDecimal getQuantidade() {
		return Objects.nonNull(this.quantidade) ? this.quantidade : (BigDecimal) ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "quantidade");
	}
	
	/**
	 * Set field first, otherwise the entity's quantidadeTotal property; null here makes callers
	 * fall back to getQuantidade.
	 */
	private BigDecimal getQuantidadeTotal() {
		return Objects.nonNull(this.quantidadeTotal) ? this.quantidadeTotal : (BigDecimal) ObjetoUtilitario.getInstanciaDaPropriedade(this.entidade, "quantidadeTotal");
	}
	
	/**
	 * Checks run top to bottom and stop at the first failure, which throws AplicacaoException
	 * naming the missing property.
	 */
	private void validarPropriedades() {
		
		if (Objects.isNull(this.getEstabelecimento())) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade estabelecimento não foi informada."));
		if (Objects.isNull(this.deposito)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade deposito não foi informado."));
		if (Objects.isNull(this.getUnidadeMedida())) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade unidade de medida não foi informada."));
		if (Objects.isNull(this.getProduto())) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade produto não foi informada."));
		if (Objects.isNull(this.getStatus())) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade status não foi informada."));

		Double fator = this.getFator();
		// Zero counts as missing, since a factor of 0 would zero every moved quantity.
		if (Objects.isNull(fator) || fator.equals(0d)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade fator não foi informada."));
		
		BigDecimal quantidade = this.getQuantidade();
		// compareTo ignores scale, so 0, 0.00 and 0E+2 are all rejected; negative quantities pass.
		if (Objects.isNull(quantidade) || quantidade.compareTo(BigDecimal.ZERO) == 0) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade quantidade não foi informada."));

		// Same fallback the builder uses: with no total, the already checked non-zero quantity
		// stands in, so this fails only when a total resolves to zero.
		BigDecimal quantidadeTotal = Objects.nonNull(this.getQuantidadeTotal()) ? this.getQuantidadeTotal() : this.getQuantidade(); 
		if (Objects.isNull(quantidadeTotal) || quantidadeTotal.compareTo(BigDecimal.ZERO) == 0) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade quantidade total não foi informada."));
	
		if (Objects.isNull(this.entidade)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade entidade não foi informada."));
		if (Objects.isNull(this.natureza)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade natureza não foi informada."));
		if (Objects.isNull(this.situacao)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A propriedade situação não foi informada."));
		// A null movement date is rejected here, so the date must be set before gerar.
		if (Objects.isNull(this.movimento)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: A data de movimentação não foi informada."));

		// All document references are required, including both type enums whose getValue is taken
		// when building.
		if (Objects.isNull(this.documentoOrigemId)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O id do documento de origem não foi informado."));
		if (Objects.isNull(this.documentoOrigemUUID)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O uuid do documento de origem não foi informado."));
		if (Objects.isNull(this.documentoOrigemCodigo)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O código do documento de origem não foi informado."));
		if (Objects.isNull(this.documentoOrigemTipo)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O tipo do documento de origem não foi informado."));

		if (Objects.isNull(this.documentoOrigemItemId)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O id do documento de origem do item não foi informado."));
		if (Objects.isNull(this.documentoOrigemItemUUID)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O uuid do documento de origem do item não foi informado."));
		if (Objects.isNull(this.documentoOrigemItemTipo)) throw new AplicacaoException("Não foi possível gerar a movimentação no estoque".concat(", Motivo: O tipo do documento de origem do item não foi informado."));
			
	}

}
