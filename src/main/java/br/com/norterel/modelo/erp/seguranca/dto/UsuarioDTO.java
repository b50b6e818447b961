/*
 * Transfer object for a user, shaped for two uses: a full view and a flat projection row. The full
 * view holds identity, status, type, pessoa, sequence and both permission lists. In the flat row,
 * each object carries one permission and one establishment next to the user fields. The
 * constructors chain: the flat-row constructor calls the fourteen-argument constructor with a null
 * pessoa and keeps the pessoa data in idPessoa, nomePessoa and uuidPessoa instead. None of the ten
 * flat fields has a setter, and within this class only that constructor assigns them.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.framework.security.permissoes.dto.PermissaoEstabelecimentoDTO;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Usuário recebido e devolvido pela tela de usuários. A consulta por id devolve uma linha por
 * permissão e estabelecimento (campos "planos" abaixo); UsuarioServico junta essas linhas em
 * permissoes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioDTO implements Serializable, Cloneable {

	private static final long serialVersionUID = 5178802417290461630L;

	private Long id;
	private Calendar inclusao;
	private String uuid;
	/**
	 * status starts at 0 and ativo at true for the no-arg and two-argument constructors; the
	 * longer constructors overwrite both with their arguments, nulls included.
	 */
	private Long status = 0L;
	private String codigo;
	private String nome;
	private String login;
	private String dominio;
	private String email;
	private String senha;
	private Boolean ativo = Boolean.TRUE;
	private Integer tipo;
	/**
	 * No constructor sets api or acesso, so both stay null until a setter assigns them.
	 */
	private Boolean api;
	private Boolean acesso;
	private PessoaR pessoa;
	private Arquivo arquivo;
	private EntidadeSequenciaR entidadeSequencia;
	/**
	 * Both lists start empty; only the constructor that takes permissoes replaces this list, with
	 * whatever reference it is given, null included.
	 */
	private List<PermissaoDTO> permissoes = new ArrayList<>();
	private List<PermissaoEstabelecimentoDTO> listaPermissoes = new ArrayList<>();

	// Campos planos da consulta por id.
	private Long idPessoa;
	private String nomePessoa;
	private String uuidPessoa;
	private Long usuarioPermissaoId;
	private Calendar inclusaoPermissao;
	private Long permissaoId;
	private Long usuarioEstabelecimentoPermissaoId;
	private Calendar inclusaoEstabelecimentoPermissao;
	private Long estabelecimentoId;
	private String estabelecimentoNome;

	public UsuarioDTO() {
	}

	/**
	 * Minimal id and name form; every other field keeps its default.
	 */
	public UsuarioDTO(Long id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	/**
	 * The argument order puts ativo then status after senha, unlike Usuario's constructor, which
	 * takes status fourth; callers that select columns by position must match this order.
	 */
	public UsuarioDTO(Long id, Calendar inclusao, String uuid, String codigo, String nome, String login, String dominio,
			String email, String senha, Boolean ativo, Long status, Integer tipo, PessoaR pessoa,
			EntidadeSequenciaR entidadeSequencia) {
		this.id = id;
		this.inclusao = inclusao;
		this.uuid = uuid;
		this.codigo = codigo;
		this.nome = nome;
		this.login = login;
		this.dominio = dominio;
		this.email = email;
		this.senha = senha;
		this.ativo = ativo;
		this.status = status;
		this.tipo = tipo;
		this.pessoa = pessoa;
		this.entidadeSequencia = entidadeSequencia;
	}

	public UsuarioDTO(Long id, Calendar inclusao, String uuid, String codigo, String nome, String login, String dominio,
			String email, String senha, Boolean ativo, Long status, Integer tipo, PessoaR pessoa,
			List<PermissaoDTO> permissoes, EntidadeSequenciaR entidadeSequencia) {
		// Reuses the scalar constructor, then replaces the default empty list with the given
		// permissoes.
		this(id, inclusao, uuid, codigo, nome, login, dominio, email, senha, ativo, status, tipo, pessoa,
				entidadeSequencia);
		this.permissoes = permissoes;
	}

	/**
	 * Uma linha da consulta por id: o usuário, sua pessoa e uma permissão com um estabelecimento.
	 */
	public UsuarioDTO(Long id, Calendar inclusao, String uuid, String codigo, String nome, String login, String dominio,
			String email, String senha, Boolean ativo, Long status, Integer tipo, Long idPessoa, String nomePessoa,
			String uuidPessoa, EntidadeSequenciaR entidadeSequencia, Long usuarioPermissaoId, Calendar inclusaoPermissao,
			Long permissaoId, Long usuarioEstabelecimentoPermissaoId, Calendar inclusaoEstabelecimentoPermissao,
			Long estabelecimentoId, String estabelecimentoNome) {
		// Passes null for pessoa because the pessoa columns arrive separately. For example, a user
		// with 2 permissions, each granted for 3 establishments, arrives as 6 of these objects.
		// They repeat the same user fields and differ only in the permission and establishment
		// fields.
		this(id, inclusao, uuid, codigo, nome, login, dominio, email, senha, ativo, status, tipo, null,
				entidadeSequencia);
		this.idPessoa = idPessoa;
		this.nomePessoa = nomePessoa;
		this.uuidPessoa = uuidPessoa;
		this.usuarioPermissaoId = usuarioPermissaoId;
		this.inclusaoPermissao = inclusaoPermissao;
		this.permissaoId = permissaoId;
		this.usuarioEstabelecimentoPermissaoId = usuarioEstabelecimentoPermissaoId;
		this.inclusaoEstabelecimentoPermissao = inclusaoEstabelecimentoPermissao;
		this.estabelecimentoId = estabelecimentoId;
		this.estabelecimentoNome = estabelecimentoNome;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getInclusao() {
		return inclusao;
	}

	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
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

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getDominio() {
		return dominio;
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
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

	public Boolean getApi() {
		return api;
	}

	public void setApi(Boolean api) {
		this.api = api;
	}

	public Boolean getAcesso() {
		return acesso;
	}

	public void setAcesso(Boolean acesso) {
		this.acesso = acesso;
	}

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public EntidadeSequenciaR getEntidadeSequencia() {
		return entidadeSequencia;
	}

	public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
		this.entidadeSequencia = entidadeSequencia;
	}

	public List<PermissaoDTO> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(List<PermissaoDTO> permissoes) {
		this.permissoes = permissoes;
	}

	public List<PermissaoEstabelecimentoDTO> getListaPermissoes() {
		return listaPermissoes;
	}

	public void setListaPermissoes(List<PermissaoEstabelecimentoDTO> listaPermissoes) {
		this.listaPermissoes = listaPermissoes;
	}

	public Long getIdPessoa() {
		return idPessoa;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public String getUuidPessoa() {
		return uuidPessoa;
	}

	public Long getUsuarioPermissaoId() {
		return usuarioPermissaoId;
	}

	public Calendar getInclusaoPermissao() {
		return inclusaoPermissao;
	}

	public Long getPermissaoId() {
		return permissaoId;
	}

	public Long getUsuarioEstabelecimentoPermissaoId() {
		return usuarioEstabelecimentoPermissaoId;
	}

	public Calendar getInclusaoEstabelecimentoPermissao() {
		return inclusaoEstabelecimentoPermissao;
	}

	public Long getEstabelecimentoId() {
		return estabelecimentoId;
	}

	public String getEstabelecimentoNome() {
		return estabelecimentoNome;
	}

	/**
	 * Cópia rasa: as listas são compartilhadas com o original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Besides the lists, the copy also shares the Calendar fields and the pessoa, arquivo and
		// entidadeSequencia objects. Calling set on the copy's inclusao Calendar therefore changes
		// the original too, so replace rather than mutate anything the copy must own.
		return super.clone();
	}
}
