/*
 * Maps a queue row in sistema.filamq. Each queue is tied one-to-one to a required ServidorMQR and
 * scoped by an installation number that is never serialized. A new row is active unless a
 * constructor sets ativo otherwise.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.reduzido.ServidorMQR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(	name = "filamq", schema = "sistema",
		indexes = { 
				@Index(name = "filamq_pkey", columnList = "id", unique = true),
				@Index(name = "filamq_servidor_fkey", columnList = "servidormqid")
		})
@SequenceGenerator(name = "id", schema = "sistema",sequenceName = "sistema.filamq_id_seq", allocationSize = 1)
public class FilaMQPrincipal extends EntidadeBase<Long> {
	private static final long serialVersionUID = -1242968482791262682L;
	
	// Written only on insert (updatable = false), so changing it with the setter after the first
	// save does not change the stored row. JsonIgnore keeps it out of JSON in both directions.
	@JsonIgnore
	@Column(name="instalacaoid", nullable = false, updatable = false, insertable = true)
	private Integer instalacaoId;
	@Column
	private String codigo;
	@Column(nullable = false)
	private String nome;
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	@OneToOne
	@JoinColumn(name="servidormqid", referencedColumnName="id",nullable=false)
	private ServidorMQR servidorMQ;
	
	public FilaMQPrincipal() {
		
	}
	
	// Builds an instance that carries only the id. Every other field keeps its default, so ativo
	// stays TRUE.
	public FilaMQPrincipal(Long id) {
		super.setId(id);
	}
	
	// The ativo argument replaces the TRUE default, so passing null here leaves the field null
	// even though the column is not null.
	public FilaMQPrincipal(Integer instalacaoId, String uuid, String codigo, String nome, Boolean ativo, ServidorMQR servidorMQ) {
		super.setUuid(uuid);
		this.instalacaoId = instalacaoId;
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.servidorMQ = servidorMQ;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public ServidorMQR getServidorMQ() {
		return servidorMQ;
	}

	public void setServidorMQ(ServidorMQR servidorMQ) {
		this.servidorMQ = servidorMQ;
	}
	
}
