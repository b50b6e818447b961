/*
 * Maps financeiro.planopagamento as an audited JPA entity holding nome and totalParcela, with
 * constructors that set id alone, or id, nome and uuid with or without totalParcela.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "planopagamento", schema = "financeiro")
@Audited
@AuditTable("financeiro_planopagamento")
public class PlanoPagamentoR extends EntidadeBaseR {

	private static final long serialVersionUID = -3370551150305658467L;

	private String nome;

	private Integer totalParcela;

	public PlanoPagamentoR() {
	}

	/**
	 * Passes id to the inherited constructor, while the other constructors call setId; nome, uuid
	 * and totalParcela stay null.
	 */
	public PlanoPagamentoR(Long id) {
		super(id);
	}

	public PlanoPagamentoR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public PlanoPagamentoR(Long id, String nome, String uuid, Integer totalParcela) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
		this.totalParcela = totalParcela;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getTotalParcela() {
		return totalParcela;
	}

	public void setTotalParcela(Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

}
