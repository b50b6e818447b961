/*
 * Carries query and paging criteria between the client and the services, such as ids, codes, name,
 * status and record type. Jackson skips unknown JSON properties and never reads or writes
 * registro. Only the constructors, setRegistro or setRegistroTipo fill registro. Paging starts at
 * page 1, with zero items per page and one total page.
 */
package br.com.norterel.comum.dto;

import br.com.norterel.comum.copy.RegistroTipoEnum;
import br.com.norterel.modelo.comum.dto.RegistroTipo;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Filtro implements Serializable {

	private static final long serialVersionUID = -4733396985711869271L;

	public static final int NUMERO_PAGINA_DEFAULT = 1;

	private Long id;

	private Integer numeroPagina = NUMERO_PAGINA_DEFAULT;

	private Integer totalItemPagina = 0;

	private Integer totalPagina = NUMERO_PAGINA_DEFAULT;

	private String codigo;

	private List<String> codigos;

	private String nome;

	private StatusCheckBoxDTO status;

	private RegistroTipo registroTipo;

	private Long idExclusao;
	
	private List<Long> ids;

	private Boolean ativo = false;

	@JsonIgnore
	private Integer registro = 0;

	public Filtro() {
	}

	/**
	 * The constructors overload on Long, String, Integer and List. A bare null argument is
	 * therefore ambiguous and does not compile, so cast it to choose one.
	 */
	public Filtro(Long idParam) {
		this.id = idParam;
	}

	public Filtro(String nomeParam) {
		this.nome = nomeParam;
	}

	public Filtro(Integer registroParam) {
		this.registro = registroParam;
	}

	public Filtro(List<String> codigos) {
		this.codigos = codigos;
	}

	public Filtro(String nomeParam, Integer registroParam) {
		this.nome = nomeParam;
		this.registro = registroParam;
	}

	public Filtro(String codigoParam, String nomeParam, StatusCheckBoxDTO status, Integer registroParam) {
		this.codigo = codigoParam;
		this.nome = nomeParam;
		this.status = status;
		this.registro = registroParam;
	}

	public Filtro(Long idParam, String codigoParam, String nomeParam, StatusCheckBoxDTO status, Integer registroParam) {
		this.id = idParam;
		this.codigo = codigoParam;
		this.nome = nomeParam;
		this.status = status;
		this.registro = registroParam;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public List<String> getCodigos() {
		return codigos;
	}

	public void setCodigos(List<String> codigos) {
		this.codigos = codigos;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public StatusCheckBoxDTO getStatus() {
		return status;
	}

	public void setStatus(StatusCheckBoxDTO status) {
		this.status = status;
	}

	public RegistroTipo getRegistroTipo() {
		return registroTipo;
	}

	/**
	 * When registroTipo is non-null, registro is recomputed as the count that
	 * RegistroTipoEnum.fromValue gives for its id. Passing null stores null and leaves registro as
	 * it was.
	 */
	public void setRegistroTipo(RegistroTipo registroTipo) {
		this.registroTipo = registroTipo;
		if (registroTipo != null)
			this.registro = RegistroTipoEnum.fromValue(registroTipo.getId()).getCount();
	}

	public Integer getRegistro() {
		return registro;
	}

	public void setRegistro(Integer registro) {
		this.registro = registro;
	}

	public Long getIdExclusao() {
		return idExclusao;
	}

	public void setIdExclusao(Long idExclusao) {
		this.idExclusao = idExclusao;
	}

	/**
	 * Page numbers of zero or below read back as 1, so -3 gives 1, while the stored field keeps
	 * its value. A null field throws NullPointerException when it is unboxed here.
	 */
	public Integer getNumeroPagina() {
		if (this.numeroPagina <= 0)
			return 1;
		return numeroPagina;
	}

	public void setNumeroPagina(Integer numeroPagina) {
		this.numeroPagina = numeroPagina;
	}

	public Integer getTotalItemPagina() {
		return totalItemPagina;
	}

	public void setTotalItemPagina(Integer totalItemPagina) {
		this.totalItemPagina = totalItemPagina;
	}

	public Integer getTotalPagina() {
		return totalPagina;
	}

	public void setTotalPagina(Integer totalPagina) {
		this.totalPagina = totalPagina;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public boolean temNome() {
		// A name made only of whitespace counts as absent, so "  " gives false.
		return this.nome != null && !this.nome.trim().isEmpty();
	}

	public boolean temId() {
		// Zero is treated like a missing id, so both null and 0 give false.
		return this.id != null && this.id != 0L;
	}

	public List<Long> getIds() {
		return ids;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}

}
