/*
 * Maps a tax attribute row of fiscal.tributoatributo, with changes recorded by Hibernate Envers in
 * fiscal_tributoatributo. It holds a name, a value-type code, a kind code and the list of its
 * TributoAtributoValor entries. Both codes are stored as plain Integers and start at enum
 * defaults, and only the value-type code passes through TipoValorEnum on read and write.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.fiscal.TributoAtributoValor;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@SuppressWarnings("unused")
@Entity
@Table(name = "tributoatributo", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_tributoatributo")
public class TributoAtributoR extends EntidadeBaseR {

	private static final long serialVersionUID = 2616357371773930392L;

    private String nome;

	@JsonIgnore
	@Column(name = "tipovalor", nullable = false)
	private Integer tipoValor = TipoValorEnum.INTEIRO.getValue();

	@JsonIgnore
	@Column(name = "tipo")
	@MozaikoFormatterEnum(enumerador = TributoAtributoEnum.class)
	private Integer tipo = TributoAtributoEnum.ALIQUOTA.getValue();

	/**
	 * The child side owns the link through its tributoAtributo field (mappedBy). With
	 * CascadeType.ALL, a persist, merge or remove here carries on to the values, and EAGER loads
	 * them with each attribute.
	 */
	@JsonIgnore
	@OneToMany(mappedBy = "tributoAtributo", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	private List<TributoAtributoValor> tributoAtributoValores = new ArrayList<>();

	public TributoAtributoR() {
	}

	public TributoAtributoR(final Long id) {
        super(id);
	}

	/**
	 * Keeps the given list reference itself and stores tipoValor without the enum lookup. tipo is
	 * not a parameter, so it keeps the ALIQUOTA code.
	 */
	public TributoAtributoR(Long id, String uuid, String nome, Integer tipoValor, List<TributoAtributoValor> tributoAtributoValores) {
        setId(id);
        setUuid(uuid);
		this.nome = nome;
		this.tipoValor = tipoValor;
		this.tributoAtributoValores = tributoAtributoValores;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Round-trips the stored code through TipoValorEnum.fromValue, so that lookup's handling of
	 * the number decides what is returned.
	 */
	public Integer getTipoValor() {
		return TipoValorEnum.fromValue(tipoValor).getValue();
	}

	public void setTipoValor(Integer tipoValor) {
		this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public List<TributoAtributoValor> getTributoAtributoValores() {
		return tributoAtributoValores;
	}

	public void setTributoAtributoValores(List<TributoAtributoValor> tributoAtributoValores) {
		this.tributoAtributoValores = tributoAtributoValores;
	}
}
