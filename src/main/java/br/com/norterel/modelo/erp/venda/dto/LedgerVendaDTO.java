/*
 * Carries one sales ledger entry for JSON output. The full constructor takes a Calendar and
 * precomputes the text fields hora and emissao from it, and the Calendar itself is kept out of
 * JSON, so clients read only the formatted strings.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public class LedgerVendaDTO implements Serializable {
	private static final long serialVersionUID = 3616134395470754087L;

	/**
	 * Only the full constructor sets this, and there is no setter. After setEmissao or setHora is
	 * called, the strings can stop matching this value.
	 */
	@JsonIgnore
	private Calendar data;

	private String emissao;

	private String hora;

	private String nomeEstabelecimento;

	private BigDecimal valor;

	private Long quantidade;

	private BigDecimal media;

	public LedgerVendaDTO() {
		// Construtor Padrao
	}

	public LedgerVendaDTO(Calendar data, String nomeEstabelecimento, BigDecimal valor, Long quantidade,
		BigDecimal media) {
		this.data = data;
		this.hora = DataHoraUtilitario.formataHora(data);
		// emissao is formatted from the value returned by removeTimeZone, whereas hora on the line
		// above is formatted from data as passed in.
		this.emissao = DataHoraUtilitario.formataDataAnoMesDia(DataHoraUtilitario.removeTimeZone(data));
		this.nomeEstabelecimento = nomeEstabelecimento;
		this.valor = valor;
		this.quantidade = quantidade;
		this.media = media;
	}

	public Calendar getData() {
		return data;
	}

	public String getEmissao() {
		return emissao;
	}

	public void setEmissao(String emissao) {
		this.emissao = emissao;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getNomeEstabelecimento() {
		return nomeEstabelecimento;
	}

	public void setNomeEstabelecimento(String nomeEstabelecimento) {
		this.nomeEstabelecimento = nomeEstabelecimento;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Long getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Long quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getMedia() {
		return media;
	}

	public void setMedia(BigDecimal media) {
		this.media = media;
	}
}
