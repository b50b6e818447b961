/*
 * Maps one establishment entry of a local installation in sistema.instalacaolocal_estabelecimento.
 * The entry points at the establishment by a UUID string and at its owning
 * InstalacaoLocalPrincipal by a required foreign key. The owner keeps these rows in its
 * instalacaoLocalEstabelecimentos list with cascade ALL, so they are saved and removed together
 * with it, while the join column lives on this side. The constructor that takes an id is for rows
 * that already have an id and audit fields.
 */
package br.com.galdedex.modelo.sistema;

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
import javax.validation.constraints.NotEmpty;

@Entity
@Table(	name = "instalacaolocal_estabelecimento", schema = "sistema",
		indexes = { 
				@Index(name = "instalacaolocal_estabelecimento_pkey", columnList = "id", unique = true),
				@Index(name = "instalacaolocal_estabelecimento_instalacaolocal_fkey", columnList = "instalacaolocalid")
		})
@SequenceGenerator(name = "id", schema = "sistema",sequenceName="sistema.instalacaolocal_estabelecimento_id_seq", allocationSize = 1)
public class InstalacaoLocalEstabelecimentoPrincipal extends EntidadeBase<Long>{
	private static final long serialVersionUID = 1451608960470919823L;
	
	@Column
	private String codigo;
	@Column(nullable = false)
	private String nome;
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	// Bean validation rejects a null or zero-length value before the insert reaches the not-null
	// column.
	@NotEmpty
	@Column(nullable=false)
	private String estabelecimentoUUID;
	
	// This field owns the foreign key. Adding an instance to the owner's list without also setting
	// it here leaves instalacaolocalid null, and the insert fails. Jackson omits it when
	// serializing and sets it from the owner's instalacao-local-estabelecimento managed reference
	// when reading JSON.
	@ManyToOne
	@JsonBackReference("instalacao-local-estabelecimento")
	@JoinColumn(name="instalacaolocalid", referencedColumnName="id",nullable=false)
	private InstalacaoLocalPrincipal instalacaoLocal;
	
	public InstalacaoLocalEstabelecimentoPrincipal() {
		
	}
	
	// ativo is taken as given and replaces the TRUE default; no uuid is set by this constructor.
	public InstalacaoLocalEstabelecimentoPrincipal(String codigo, String nome, Boolean ativo, String estabelecimentoUUID, InstalacaoLocalPrincipal instalacaoLocal) {
		this.codigo = codigo;
		this.nome = nome;
		this.ativo =  ativo;
		this.estabelecimentoUUID = estabelecimentoUUID;
		this.instalacaoLocal = instalacaoLocal;
	}

	public InstalacaoLocalEstabelecimentoPrincipal(Long id, Calendar inclusao, Calendar edicao, Long status,
			String codigo, String nome, Boolean ativo, String estabelecimentoUUID, InstalacaoLocalPrincipal instalacaoLocal) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setEdicao(edicao);
		super.setStatus(status);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo =  ativo;
		this.estabelecimentoUUID = estabelecimentoUUID;
		this.instalacaoLocal = instalacaoLocal;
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

	public String getEstabelecimentoUUID() {
		return estabelecimentoUUID;
	}

	public void setEstabelecimentoUUID(String estabelecimentoUUID) {
		this.estabelecimentoUUID = estabelecimentoUUID;
	}

	public InstalacaoLocalPrincipal getInstalacaoLocal() {
		return instalacaoLocal;
	}

	public void setInstalacaoLocal(InstalacaoLocalPrincipal instalacaoLocal) {
		this.instalacaoLocal = instalacaoLocal;
	}
	
	
}
