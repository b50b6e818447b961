package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.erp.adm.reduzido.TipoFreteR;
import br.com.norterel.modelo.erp.adm.reduzido.TransportadorR;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

@MappedSuperclass
public class Transporte extends EntidadeBase<Long> {

	private static final long serialVersionUID = 2227880366022969546L;

	@Audited
	@Column
	protected String codigo;

	@Audited
	@ManyToOne
	@JoinColumn(name = "transportadorid", referencedColumnName = "id")
	protected TransportadorR transportador;

	@Audited
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tipofreteid", referencedColumnName = "id", nullable = false)
	protected TipoFreteR tipoFrete;

	@Audited
	@Column
	protected String observacao;

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return this.codigo;
	}

	/**
	 * @param codigo
	 *            the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the transportador
	 */
	public TransportadorR getTransportador() {
		return this.transportador;
	}

	/**
	 * @param transportador
	 *            the transportador to set
	 */
	public void setTransportador(TransportadorR transportador) {
		this.transportador = transportador;
	}

	/**
	 * @return the tipoFrete
	 */
	public TipoFreteR getTipoFrete() {
		return this.tipoFrete;
	}

	/**
	 * @param tipoFrete
	 *            the tipoFrete to set
	 */
	public void setTipoFrete(TipoFreteR tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return this.observacao;
	}

	/**
	 * @param observacao
	 *            the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
