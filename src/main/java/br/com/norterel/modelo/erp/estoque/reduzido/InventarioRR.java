/*
 * Maps a small slice of the estoque.inventario table as a JPA entity, with code, establishment,
 * status and closing time on top of what EntidadeBaseR supplies. Hibernate Envers audits it and
 * writes revisions to the estoque_inventario audit table.
 */
package br.com.norterel.modelo.erp.estoque.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe que representa a entidade Inventario em versão reduzida
 *
 */
@Entity
@Table(name = "inventario", schema = "estoque")
@Audited
@AuditTable("estoque_inventario")
public class InventarioRR extends EntidadeBaseR {

	private static final long serialVersionUID = -2502698567218043483L;

	private String codigo;

	/**
	 * The join column estabelecimentoid is declared not null, so a row cannot be stored without an
	 * establishment.
	 */
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;
	
	/**
	 * Declared not null and holding a SituacaoEnum code, so persisting with situacao still null is
	 * rejected.
	 */
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = SituacaoEnum.class, ehListSelect = true)
	private Integer situacao;

	/**
	 * TIMESTAMP keeps both date and time of closing in the column.
	 */
	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar encerramento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public Calendar getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Calendar encerramento) {
		this.encerramento = encerramento;
	}

}
