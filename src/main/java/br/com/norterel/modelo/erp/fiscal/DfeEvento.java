/*
 * Maps one event of a Dfe to fiscal.dfeevento: code, type, name, return message and status,
 * protocol, receipt, justification, sequence number, timestamp and version. The event holds the
 * dfeid foreign key, so it is the side that writes the link behind Dfe's event list and must be
 * saved with its dfe already set. Envers audits changes into fiscal_dfeevento.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Evento do DF
 *
 */
@Entity
@Table(
        name = "dfeevento",
        schema = "fiscal",
        indexes = {@Index(name = "dfeevento_pkey", columnList = "id", unique = true),
                @Index(name = "dfeevento_dfe_fkey", columnList = "dfeid")})
@SequenceGenerator(name = "id", allocationSize = 1, schema = "fiscal", sequenceName = "fiscal.dfeevento_id_seq")
@Audited()
@AuditTable(value = "fiscal_dfeevento")
public class DfeEvento extends EntidadeBase<Long> {

	private static final long serialVersionUID = -9180661740414689306L;
	
	/**
	 * Código do evento
	 */
	@NotNull
	@Column(name = "codigoevento")
	private String codigoEvento;
	
	/**
	 * Tipo do evento
	 */
	@NotNull
	@Column
	private Integer tipo;

	// Required only through @NotNull, like the other @NotNull fields here; the @Column leaves the
	// column nullable, so validation is what rejects a null.
	@NotNull
	@Column
	private String nome;
	
	@NotNull
	@Column(name = "mensagemretorno")
	private String mensagemRetorno;
	
	/**
	 * Protocolo do evento
	 */
	@NotNull
	@Column
	private String protocolo;
	
	/**
	 * Número do recibo gerado após o envio do evento
	 */
	@NotNull
	@Column
	private String recibo;

	
	/**
	 * Campo para a justificativa do evento
	 */
	@NotNull
	@Column
	private String justificativa;
	
	/**
	 * Sequencial do evento
	 */
	@NotNull
	@Column
	private Integer sequencial;
	
	
	// This field has no @Column, so JPA maps it to a column named data, holding the full date and
	// time.
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar data;
	
	/**
	 * Status de retorno do protocolo
	 */
	@Column(name = "statusretorno")
	private Integer statusRetorno;
	

	/**
	 * Versão do evento
	 */
	@Column
	private Double versao;
	
	/**
	 * Dfe ao qual o evento pertence
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "dfe-evento")
	@JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
	private Dfe dfe;

	// No-argument constructor that JPA uses to build instances when loading rows; it leaves every
	// field null, including dfe.
	public DfeEvento() {

	}

	// Parameter order differs from field order: statusRetorno comes third, and dfe and versao come
	// last, so positional arguments of the same type are easy to mix up. Values are stored as
	// given with no checks, and null values for @NotNull fields only fail when the entity is
	// validated.
	public DfeEvento(String codigoEvento, Integer tipo,
					 Integer statusRetorno, String nome, String mensagemRetorno, String protocolo,
					 String recibo, String justificativa, Integer sequencial,
					 Calendar data, Dfe dfe, Double versao) {


		this.codigoEvento = codigoEvento;
		this.tipo = tipo;
		this.statusRetorno = statusRetorno;
		this.nome = nome;
		this.mensagemRetorno = mensagemRetorno;
		this.protocolo = protocolo;
		this.recibo = recibo;
		this.justificativa = justificativa;
		this.sequencial = sequencial;
		this.data = data;
		this.dfe = dfe;
		this.versao = versao;
	}

	public String getCodigoEvento() {
		return codigoEvento;
	}

	public void setCodigoEvento(String codigoEvento) {
		this.codigoEvento = codigoEvento;
	}

    public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getMensagemRetorno() {
		return mensagemRetorno;
	}

	public void setMensagemRetorno(String mensagemRetorno) {
		this.mensagemRetorno = mensagemRetorno;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public String getRecibo() {
		return recibo;
	}

	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}

	public Integer getSequencial() {
		return sequencial;
	}

	public void setSequencial(Integer sequencial) {
		this.sequencial = sequencial;
	}

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}

	public Dfe getDfe() {
		return dfe;
	}

	// Reassigning dfe moves the event's foreign key to another Dfe on flush. Neither Dfe's
	// in-memory dfeEventos list is changed by this setter.
	public void setDfe(Dfe dfe) {
		this.dfe = dfe;
	}

    public Integer getStatusRetorno() {
        return statusRetorno;
    }

    public void setStatusRetorno(Integer statusRetorno) {
        this.statusRetorno = statusRetorno;
    }

	public Double getVersao() {
		return versao;
	}

	public void setVersao(Double versao) {
		this.versao = versao;
	}
}
