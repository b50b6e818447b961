/*
 * Maps a local installation in sistema.instalacaolocal. It is the parent of the queue links
 * (InstalacaoLocalFilaMQPrincipal) and the establishment entries
 * (InstalacaoLocalEstabelecimentoPrincipal). Both child lists load eagerly with the parent and
 * cascade every persistence operation, while each child row holds the foreign key back to this
 * one. In JSON output both lists are nested and the children skip their back-pointer. The
 * installation number and the user are kept out of JSON entirely.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(	name = "instalacaolocal", schema = "sistema",
		indexes = { 
				@Index(name = "instalacaolocal_pkey", columnList = "id", unique = true),
				@Index(name = "instalacaolocal_instalacao_fkey", columnList = "id"),
				@Index(name = "instalacaolocal_usuario_fkey", columnList = "usuarioid")
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.instalacaolocal_id_seq", allocationSize = 1)
public class InstalacaoLocalPrincipal extends EntidadeBase<Long>{
	private static final long serialVersionUID = -7472290991417194122L;
	
	@Column
	private String codigo;
	@Column(nullable = false)
	private String nome;
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	// The column allows null. It defaults to FALSE only for objects made with the no-argument
	// constructor; the full constructor assigns whatever it is given.
	@Column
	private Boolean online = Boolean.FALSE;
	
	// Set once on insert; later changes through the setter are not written to the row.
	@JsonIgnore
	@Column(name="instalacaoid", nullable = false, updatable = false)
	private Integer instalacaoId;
	
	@JsonIgnore
	@OneToOne
	@JoinColumn(name="usuarioid", referencedColumnName="id",nullable=false)
	private UsuarioR usuario;
	
	// Validation fails for an empty list, such as one made by the no-argument constructor and
	// never filled, while a null list passes @Size. Cascade ALL does not remove orphans, so
	// dropping an element from this list leaves its row in the table.
	@JsonManagedReference("instalacao-local-filamq")
	@Fetch(value = FetchMode.SUBSELECT)
	@Size(min = 1, message = "Informe pelo menos uma fila.")
	@OneToMany(mappedBy = "instalacaoLocal",cascade = CascadeType.ALL,fetch = FetchType.EAGER)
	private List<InstalacaoLocalFilaMQPrincipal> instalacaoLocalFilaMQs;
	
	// SUBSELECT loads this list with a separate query covering every parent from the same load,
	// instead of joining it into the parent query alongside the other eager list.
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("instalacao-local-estabelecimento")
	@OneToMany(mappedBy = "instalacaoLocal",cascade = CascadeType.ALL,fetch = FetchType.EAGER)
	private List<InstalacaoLocalEstabelecimentoPrincipal> instalacaoLocalEstabelecimentos;
	
	// Starts both lists empty so children can be added right away. The queue list still needs at
	// least one element to pass validation.
	public InstalacaoLocalPrincipal() {
		this.instalacaoLocalFilaMQs = new ArrayList<>();
		this.instalacaoLocalEstabelecimentos = new ArrayList<>();
	}
	
	// The lists are stored as the given references, and a null argument leaves a list null. Each
	// child's instalacaoLocal must be pointed at this object separately before saving.
	public InstalacaoLocalPrincipal(String uuid, String codigo, String nome, Boolean ativo, Boolean online, Integer instalacaoId,
			UsuarioR usuario, List<InstalacaoLocalFilaMQPrincipal> instalacaoLocalFilaMQs, List<InstalacaoLocalEstabelecimentoPrincipal> instalacaoLocalEstabelecimentos) {
		super.setUuid(uuid);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.online = online;
		this.instalacaoId = instalacaoId;
		this.usuario = usuario;
		this.instalacaoLocalFilaMQs = instalacaoLocalFilaMQs;
		this.instalacaoLocalEstabelecimentos = instalacaoLocalEstabelecimentos;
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
	public Boolean getOnline() {
		return online;
	}
	public void setOnline(Boolean online) {
		this.online = online;
	}
	
	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}
	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public List<InstalacaoLocalFilaMQPrincipal> getInstalacaoLocalFilaMQs() {
		return instalacaoLocalFilaMQs;
	}

	public void setInstalacaoLocalFilaMQs(List<InstalacaoLocalFilaMQPrincipal> instalacaoLocalFilaMQs) {
		this.instalacaoLocalFilaMQs = instalacaoLocalFilaMQs;
	}

	public List<InstalacaoLocalEstabelecimentoPrincipal> getInstalacaoLocalEstabelecimentos() {
		return instalacaoLocalEstabelecimentos;
	}

	public void setInstalacaoLocalEstabelecimentos(List<InstalacaoLocalEstabelecimentoPrincipal> instalacaoLocalEstabelecimentos) {
		this.instalacaoLocalEstabelecimentos = instalacaoLocalEstabelecimentos;
	}
	
	
}
