/*
 * Audited mapped superclass that adds a required situacao column holding a TituloPagarStatusEnum
 * value. It starts at RASCUNHO, and every constructor, setter and getter maps it with
 * fromValue(...).getValue().
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

@MappedSuperclass
@Audited
public class AtributoStatusMovimentoFinanceiro extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6893912937849165538L;

	/**
	 * The column is not nullable, so the no-arg default of RASCUNHO lets a new entity be saved
	 * without setting it first.
	 */
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = TituloPagarStatusEnum.class, ehListSelect = true)
	private Integer situacao;

	public AtributoStatusMovimentoFinanceiro() {
		this.situacao = TituloPagarStatusEnum.RASCUNHO.getValue();
	}

	public AtributoStatusMovimentoFinanceiro(Integer statusMovimentoFinceiro) {
		super();
		this.situacao = TituloPagarStatusEnum.fromValue(statusMovimentoFinceiro).getValue();
	}

	public Integer getSituacao() {
		return TituloPagarStatusEnum.fromValue(situacao).getValue();
	}

	public void setSituacao(Integer situacao) {
		this.situacao = TituloPagarStatusEnum.fromValue(situacao).getValue();
	}

}
