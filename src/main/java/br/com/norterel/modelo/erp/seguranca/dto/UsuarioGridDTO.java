/*
 * Row shape for a user listing. It carries id, uuid and nome through ModeloComUuidDTO, plus an
 * optional codigo, active flag, type code, a loose map for a new login and an attached Arquivo.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

import java.util.HashMap;

public class UsuarioGridDTO extends ModeloComUuidDTO {

	private static final long serialVersionUID = 6519590504237617073L;
	
	private String codigo; 
	private Boolean ativo;
	private Integer tipo;
	/**
	 * Free-form map with no fixed keys in this class; whoever fills it decides its contents.
	 */
	private HashMap<String, Object> novoLogin;
	private Arquivo arquivo;
	
	public UsuarioGridDTO() {}
	
	/**
	 * Only the three inherited fields are set. Note the super order of (id, nome, uuid), which
	 * differs from this constructor's (id, uuid, nome).
	 */
	public UsuarioGridDTO( 
			Long id, 
			String uuid,
			String nome) {
		super(id, nome, uuid);
	}
	
	public UsuarioGridDTO( 
			Long id,
			String uuid,
			String nome,
			String codigo) {
		super(id, nome, uuid);
		this.codigo = codigo;
	}
	
	/**
	 * Here codigo comes before nome, the reverse of the four-argument constructor. For example,
	 * (1L, "u", "C01", "Ana", true, 2) sets codigo "C01" and nome "Ana".
	 */
	public UsuarioGridDTO( 
			Long id, 
			String uuid,
			String codigo,
			String nome,
			Boolean ativo,
			Integer tipo) {
		super(id, nome, uuid);
		this.codigo = codigo;
		this.ativo = ativo;
		this.tipo = tipo;
	}
	
	public UsuarioGridDTO( 
			Long id, 
			String uuid,
			String codigo,
			String nome,
			Boolean ativo,
			Integer tipo,
			HashMap<String, Object> novoLogin) {
		super(id, nome, uuid);
		this.codigo = codigo;
		this.ativo = ativo;
		this.tipo = tipo;
		this.novoLogin = novoLogin;
	}
	
	public UsuarioGridDTO( 
			Long id, 
			String uuid,
			String codigo,
			String nome,
			Boolean ativo,
			Integer tipo,
			HashMap<String, Object> novoLogin,
			Arquivo arquivo) {
		super(id, nome, uuid);
		this.codigo = codigo;
		this.ativo = ativo;
		this.tipo = tipo;
		this.novoLogin = novoLogin;
		this.arquivo = arquivo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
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

	public HashMap<String, Object> getNovoLogin() {
		return novoLogin;
	}

	public void setNovoLogin(HashMap<String, Object> novoLogin) {
		this.novoLogin = novoLogin;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}
}
