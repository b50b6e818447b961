/*
 * Audited mapped superclass that gives entities an integer movement status. It starts as the
 * RASCUNHO value and is mapped through SituacaoEnum on every write and every read.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;

import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

@MappedSuperclass
@Audited
public class AtributoStatusMovimento extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1617559383277395276L;

	private Integer statusMovimento;

	public AtributoStatusMovimento() {
		this.statusMovimento = SituacaoEnum.RASCUNHO.getValue();
	}

	public AtributoStatusMovimento(Integer statusMovimento) {
		super();
		this.statusMovimento = SituacaoEnum.fromValue(statusMovimento).getValue();
	}

	/**
	 * Reading also passes through fromValue, so a value loaded straight into the field is mapped
	 * again before callers see it.
	 */
	public Integer getStatusMovimento() {
		return SituacaoEnum.fromValue(statusMovimento).getValue();
	}

	public void setStatusMovimento(Integer statusMovimento) {
		this.statusMovimento = SituacaoEnum.fromValue(statusMovimento).getValue();
	}

}
