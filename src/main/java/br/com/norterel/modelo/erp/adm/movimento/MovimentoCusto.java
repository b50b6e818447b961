/*
 * Base for building cost movement records (CustoMovimento) and collecting them in an in-memory
 * list. Subclasses create the records and append each one with adicionar, and callers read the
 * result through listar. movimentoEstoque is a generic builder that pulls product, unit,
 * establishment, status, factor and quantity from any entity by property name, then combines them
 * with the document and deposit passed in.
 */
package br.com.norterel.modelo.erp.adm.movimento;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class MovimentoCusto {

	private static final String ESTABELECIMENTO = "estabelecimento";
	private static final String UNIDADE_MEDIDA = "unidadeMedida";
	private static final String PRODUTO = "produto";
	private static final String STATUS = "status";
	private static final String PRODUTO_UNIDADE_MEDIDA_FATOR = "produtoUnidadeMedidaFator";
	private static final String QUANTIDADE = "quantidade";
	private static final String QUANTIDADE_TOTAL = "quantidadeTotal";
	
	private Object entidade;
	/**
	 * The field initializer means the list exists even under the no-argument constructor.
	 * NFEntradaCusto and NFEntradaDevolucaoCusto reach that constructor through an implicit
	 * super().
	 */
	private List<CustoMovimento> custoMovimentos= new ArrayList<CustoMovimento>();
	private Object object=null;
	
	public MovimentoCusto(Object entidade) {
		this.entidade=entidade;
		this.custoMovimentos= new ArrayList<CustoMovimento>();
	}
	
	public MovimentoCusto() {
		
		super();
	
	}


	
	/**
	 * Appends without any check, so null and repeated records are kept and appear in listar in
	 * insertion order.
	 */
	public void adicionar(CustoMovimento custoMovimento) {
		this.custoMovimentos.add(custoMovimento);
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this object's records.
	 */
	public List<CustoMovimento> listar(){
		
		return this.custoMovimentos;
	}
	
	
	/**
	 * Reads the product, establishment, unit, status, factor and quantity from entidade by
	 * property name, so entidade must expose these properties with the declared types. A missing
	 * factor, status or quantity ends in NullPointerException, and a wrong type ends in
	 * ClassCastException.
	 */
	protected CustoMovimento movimentoEstoque(
			Object entidade, 
			Integer natureza,
			Integer situacao,
			Long documentoOrigemId,
			String documentoOrigemUuid,
			Integer documentoOrigemTipo,
			Long documentoDestinoId,
			String documentoDestinoUuid,
			Integer documentoDestinoTipo,
			DepositoR deposito,
			Calendar movimento) {

		CustoMovimento custoMovimento = new CustoMovimento();

		Object estabelecimento = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, ESTABELECIMENTO);
		Object unidadeMedida = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, UNIDADE_MEDIDA);
		Object produto = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, PRODUTO);
		Long status = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, STATUS);
		Object produtoUnidadeMedidaFator = ObjetoUtilitario.getInstanciaDaPropriedade(entidade,PRODUTO_UNIDADE_MEDIDA_FATOR);
		BigDecimal quantidade = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, QUANTIDADE);
		// The factor passes through double and back via BigDecimal.valueOf, which takes the
		// double's shortest decimal text; for example, 0.335 stays 0.335.
		BigDecimal fator = BigDecimal.valueOf(((ProdutoUnidadeMedidaFatorR) produtoUnidadeMedidaFator).getFator().doubleValue());

		custoMovimento.setEstabelecimento((EstabelecimentoR) estabelecimento);
		// The deposit comes from the argument, not from the entity.
		custoMovimento.setDeposito(deposito);
		custoMovimento.setUnidadeMedida((UnidadeMedidaR) unidadeMedida);
		custoMovimento.setProduto((ProdutoR) produto);

		// The inclusion date falls back to the current UTC time when no movement date is supplied.
		custoMovimento.setInclusao(movimento != null ? movimento : DataHoraUtilitario.dataUTC());
			
		// When the entity status is 1, the stored value is the new record's own current status
		// with its lowest bit flipped (0 becomes 1, 1 becomes 0). Any other status is copied as
		// is.
		custoMovimento.setStatus(status.equals(Long.valueOf(1L))
				? custoMovimento.getStatus().longValue() ^ 1L : status.longValue());

		// The movement timestamp is always the current UTC time, whatever the movimento argument
		// holds.
		custoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
		custoMovimento.setNatureza(natureza);
		custoMovimento.setSituacao(situacao);
		custoMovimento.setFator(fator.doubleValue());
		custoMovimento.setQuantidade(quantidade);
		// Total quantity is quantity times factor, rounded to two decimals half-even. For example,
		// 3 × 0.335 = 1.005 becomes 1.00, and 2.5 × 1.01 = 2.525 becomes 2.52.
		custoMovimento.setQuantidadeTotal(quantidade.multiply(fator).setScale(2, RoundingMode.HALF_EVEN));
	
		custoMovimento.setDocumentoOrigemId(documentoOrigemId);
		custoMovimento.setDocumentoOrigemUuid(documentoOrigemUuid);
		custoMovimento.setDocumentoOrigemTipo(documentoOrigemTipo);

		return custoMovimento;

	}	
	
	
}
