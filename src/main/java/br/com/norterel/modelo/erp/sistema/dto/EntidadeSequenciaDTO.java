/*
 * Transfer object for a numbering sequence: a code, a time window (start and conclusion), an
 * entity type, initial, current and final numbers, and two default flags. The fullest constructor
 * receives the entity type as an integer code and turns it into a ModeloDTO through EntidadeEnum.
 * The other constructors fill only subsets.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class EntidadeSequenciaDTO extends ModeloDTO {

	private static final long serialVersionUID = -6705345273888306320L;
	
	private String codigo;
	
	/**
	 * TemporalType.TIMESTAMP makes JPA map both calendars with date and time of day, not the date
	 * alone.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar inicio;
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;
	/**
	 * Held as a ModeloDTO rather than the integer code the full constructor receives.
	 */
	private ModeloDTO entidadeTipo;
	private Long numeroInicial;
	private Long numeroAtual;
	private Long numeroFinal;
	/**
	 * Both default flags are set only by the five-argument constructor or the setters; the other
	 * constructors leave them null.
	 */
	private Boolean padrao;
	private Boolean padraoEstabelecimento;
	
	public EntidadeSequenciaDTO() {}

	/**
	 * Takes the code before the name, while the superclass call receives (id, nome), so callers
	 * must keep this argument order.
	 */
	public EntidadeSequenciaDTO(final Long id, final String codigo, final String nome) {
		super(id, nome);
		this.codigo = codigo;
	}

	public EntidadeSequenciaDTO(final Long id, final String codigo, final String nome, final Boolean padrao, final Boolean padraoEstabelecimento) {
		super(id, nome);
		this.codigo = codigo;
		this.padrao = padrao;
		this.padraoEstabelecimento = padraoEstabelecimento;
	}

	/**
	 * The only constructor that fills the window and the three numbers; it leaves both default
	 * flags null.
	 */
	public EntidadeSequenciaDTO(
			final Long id, 
			final String codigo, 
			final String nome,
			final Calendar inicio, 
			final Calendar conclusao, 
			final Integer entidadeTipo, 
			final Long numeroInicial,
			final Long numeroAtual, 
			final Long numeroFinal
	){
		super(id, nome);
		this.codigo = codigo;
		this.inicio = inicio;
		this.conclusao = conclusao;
		// An integer code is mapped through getEntidadeOrDefault, so the field receives whatever
		// that method yields for an unknown or null code instead of the raw number.
		this.entidadeTipo = EntidadeEnum.getEntidadeOrDefault(entidadeTipo);
		this.numeroInicial = numeroInicial;
		this.numeroAtual = numeroAtual;
		this.numeroFinal = numeroFinal;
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

	public ModeloDTO getEntidadeTipo() {
		return entidadeTipo;
	}

	public void setEntidadeTipo(ModeloDTO entidadeTipo) {
		this.entidadeTipo = entidadeTipo;
	}

	public Long getNumeroInicial() {
		return numeroInicial;
	}

	public void setNumeroInicial(Long numeroInicial) {
		this.numeroInicial = numeroInicial;
	}

	public Long getNumeroAtual() {
		return numeroAtual;
	}

	public void setNumeroAtual(Long numeroAtual) {
		this.numeroAtual = numeroAtual;
	}

	public Long getNumeroFinal() {
		return numeroFinal;
	}

	public void setNumeroFinal(Long numeroFinal) {
		this.numeroFinal = numeroFinal;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public Boolean getPadraoEstabelecimento() {
		return padraoEstabelecimento;
	}

	public void setPadraoEstabelecimento(Boolean padraoEstabelecimento) {
		this.padraoEstabelecimento = padraoEstabelecimento;
	}

}
