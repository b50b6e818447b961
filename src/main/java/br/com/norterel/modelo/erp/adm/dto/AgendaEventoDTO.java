/*
 * Carries one agenda event for display: the inherited id, name, code and active flag, plus the
 * owning agenda's name, event type, start and end times and a colour. The full constructor at the
 * bottom fills every field, and the shorter ones leave the event fields null.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

public class AgendaEventoDTO extends ModeloComCodigoEAtivoDTO  {

	private static final long serialVersionUID = 2563861083598189391L;
	private String nomeAgenda;
	private String tipoEvento;	
	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	/**
	 * Written under the JSON key color instead of corEvento. With no getter or setter, Jackson
	 * reaches this private field only because the annotation sits on it.
	 */
	@JsonProperty(value = "color")
	private String corEvento;	
	
	public AgendaEventoDTO() {

	}
	/**
	 * Takes codigo before nome, and the superclass call reorders them.
	 */
	public AgendaEventoDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id,nome,codigo, ativo);
	}
	public AgendaEventoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	}
	public AgendaEventoDTO(Long id, String nome) {
		super(id, nome);
	}
	
	/**
	 * Same codigo-before-nome order as the four-argument form. inicioEvento and conclusaoEvento
	 * are stored as inicio and conclusao.
	 */
	public AgendaEventoDTO(Long id, String codigo, String nome, Boolean ativo,String nomeAgenda, String tipoEvento, Calendar inicioEvento, Calendar conclusaoEvento, String corEvento) {
		super(id, nome, codigo, ativo);
		this.nomeAgenda = nomeAgenda;
		this.tipoEvento = tipoEvento;
		this.inicio = inicioEvento;
		this.conclusao = conclusaoEvento;
		this.corEvento = corEvento;
	}	
	
	public String getNomeAgenda() {
		return nomeAgenda;
	}
	public void setNomeAgenda(String nomeAgenda) {
		this.nomeAgenda = nomeAgenda;
	}
	public String getTipoEvento() {
		return tipoEvento;
	}
	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}
	public Calendar getInicio() {
		return inicio;
	}
	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}
	public Calendar getConclusao() {
		return conclusao;
	}
	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}
}
