/*
 * Persists a user in seguranca.usuario with just a name and a status on top of EntidadeBaseR, and
 * Envers records each change in seguranca_usuario. The constructors set any mix of id, name, uuid
 * and status.
 */
package br.com.norterel.modelo.erp.seguranca.reduzido;

import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "usuario", schema = "seguranca")
@Audited
@AuditTable(value = "seguranca_usuario")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UsuarioR extends EntidadeBaseR {
	private static final long serialVersionUID = 2584500917396541383L;

	@Column
	private String nome;
	
	/**
	 * Starts at 0 unless a constructor or setStatus replaces it, and either can replace it with
	 * null. Jackson neither writes this field to JSON nor reads it back.
	 */
	@JsonIgnore
	private Long status = 0L;  
	
	/**
	 * Transient, so it is kept out of the table and out of Envers revisions. Unlike status it
	 * still goes out in JSON, where NON_EMPTY drops it only when it is null.
	 */
	@Transient
	private Arquivo arquivo;
	
	public UsuarioR(){
		
	}

	public UsuarioR(Long id){
		super(id);
	}

	public UsuarioR(String nome){
		setNome(nome);
	}
	
	public UsuarioR(Long id, String nome, String uuid){
		super(id);		
		setNome(nome);
		setUuid(uuid);		
	}
	
	public UsuarioR(String nome, Long status) {
		super();
		this.nome = nome;
		this.status = status;		 
	}
		
	public UsuarioR(Long id, String nome, Long status) {
		super(id);		
		this.nome = nome;
		this.status = status;		 
	}

	public UsuarioR(Long id, String nome, Long status, String uuid) {
		super(id);
		setUuid(uuid);
		this.nome = nome;
		this.status = status;		 
	}
	
	public String getNome() {
		return nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	} 
	
	public Arquivo getArquivo() {
		return arquivo;
	}
	
	public void setArquivo(Arquivo arquivo) {	
		this.arquivo = arquivo;
	}	
	
}
