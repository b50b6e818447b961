/*
 * Transfer object for one item inside a bill-of-materials item group. It holds a code, required
 * minimum and maximum quantities, the referenced item and group, and the list of assembly-step
 * links for the item. The all-argument constructor fills inherited identity and audit fields
 * through setters and assigns the rest directly. Each EtapaMontagem_ListaMaterialItemGrupoItemDTO
 * in the list has its own field for a group item.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.validation.constraints.NotNull;

public class ListaMaterialItemGrupoItemDTO extends EntidadeBaseDTO<Long> {
	private static final long serialVersionUID = 1410681160126870185L;

	private String codigo;

	/**
	 * Both quantities are required and are tagged with the QUANTIDADE precision from
	 * PrecisionEnum.
	 */
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeMaxima;

	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeMinima;

	@NotNull
	private ListaMaterialItemDTO listaMaterialItem;

	/**
	 * Holds one ListaMaterialItemGrupoDTO and is required.
	 */
	@NotNull
	private ListaMaterialItemGrupoDTO listaMaterialItemGrupos;

	/**
	 * Starts as an empty list, so the getter returns a usable list on a new object. The
	 * constructor and the setter replace it with the caller's reference, which may be null.
	 */
	private List<EtapaMontagem_ListaMaterialItemGrupoItemDTO> etapaMontagemListaMaterialItemGrupoItens = new ArrayList<EtapaMontagem_ListaMaterialItemGrupoItemDTO>();

	public ListaMaterialItemGrupoItemDTO() {
	}

	/**
	 * uuid, status and inclusao go through inherited setters. The list argument is stored as
	 * given, not copied, so later changes the caller makes to it show through here.
	 */
	public ListaMaterialItemGrupoItemDTO(Long id, String uuid, Long status, Calendar inclusao, String codigo,
			BigDecimal quantidadeMaxima, BigDecimal quantidadeMinima, ListaMaterialItemDTO listaMaterialItem,
			ListaMaterialItemGrupoDTO listaMaterialItemGrupos,
			List<EtapaMontagem_ListaMaterialItemGrupoItemDTO> etapaMontagemListaMaterialItemGrupoItens) {
		this.setId(id);
		this.setUuid(uuid);
		this.setStatus(status);
		this.setInclusao(inclusao);
		this.codigo = codigo;
		this.quantidadeMaxima = quantidadeMaxima;
		this.quantidadeMinima = quantidadeMinima;
		this.listaMaterialItem = listaMaterialItem;
		this.listaMaterialItemGrupos = listaMaterialItemGrupos;
		this.etapaMontagemListaMaterialItemGrupoItens = etapaMontagemListaMaterialItemGrupoItens;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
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

	public ListaMaterialItemDTO getListaMaterialItem() {
		return listaMaterialItem;
	}

	public void setListaMaterialItem(ListaMaterialItemDTO listaMaterialItem) {
		this.listaMaterialItem = listaMaterialItem;
	}

	public ListaMaterialItemGrupoDTO getListaMaterialItemGrupos() {
		return listaMaterialItemGrupos;
	}

	public void setListaMaterialItemGrupos(ListaMaterialItemGrupoDTO listaMaterialItemGrupos) {
		this.listaMaterialItemGrupos = listaMaterialItemGrupos;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this DTO.
	 */
	public List<EtapaMontagem_ListaMaterialItemGrupoItemDTO> getEtapaMontagemListaMaterialItemGrupoItens() {
		return etapaMontagemListaMaterialItemGrupoItens;
	}

	public void setEtapaMontagemListaMaterialItemGrupoItens(
			List<EtapaMontagem_ListaMaterialItemGrupoItemDTO> etapaMontagemListaMaterialItemGrupoItens) {
		this.etapaMontagemListaMaterialItemGrupoItens = etapaMontagemListaMaterialItemGrupoItens;
	}

}
