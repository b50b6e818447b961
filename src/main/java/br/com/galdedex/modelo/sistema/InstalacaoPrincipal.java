/*
 * JPA entity for a row of sistema.instalacao, with a name, an active flag, a required Tenant and
 * the list of UsuarioInstalacao links that point back to it. New ids come from
 * sistema.instalacao_id_seq one at a time, since allocationSize is 1.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Instalação do sistema no banco principal. O id é o código enviado à api de licença, e o tenant
 * indica o banco de dados usado pelos usuários da instalação.
 */
@Entity
@Table(name = "instalacao", schema = "sistema",
		indexes = {
				@Index(name = "instalacao_pkey", columnList = "id", unique = true),
				@Index(name = "instalacao_tenant_fkey", columnList = "tenantid")
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.instalacao_id_seq", allocationSize = 1)
public class InstalacaoPrincipal extends EntidadeBase<Integer> {
	private static final long serialVersionUID = 2215839416873612084L;

	@Column(nullable = false)
	private String nome;

	// Starts as TRUE, so an instance built in Java is active unless set otherwise, and the column
	// is declared non-null.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Required join from tenantid to tenant.id; a JPA ManyToOne fetches eagerly by default.
	@ManyToOne
	@JoinColumn(name = "tenantid", referencedColumnName = "id", nullable = false)
	private Tenant tenant;

	// mappedBy makes UsuarioInstalacao.instalacaoPrincipal the owning side, so changing only this
	// list changes no rows; Jackson writes it as the forward side of the reference named
	// usuario-instalacao.
	@JsonManagedReference("usuario-instalacao")
	@OneToMany(mappedBy = "instalacaoPrincipal")
	private List<UsuarioInstalacao> usuarioInstalacoes;

	public InstalacaoPrincipal() {
	}

	// Sets only the id; nome and tenant stay null and ativo stays TRUE.
	public InstalacaoPrincipal(Integer id) {
		this.setId(id);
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

	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}

	public List<UsuarioInstalacao> getUsuarioInstalacoes() {
		return usuarioInstalacoes;
	}

	public void setUsuarioInstalacoes(List<UsuarioInstalacao> usuarioInstalacoes) {
		this.usuarioInstalacoes = usuarioInstalacoes;
	}
}
