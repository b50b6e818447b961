/*
 * Collects criteria for querying sessions: establishments, start and conclusion dates, and the
 * profile and user, each given by name or as an object, plus the code and paging inherited from
 * Filtro. Most constructors pass their arguments straight to the matching Filtro constructor. The
 * two widest constructors call the no-argument base, set the code and paging through inherited
 * setters, and assign the other fields directly. The class only stores values and checks none of
 * them.
 */
package br.com.norterel.modelo.erp.pos.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import java.util.ArrayList;
import java.util.List;

public class SessaoFiltro extends Filtro {

	private static final long serialVersionUID = 604804900777757062L;

	/**
	 * Starts empty, but the two widest constructors replace it with whatever list is passed, null
	 * included, and hold that same list reference.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
		
	private DataDTO inicio;
	private DataDTO conclusao;
	
	/**
	 * Name-based profile and user criteria, kept next to the perfil and usuario object fields;
	 * nothing here keeps the name and object versions in agreement.
	 */
	private String perfilNome;
	private String usuarioNome;
	
	private Perfil perfil;
	private UsuarioR usuario;

	public Perfil getPerfil() {
		return perfil;
	}

	public void setPerfil(Perfil perfil) {
		this.perfil = perfil;
	}

	public SessaoFiltro() {
	
	}
	
	public SessaoFiltro(Integer paginacao) {
		super(paginacao);	
	}
	
    public SessaoFiltro(List<String> unidades) {
        super(unidades);
    }

    public SessaoFiltro(String nome, Integer paginacao) {
        super(nome, paginacao);
    }

    public SessaoFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer paginacao) {
        super(codigo, nome, status, paginacao);
    }

    public SessaoFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer paginacao) {
        super(id, codigo, nome, status, paginacao);
    }
    
    /**
     * Starts from the no-argument Filtro constructor, then sets the inherited code and, through
     * setRegistro, the paging value; usuarioNome stays null.
     */
    public SessaoFiltro(String codigo, List<EstabelecimentoR> estabelecimentos, DataDTO inicio, DataDTO conclusao, String perfilNome, Integer paginacao) {
    	super();
    	this.setCodigo(codigo);
    	this.estabelecimentos = estabelecimentos;
    	this.inicio = inicio;
    	this.conclusao = conclusao;
    	this.perfilNome = perfilNome;
    	this.setRegistro(paginacao);
    	
    	
    }

    /**
     * Same as the six-argument constructor but also records the user name; note that paginacao
     * comes before usuarioNome in the argument order.
     */
    public SessaoFiltro(String codigo, List<EstabelecimentoR> estabelecimentos, DataDTO inicio, DataDTO conclusao, String perfilNome, Integer paginacao, String usuarioNome) {
    	super();
    	this.setCodigo(codigo);
    	this.estabelecimentos = estabelecimentos;
    	this.inicio = inicio;
    	this.conclusao = conclusao;
    	this.perfilNome = perfilNome;
    	this.setRegistro(paginacao);
    	this.usuarioNome = usuarioNome;
    }

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public DataDTO getInicio() {
		return inicio;
	}

	public void setInicio(DataDTO inicio) {
		this.inicio = inicio;
	}

	public DataDTO getConclusao() {
		return conclusao;
	}

	public void setConclusao(DataDTO conclusao) {
		this.conclusao = conclusao;
	}

	public String getPerfilNome() {
		return perfilNome;
	}

	public void setPerfilNome(String perfilNome) {
		this.perfilNome = perfilNome;
	}

	public String getUsuarioNome() {
		return usuarioNome;
	}

	public void setUsuarioNome(String usuarioNome) {
		this.usuarioNome = usuarioNome;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}
}
