/*
 * Maps the link between a local installation and a message queue in
 * sistema.instalacaolocal_filamq. The owner InstalacaoLocalPrincipal, the FilaMQR and an integer
 * tipo are all required. The owner holds these rows in a list with cascade ALL and requires at
 * least one of them, so the rows are saved and removed along with the owner. Two constructors
 * split new links, identified by uuid, from stored rows restored with id and audit fields.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(	name = "instalacaolocal_filamq", schema = "sistema",
		indexes = { 
				@Index(name = "instalacaolocal_filamq_pkey", columnList = "id", unique = true),
				@Index(name = "instalacaolocal_filamq_filamq_fkey", columnList = "filamqid")
		})
@SequenceGenerator(name = "id", schema = "sistema",sequenceName="sistema.instalacaolocal_filamq_id_seq", allocationSize = 1)
public class InstalacaoLocalFilaMQPrincipal extends EntidadeBase<Long>{
	private static final long serialVersionUID = 7263935438365446556L;
	
	@Column
	private String codigo;
	@Column(nullable = false)
	private String nome;
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	// Required. Its values are not interpreted anywhere in this class.
	@Column(nullable=false)
	private Integer tipo;
	
	// This is the owning side of the owner's instalacaoLocalFilaMQs list. Putting the object in
	// that list does not set instalacaolocalid, so this field must be assigned before saving. It
	// is omitted from serialized JSON and filled back in from the instalacao-local-filamq managed
	// reference when JSON is read.
	@ManyToOne
	@JsonBackReference("instalacao-local-filamq")
	@JoinColumn(name="instalacaolocalid", referencedColumnName="id",nullable=false)
	private InstalacaoLocalPrincipal instalacaoLocal;
	
	// Has no Jackson annotation, so unlike the owner link the queue is written out with the row.
	@ManyToOne
	@JoinColumn(name="filamqid", referencedColumnName="id",nullable=false)
	private FilaMQR filaMQ;

	public InstalacaoLocalFilaMQPrincipal() {
		
	}
	
	// Sets uuid but no id, and the other constructor does the reverse; neither constructor assigns
	// both.
	public InstalacaoLocalFilaMQPrincipal(String uuid, String codigo, String nome, Boolean ativo, Integer tipo, InstalacaoLocalPrincipal instalacaoLocal, FilaMQR filaMQ) {
		super.setUuid(uuid);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.tipo = tipo;
		this.instalacaoLocal = instalacaoLocal;
		this.filaMQ = filaMQ;
	}

	public InstalacaoLocalFilaMQPrincipal(Long id, Calendar inclusao, Calendar edicao, Long status, String codigo, String nome,
			Boolean ativo, Integer tipo, InstalacaoLocalPrincipal instalacaoLocal, FilaMQR filaMQ) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setEdicao(edicao);
		super.setStatus(status);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.tipo = tipo;
		this.instalacaoLocal = instalacaoLocal;
		this.filaMQ = filaMQ;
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

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public InstalacaoLocalPrincipal getInstalacaoLocal() {
		return instalacaoLocal;
	}

	public void setInstalacaoLocal(InstalacaoLocalPrincipal instalacaoLocal) {
		this.instalacaoLocal = instalacaoLocal;
	}

	public FilaMQR getFilaMQ() {
		return filaMQ;
	}

	public void setFilaMQ(FilaMQR filaMQ) {
		this.filaMQ = filaMQ;
	}
	
	
}
