/*
 * Maps one row of uniao.webservicedfeautorizadorendereco_uf, which links a
 * WebServiceDFeAutorizadorEndereco to a Uf. Each row also carries an optional codigo, an
 * environment code and an emission-mode code. This entity owns the relation behind the parent's
 * list: its webservicedfeautorizadorenderecoid column is the foreign key, so the parent link must
 * be set here for the row to join that list. The integer codes go through AmbienteWebEnum and
 * EmissaoModalidadeEnum lookups on every read and write. They default to PRODUCAO and
 * EMISSAO_NORMAL.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;
import br.com.norterel.modelo.erp.uniao.enumerador.AmbienteWebEnum;
import br.com.norterel.modelo.erp.uniao.enumerador.EmissaoModalidadeEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "webservicedfeautorizadorendereco_uf"
	, schema = "uniao"
	, indexes = {
				 @Index(name = "webservicedfeautorizadorendereco_uf_pkey", columnList = "id", unique = true)
				,@Index(name = "webservicedfeautorizadorendereco_uf_uf_fkey", columnList = "ufid")
				,@Index(name = "webservicedfeautorizadorendereco_uf_webserviceautorzdor_fkey", columnList = "webservicedfeautorizadorenderecoid")				
			})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.webservicedfeautorizadorendereco_uf_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class WebServiceDFeAutorizadorEndereco_UF extends EntidadeBaseComInicioEConclusao {

	private static final long serialVersionUID = -3016873295340064614L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = AmbienteWebEnum.class)
	private Integer ambiente = AmbienteWebEnum.PRODUCAO.getValue();
	
	@NotNull
	@Column(name = "emissaomodalidade")
	@MozaikoFormatterEnum(enumerador = EmissaoModalidadeEnum.class)
	private Integer emissaoModalidade = EmissaoModalidadeEnum.EMISSAO_NORMAL.getValue();

	// Both @NotNull and nullable = false apply here, so every row needs a Uf before it is
	// validated or inserted.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "ufid", referencedColumnName = "id", nullable = false)
	private Uf uf;
	
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "web-service-dfe-autorizador-endereco-uf")
	@JoinColumn(name = "webservicedfeautorizadorenderecoid", referencedColumnName = "id", nullable = false)
	private WebServiceDFeAutorizadorEndereco webServiceDFeAutorizadorEndereco;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Same AmbienteWebEnum round trip as the parent's getAmbiente.
	public Integer getAmbiente() {
		return AmbienteWebEnum.fromValue(ambiente).getValue();
	}

	public void setAmbiente(Integer ambiente) {
		this.ambiente = AmbienteWebEnum.fromValue(ambiente).getValue();
	}

	// Unlike getAmbiente, this read assigns the resolved value back into the field before
	// returning it.
	public Integer getEmissaoModalidade() {
		return emissaoModalidade = EmissaoModalidadeEnum.fromValue(emissaoModalidade).getValue();
	}

	// The incoming code is resolved through EmissaoModalidadeEnum, and the constant's value is
	// stored.
	public void setEmissaoModalidade(Integer emissaoModalidade) {
		this.emissaoModalidade = EmissaoModalidadeEnum.fromValue(emissaoModalidade).getValue();
	}

	public Uf getUf() {
		return uf;
	}

	public void setUf(Uf uf) {
		this.uf = uf;
	}

	public WebServiceDFeAutorizadorEndereco getWebServiceDFeAutorizadorEndereco() {
		return webServiceDFeAutorizadorEndereco;
	}

	public void setWebServiceDFeAutorizadorEndereco(WebServiceDFeAutorizadorEndereco webServiceDFeAutorizadorEndereco) {
		this.webServiceDFeAutorizadorEndereco = webServiceDFeAutorizadorEndereco;
	}
	
}
