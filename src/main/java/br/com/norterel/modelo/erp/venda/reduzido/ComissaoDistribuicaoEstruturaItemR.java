/*
 * Maps a row of vendas.comissaodistribuicaoestruturaitem as a reduced, Envers-audited entity that
 * belongs to one ComissaoDistribuicaoEstruturaR parent through a required many-to-one link.
 * Callers build it either empty or with id, codigo and ativo, then fill the rest through setters.
 * Because nome is @NotNull and neither constructor sets it, setNome must be called before bean
 * validation runs.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade relativa aos dados tabela
 * <strong>comissaodistribuicaoestruturaitem</strong>, no schema
 * <strong>vendas</strong>
 *
 * @see Table
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Table.html)
 * @see Entity
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Entity.html)
 * @see MappedSuperclass
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/MappedSuperclass.html)
 * @see Column
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Column.html)
 * @see Serializable
 *      (https://docs.oracle.com/javase/7/docs/api/java/io/Serializable.html)
 * @see Audited
 *      (https://docs.jboss.org/envers/docs/api/org/hibernate/envers/Audited.html)
 */
@Entity
@Table(name = "comissaodistribuicaoestruturaitem", schema = "vendas")
@Audited
@AuditTable(value = "vendas_comissaodistribuicaoestruturaitem")
public class ComissaoDistribuicaoEstruturaItemR extends EntidadeBaseR {

	/**
	 * <strong> Obrigatório.</strong>SerialUID desta classe.
	 */
	private static final long serialVersionUID = 4658819620145702874L;

	@NotNull
	private String nome;

	private String codigo;

	@NotNull
	private Boolean captador = Boolean.TRUE;

	@NotNull
	private Boolean ativo = Boolean.TRUE;

	/**
	 * @see ManyToOne
	 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/ManyToOne.html)
	 * @see JoinColumn (https://docs.oracle.com/javaee/6/api/javax/persistence/)
	 */
	@ManyToOne
	@JsonBackReference("comissao-distribuicao-estrutura-item-pos")
	@JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

	/**
	 * <strong>Obrigatório.</strong>O compurtamento padrão é usar reflexão para
	 * inicializar os valores do objeto.
	 */
	public ComissaoDistribuicaoEstruturaItemR() {

	}

	/**
	 * <strong>Obrigatório.</strong>Contrutor com campos.
	 * 
	 * @param id
	 * @param codigo
	 * @param ativo
	 */
	public ComissaoDistribuicaoEstruturaItemR(Long id, String codigo, Boolean ativo) {
		// super(id) sets the identifier in EntidadeBaseR; nome stays null and captador keeps its
		// TRUE default.
		super(id);
		this.codigo = codigo;
		this.ativo = ativo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getCaptador() {
		return captador;
	}

	public void setCaptador(Boolean captador) {
		this.captador = captador;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}

}
