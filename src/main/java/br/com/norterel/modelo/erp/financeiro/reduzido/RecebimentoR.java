/*
 * Maps financeiro.recebimento as an audited JPA entity with the same shape as PagamentoR: codigo,
 * a required timestamp in column movimento, an integer situacao that defaults to
 * TituloPagarStatusEnum.PAGO, and a financeiroMovimento kept in memory only.
 * @MozaikoAtributoPrincipal names situacao.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "recebimento", schema = "financeiro")
@Audited
@AuditTable("financeiro_recebimento")
@MozaikoAtributoPrincipal("situacao")
public class RecebimentoR extends EntidadeBaseR {

	private static final long serialVersionUID = -8748864482940238216L;

	private String codigo;

	/**
	 * NOT NULL column with no default and no constructor that sets it, so it must be filled
	 * through the setter before saving.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	@Column(name = "movimento", nullable = false)
	private Calendar dataMovimento;

	/**
	 * Every constructor leaves this at the enum value, so a row saved without setSituacao carries
	 * it; a null set here breaks the NOT NULL column.
	 */
	@Column(name = "situacao", nullable = false)
	private Integer situacao = TituloPagarStatusEnum.PAGO.getValue();

	/**
	 * Not stored or audited, so it is null after a reload.
	 */
	@Transient
	private FinanceiroMovimento financeiroMovimento;

	public RecebimentoR() {
	}

	public RecebimentoR(Long id) {
		this.setId(id);
	}

	public RecebimentoR(Long id, String uuid) {
		this.setId(id);
		this.setUuid(uuid);
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Calendar dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public FinanceiroMovimento getFinanceiroMovimento() {
		return financeiroMovimento;
	}

	public void setFinanceiroMovimento(FinanceiroMovimento financeiroMovimento) {
		this.financeiroMovimento = financeiroMovimento;
	}
}
