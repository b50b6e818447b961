/*
 * Carries search criteria and paging state for a query: an id or id list, one or more codes, a
 * name, a status, a record type and an id to exclude. It is read from JSON by Jackson and is also
 * serializable. Setting the record type also recomputes the hidden registro count. The page-number
 * getter falls back to page 1 for non-positive values, and temNome and temId report whether a name
 * or id carries a usable value.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.comum.dto.RegistroTipo;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.enumerador.RegistroTipoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Properties in the incoming JSON that match no field are dropped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Filtro implements Serializable {

	private static final long serialVersionUID = -4733396985711869271L;
	public static final int NUMERO_PAGINA_DEFAULT = 1;

	private Long id;
	private Integer numeroPagina = NUMERO_PAGINA_DEFAULT;
	private Integer totalItemPagina = 0;
	private Integer totalPagina = 1;
	private String codigo;
	private List<String> codigos;
	private String nome;
	private StatusCheckBoxDTO status;
	private RegistroTipo registroTipo;
	private Long idExclusao;
	private List<Long> ids;

	private Boolean ativo = false;

	/**
	 * Jackson neither reads nor writes this value, so it can only be set through a constructor,
	 * setRegistro or setRegistroTipo.
	 */
	@JsonIgnore
	private Integer registro = 0;

	public Filtro() {
	}

	public Filtro(Long id) {
		this.id = id;
	}

	public Filtro(String nome) {
		this.nome = nome;
	}

	/**
	 * Overloads are chosen by boxing: new Filtro(5) binds here because an int can only box to
	 * Integer, while new Filtro(5L) binds to the Long id constructor.
	 */
	public Filtro(Integer registro) {
		this.registro = registro;
	}

	public Filtro(List<String> codigos) {
		this.codigos = codigos;
	}

	public Filtro(String nome, Integer registro) {
		this.nome = nome;
		this.registro = registro;
	}

	public Filtro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		this.codigo = codigo;
		this.nome = nome;
		this.status = status;
		this.registro = registro;
	}

	public Filtro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		this.id = id;
		this.codigo = codigo;
		this.nome = nome;
		this.status = status;
		this.registro = registro;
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

	public void setRegistroTipo(RegistroTipo registroTipo) {
		this.registroTipo = registroTipo;
		if (registroTipo != null) {

			// Replaces registro with the count of the enum constant matching the type's id;
			// passing null clears registroTipo but leaves registro as it was.
			this.registro = RegistroTipoEnum.fromValue(registroTipo.getId()).getCount();
		}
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

	public Integer getNumeroPagina() {
		// A stored 0 or -3 is reported as page 1, while the field itself keeps the raw value.
		if (numeroPagina <= 0) {
			return NUMERO_PAGINA_DEFAULT;
		}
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
		// A name of only spaces, such as "   ", trims to empty and counts as absent.
		return this.nome != null && !this.nome.trim().isEmpty();
	}

	public boolean temId() {
		// Both null and 0 count as having no id.
		return this.id != null && this.id != 0;
	}

	public List<Long> getIds() {
		return ids;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}
}
