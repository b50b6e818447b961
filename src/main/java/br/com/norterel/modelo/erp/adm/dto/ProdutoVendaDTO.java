/*
 * Describes a product as offered for sale: code, price, group, unit of measure and conversion
 * factor. The main constructor wraps the flat id and name values into nested ModeloDTO objects.
 * @JsonInclude leaves null and empty properties out of the JSON, so imagem and montagem only
 * appear once their setters are called.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ProdutoVendaDTO extends ModeloDTO{
	
	 
	private static final long serialVersionUID = -4964417366016273916L;

	private String codigo;
	
	@MozaikoDecimalPrecision
    private BigDecimal preco = new BigDecimal(0);
	
	private ModeloDTO grupo;
	
	private ModeloDTO unidadeMedida;
	
	private ModeloDTO produtoUnidadeMedidaFator;
	
	private Double fator;
	
	private String imagem;
	
	private Boolean montagem;

	/**
	 * Builds new ModeloDTO wrappers even when the ids are null, so after this constructor grupo,
	 * unidadeMedida and produtoUnidadeMedidaFator are never null.
	 */
	public ProdutoVendaDTO(Long id, String nome,String codigo, Long grupoId, String grupoNome,
			Long unidadeMedidaId, String unidadeMedidaNome, Long produtoUnidadeMedidaFatorId, Double fator) {
		super(id,nome);
		this.codigo = codigo;
		this.grupo = new ModeloDTO(grupoId, grupoNome);
		this.unidadeMedida = new ModeloDTO(unidadeMedidaId, unidadeMedidaNome);
		// Only the id is wrapped, with no name, because this constructor receives only the
		// factor's id.
		this.produtoUnidadeMedidaFator = new ModeloDTO(produtoUnidadeMedidaFatorId);
		this.fator = fator;
	}

	public String getCodigo() {
		return codigo;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public ModeloDTO getGrupo() {
		return grupo;
	}

	public ModeloDTO getUnidadeMedida() {
		return unidadeMedida;
	}

	public ModeloDTO getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public Double getFator() {
		return fator;
	}

	public String getImagem() {
		return imagem;
	}

	public Boolean getMontagem() {
		return montagem;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public void setGrupo(ModeloDTO grupo) {
		this.grupo = grupo;
	}

	public void setUnidadeMedida(ModeloDTO unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setProdutoUnidadeMedidaFator(ModeloDTO produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public void setMontagem(Boolean montagem) {
		this.montagem = montagem;
	}

	/**
	 * Leaves every nested ModeloDTO null; only preco has a value.
	 */
	public ProdutoVendaDTO() {
	}

	
}
