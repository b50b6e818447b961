/*
 * Transfer object that links an assembly step to a bill-of-materials group item, with its order,
 * minimum and maximum quantities and how it is charged. The charge type is kept as the integer
 * value of a CombrancaTipoEnum constant. The parent group item is attached after construction,
 * through its setter.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.CombrancaTipoEnum;
import br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.validation.constraints.NotNull;

public class EtapaMontagem_ListaMaterialItemGrupoItemDTO extends EntidadeBaseDTO<Long> {

	@Column
	private Integer ordem;

	@NotNull
	private BigDecimal quantidadeMaxima;

	@NotNull
	private BigDecimal quantidadeMinima;

	@NotNull
	private EtapaMontagemDTO etapaMontagem;

	/**
	 * Defaults to the integer value of TOTALMENTE_GRATUITA, so an object built with the
	 * no-argument constructor starts with that charge type.
	 */
	private Integer cobrancaTipo = CombrancaTipoEnum.TOTALMENTE_GRATUITA.getValue();

	private BigDecimal quantidadeMinimaCobranca;

	@NotNull
	private ListaMaterialItemGrupoItemDTO listaMaterialItemGrupoItem;

	public EtapaMontagem_ListaMaterialItemGrupoItemDTO() {
	}

	public EtapaMontagem_ListaMaterialItemGrupoItemDTO(Long id, Long status, Calendar inclusao, Integer ordem,
			BigDecimal quantidadeMaxima, BigDecimal quantidadeMinima, EtapaMontagemDTO etapaMontagemDTO,
			Integer cobrancaTipo, BigDecimal quantidadeMinimaCobranca) {
		this.setId(id);
		this.setStatus(status);
		this.setInclusao(inclusao);
		this.ordem = ordem;
		this.quantidadeMaxima = quantidadeMaxima;
		this.quantidadeMinima = quantidadeMinima;
		this.etapaMontagem = etapaMontagemDTO;
		this.cobrancaTipo = cobrancaTipo;
		this.quantidadeMinimaCobranca = quantidadeMinimaCobranca;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public BigDecimal getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(BigDecimal quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	public BigDecimal getQuantidadeMinima() {
		return quantidadeMinima;
	}

	public void setQuantidadeMinima(BigDecimal quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

	public EtapaMontagemDTO getEtapaMontagem() {
		return etapaMontagem;
	}

	public void setEtapaMontagem(EtapaMontagemDTO etapaMontagem) {
		this.etapaMontagem = etapaMontagem;
	}

	public Integer getCobrancaTipo() {
		return cobrancaTipo;
	}

	/**
	 * Stores the value of the enum constant that fromValue resolves for the argument, not the raw
	 * argument itself.
	 */
	public void setCobrancaTipo(Integer cobrancaTipo) {
		this.cobrancaTipo = CombrancaTipoEnum.fromValue(cobrancaTipo).getValue();
	}

	public BigDecimal getQuantidadeMinimaCobranca() {
		return quantidadeMinimaCobranca;
	}

	public void setQuantidadeMinimaCobranca(BigDecimal quantidadeMinimaCobranca) {
		this.quantidadeMinimaCobranca = quantidadeMinimaCobranca;
	}

	public ListaMaterialItemGrupoItemDTO getListaMaterialItemGrupoItem() {
		return listaMaterialItemGrupoItem;
	}

	/**
	 * The constructor never sets this field, so this setter is how the parent group item gets
	 * attached.
	 */
	public void setListaMaterialItemGrupoItem(ListaMaterialItemGrupoItemDTO listaMaterialItemGrupoItemDTO) {
		this.listaMaterialItemGrupoItem = listaMaterialItemGrupoItemDTO;
	}

}
