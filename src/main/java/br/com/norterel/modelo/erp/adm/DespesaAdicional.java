/*
 * Envers-audited additional-expense record in adm.despesaadicional, holding a code, a required
 * name, two enum-coded integers, an active flag and the list of DespesaAdicionalTributo rows that
 * belong to it. The child rows own the foreign key, so each one must point back here through
 * setDespesaAdicional, and saving this entity cascades to every child in the list. The tipo and
 * tipoDistribuicao accessors send each value through their enum's fromValue and getValue, so reads
 * and writes go through the enum rather than straight to the field.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDespesaAdicionalEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDistribuicaoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "despesaadicional", schema = "adm", indexes = {
		@Index(name = "despesaadicional_pkey", columnList = "id", unique = true),
		@Index(name = "despesaadicional_uuid_u", columnList = "uuid", unique = true),
		@Index(name = "despesaadicional_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_despesaadicional")
public class DespesaAdicional extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -2623377139503064156L;

	@Column
	private String codigo;
	
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Stored as a plain integer. Because @NotNull sits on the field, validation checks the raw
	// stored value and does not go through getTipo.
	@NotNull
	@MozaikoFormatterEnum(enumerador = TipoDespesaAdicionalEnum.class)
	@Column(nullable = false )
	private Integer tipo;
	
	@NotNull
	@MozaikoFormatterEnum(enumerador = TipoDistribuicaoEnum.class)
	@Column(name = "distribuicaotipo", nullable = false )
	private Integer tipoDistribuicao;
	
	// Starts true on a new instance, so a record is active until setAtivo changes it; null fails
	// both @NotNull and the non-null column.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = true;
	
	// Ordered by the child's primary key because @OrderBy names no property, and loaded eagerly by
	// a separate subselect rather than a join. Cascade ALL passes persist, merge and remove on to
	// the children. Dropping an element from the list does not delete its row, because
	// orphanRemoval is not set. @Valid validates each element along with this entity.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("despesa-adicional-tributo")
	@OneToMany(mappedBy = "despesaAdicional", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<DespesaAdicionalTributo> despesaAdicionalTributos = new ArrayList<>();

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

	// Returns TipoDespesaAdicionalEnum.fromValue(tipo).getValue(), so the result is the integer
	// the enum reports for the stored code rather than the raw field.
	public Integer getTipo() {
		return TipoDespesaAdicionalEnum.fromValue(tipo).getValue();
	}

	// Runs the incoming code through the same enum lookup before storing it, so setTipo and
	// getTipo agree on the value.
	public void setTipo(Integer tipo) {
		this.tipo = TipoDespesaAdicionalEnum.fromValue(tipo).getValue();
	}
	
	public Integer getTipoDistribuicao() {		
		return TipoDistribuicaoEnum.fromValue(tipoDistribuicao).getValue();
	}

	public void setTipoDistribuicao(Integer tipoDistribuicao) {
		this.tipoDistribuicao = TipoDistribuicaoEnum.fromValue(tipoDistribuicao).getValue();
	}

	public List<DespesaAdicionalTributo> getDespesaAdicionalTributos() {
		return despesaAdicionalTributos;
	}

	// Replaces the whole list. Each element still needs its despesaAdicional set to this instance,
	// because the child writes the foreign key.
	public void setDespesaAdicionalTributos(List<DespesaAdicionalTributo> despesaAdicionalTributos) {
		this.despesaAdicionalTributos = despesaAdicionalTributos;
	}

}
