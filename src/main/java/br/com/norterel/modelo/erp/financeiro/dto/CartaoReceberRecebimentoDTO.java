/*
 * Listing row for card receipts, built from an id, code, movement date and situation code.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Card receipt row: id, code, movement date and situation.
 */
public class CartaoReceberRecebimentoDTO extends ModeloDTO {

	private static final long serialVersionUID = 3307046713542214987L;

	private String codigo;
	/**
	 * The timestamp mark means the date carries the time of day as well as the day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar movimento;
	private Integer situacao;

	public CartaoReceberRecebimentoDTO() {
	}

	public CartaoReceberRecebimentoDTO(Long id, String codigo, Calendar movimento, Integer situacao) {
		// Only the id goes up to ModeloDTO, so the inherited name stays as that constructor leaves
		// it; situacao is kept as a raw integer code.
		super(id);
		this.codigo = codigo;
		this.movimento = movimento;
		this.situacao = situacao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getMovimento() {
		return movimento;
	}

	public void setMovimento(Calendar movimento) {
		this.movimento = movimento;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}
}
