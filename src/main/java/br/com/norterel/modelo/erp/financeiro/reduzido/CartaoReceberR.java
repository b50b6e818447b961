/*
 * Maps the financeiro.cartaoreceber table as a JPA entity audited by Hibernate Envers, holding
 * situacao, previsao, parcela, totalParcela and a required link to an EstabelecimentoR. Only the
 * no-argument constructor exists, so callers fill each field through setters before persisting.
 * parcela and totalParcela start at 1, while situacao and previsao start null and must be set.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "cartaoreceber", schema = "financeiro")
@Audited
@AuditTable("financeiro_cartaoreceber")
public class CartaoReceberR extends EntidadeBaseR {

	private static final long serialVersionUID = -4286955247743422750L;

	@Column
	private String codigo;

	/**
	 * Declared NOT NULL with no default value, so it has to be set before the entity is saved.
	 */
	@Column(name = "situacao", nullable = false)
	private Integer situacao;

	/**
	 * Bean Validation rejects a null previsao, and the TIMESTAMP mapping keeps both the date and
	 * the time of the Calendar.
	 */
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "previsao")
	@MozaikoData
	private Calendar previsao;

	/**
	 * Starts at 1 for each new instance; a null passed to the setter would break the NOT NULL
	 * column, and the same holds for totalParcela.
	 */
	@Column(name = "parcela", nullable = false)
	private Integer parcela = 1;

	@Column(name = "totalparcela", nullable = false)
	private Integer totalParcela = 1;

	/**
	 * Many rows can share one EstabelecimentoR; the join column is NOT NULL, so this link must be
	 * set before persisting.
	 */
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public Calendar getPrevisao() {
		return previsao;
	}

	public void setPrevisao(Calendar previsao) {
		this.previsao = previsao;
	}

	public Integer getParcela() {
		return parcela;
	}

	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}

	public Integer getTotalParcela() {
		return totalParcela;
	}

	public void setTotalParcela(Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
