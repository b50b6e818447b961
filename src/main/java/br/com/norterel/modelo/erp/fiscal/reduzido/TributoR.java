/*
 * Maps a tax row of fiscal.tributo, with changes recorded by Hibernate Envers in fiscal_tributo,
 * holding a name and an Integer kind code tied to TipoTributoEnum through @MozaikoFormatterEnum.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@SuppressWarnings("unused")
@Entity
@Table(name = "tributo", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_tributo")
public class TributoR extends EntidadeBaseR {

	private static final long serialVersionUID = -945537907942276100L;

	private String nome;

	@JsonIgnore
	@MozaikoFormatterEnum(enumerador = TipoTributoEnum.class)
	private Integer tipo = TipoTributoEnum.ICMS.getValue();

	public TributoR() {
	}

	/**
	 * tipo is not a parameter, so objects built here keep the ICMS code.
	 */
	public TributoR(Long id, String nome, String uuid) {
        setId(id);
		this.nome = nome;
        setUuid(uuid);
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
}
