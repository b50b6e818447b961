/*
 * Grants one permission, identified only by its numeric permissaoId, to one Usuario, and lists the
 * establishments where that grant applies as child UsuarioPermissaoEstabelecimento rows. The
 * parent and child sets are saved, loaded and audited together. JSON serialization follows the
 * parent down to its children, while each child omits its link back to the parent.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Audited
@AuditTable(value = "seguranca_usuariopermissao")
@Entity
@Table(name = "usuariopermissao",
	   schema = "seguranca",
	   indexes = {
		@Index(name = "usuariopermissao_pkey", columnList = "id", unique = true),
		@Index(name = "usuariopermissao_usuario_fkey", columnList = "usuarioid")
	   },
	   uniqueConstraints = @UniqueConstraint(name = "usuariopermissao_permissao_u", columnNames = {"usuarioid", "permissaoid"}))
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.usuariopermissao_id_seq", allocationSize = 1)
public class UsuarioPermissao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2904024957689931222L;
	
	@NotNull
	@Column(name = "permissaoid", nullable = false)
	private Long permissaoId;
	
	@ManyToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	@JsonBackReference(value = "usuario")
	private Usuario usuario;
	
	// Children are loaded eagerly, and every persist, merge and remove cascades to them. Because
	// of mappedBy, the child's usuarioPermissao field writes the foreign key. A child put into
	// this set without that field pointing back here gets no parent column.
	@Valid
	@JsonManagedReference(value = "usuarioPermissao")
	@OneToMany(mappedBy = "usuarioPermissao", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	private Set<UsuarioPermissaoEstabelecimento> estabelecimentos = new HashSet<>();
	
	public UsuarioPermissao() {}
	
	// Leaves usuario null, and uses the caller's set as it is rather than filling the default
	// empty set.
	public UsuarioPermissao(Long permissaoId, HashSet<UsuarioPermissaoEstabelecimento> estabelecimentos) {
		this.permissaoId = permissaoId;
		this.estabelecimentos = estabelecimentos;
	}
	
	public UsuarioPermissao(Long permissaoId, 
			Usuario usuario, 
			HashSet<UsuarioPermissaoEstabelecimento> estabelecimentos) {
		this.permissaoId = permissaoId;		
		this.usuario = usuario;
		this.estabelecimentos = estabelecimentos;
	}
	
	// The establishment set stays at its empty default. Id goes through the inherited setter.
	public UsuarioPermissao(Long id, 
			Long permissaoId, 
			Usuario usuario) {
		super.setId(id);
		this.permissaoId = permissaoId;		
		this.usuario = usuario;
	}
	
	// Id, creation time and uuid are all set through the EntidadeBase setters. The establishment
	// set stays empty.
	public UsuarioPermissao(Long id, Calendar inclusao, String uuid, Long permissaoId, Usuario usuario) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setUuid(uuid);
		this.permissaoId = permissaoId;		
		this.usuario = usuario;
	}
	
	public Long getPermissaoId() {
		return permissaoId;
	}

	public void setPermissaoId(Long permissaoId) {
		this.permissaoId = permissaoId;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Set<UsuarioPermissaoEstabelecimento> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(Set<UsuarioPermissaoEstabelecimento> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}
}
