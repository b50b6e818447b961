/*
 * Persists an audited activity in manufatura.atividade with a code, a required name, a type, a
 * flag for being tied to an operation, and an active flag. The type is stored as an integer, but
 * every read and write through the accessors passes it through
 * TipoAtividadeEnum.fromValue(...).getValue(). Ids come from manufatura.atividade_id_seq with an
 * allocation size of 1, so each insert draws its own sequence value.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoAtividadeEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "atividade", schema = "manufatura", indexes = {
		@Index(name = "atividade_pkey", columnList = "id", unique = true),
		@Index(name = "atividade_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.atividade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_atividade")
public class Atividade extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 4227322842540042404L;

	/**
	 * Código do registro.
	 */
	@Column
	private String codigo;

	/**
	 * Nome/Descrição do registro.
	 */
	@NotBlank
	@Column(nullable = false)
	private String nome;

	/**
	 * Define o tipo de atividade
	 * <p>
	 * {@link br.com.norterel.modelo.erp.manufatura.enumerador.TipoAtividadeEnum}
	 * </p>
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@MozaikoFormatterEnum(enumerador = TipoAtividadeEnum.class)
	@Column(nullable = false)
	private Integer tipo;

	/**
	 * Define se essa atividade é vinculada a uma operação
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@Column(name = "vinculadaop", nullable = false)
	private Boolean operacaoVinculada = false;

	/**
	 * Indica se a entidade está ativa.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = true;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	// Converts the stored integer to the enum and back on every read, so callers get the enum's
	// own value rather than the raw field. On an instance built with the default constructor, tipo
	// is still null at this point and is handed to fromValue as is.
	public Integer getTipo() {
		return TipoAtividadeEnum.fromValue(tipo).getValue();
	}

	// Applies the same conversion before storing, so a value set here is kept as the enum's
	// getValue result. The @NotNull check then runs on that converted value.
	public void setTipo(final Integer tipo) {
		this.tipo = TipoAtividadeEnum.fromValue(tipo).getValue();
	}

	public Boolean getOperacaoVinculada() {
		return operacaoVinculada;
	}

	public void setOperacaoVinculada(final Boolean operacaoVinculada) {
		this.operacaoVinculada = operacaoVinculada;
	}

}
