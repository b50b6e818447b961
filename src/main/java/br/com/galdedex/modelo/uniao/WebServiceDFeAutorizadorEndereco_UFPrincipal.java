/*
 * Maps one row of uniao.webservicedfeautorizadorendereco_uf, which ties a
 * WebServiceDFeAutorizadorEnderecoPrincipal to a Uf and holds an optional code, an environment and
 * an emissaoModalidade value. It is the leaf of the tree rooted at
 * WebServiceDFeAutorizadorPrincipal. Rows are persisted, merged and removed through the parent
 * address's cascading list and are loaded eagerly with it. The two integer fields pass through
 * AmbienteWebEnum and EmissaoModalidadeEnum on every get and set.
 */
package br.com.galdedex.modelo.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;
import br.com.norterel.modelo.erp.uniao.Uf;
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

@Entity
@Table(name = "webservicedfeautorizadorendereco_uf", schema = "uniao",
		indexes = {
				@Index(name = "webservicedfeautorizadorendereco_uf_pkey", columnList = "id", unique = true),
				@Index(name = "webservicedfeautorizadorendereco_uf_uf_fkey", columnList = "ufid"),
				@Index(name = "webservicedfeautorizadorendereco_uf_webserviceautorzdor_fkey", columnList = "webservicedfeautorizadorenderecoid")
		})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.webservicedfeautorizadorendereco_uf_id_seq", allocationSize = 1)
public class WebServiceDFeAutorizadorEndereco_UFPrincipal extends EntidadeBaseComInicioEConclusao {
	private static final long serialVersionUID = 509950414738384145L;

	private String codigo;
	
	// Defaults to PRODUCAO, so a new row meets the not-null column and @NotNull without a setter
	// call.
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = AmbienteWebEnum.class)
	private Integer ambiente = AmbienteWebEnum.PRODUCAO.getValue();

	// Unlike ambiente, this column allows null and carries no @NotNull, but new objects still
	// start at EMISSAO_NORMAL.
	@MozaikoData
	@Column(name = "emissaomodalidade")
	@MozaikoFormatterEnum(enumerador = EmissaoModalidadeEnum.class)
	private Integer emissaoModalidade = EmissaoModalidadeEnum.EMISSAO_NORMAL.getValue();

	// Many rows may point to the same Uf. The link is required both by validation and by the
	// column.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "ufid", referencedColumnName = "id", nullable = false)
	private Uf uf;

	// Owning side of the parent address's UF list, so the foreign key is written from this field
	// and must be set on every row added to that list. Jackson skips it when writing JSON and
	// restores it from the enclosing address when reading.
	@NotNull
	@ManyToOne
	@JsonBackReference("web-service-dfe-autorizador-endereco-uf")
	@JoinColumn(name = "webservicedfeautorizadorenderecoid", referencedColumnName = "id", nullable = false)
	private WebServiceDFeAutorizadorEnderecoPrincipal webServiceDFeAutorizadorEndereco;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getAmbiente() {
		return AmbienteWebEnum.fromValue(this.ambiente).getValue();
	}

	public void setAmbiente(Integer ambiente) {
		this.ambiente = AmbienteWebEnum.fromValue(ambiente).getValue();
	}

	// Like getAmbiente, this returns the code as EmissaoModalidadeEnum resolves it, matching the
	// lookup done in the setter.
	public Integer getEmissaoModalidade() {
		return EmissaoModalidadeEnum.fromValue(this.emissaoModalidade).getValue();
	}

	public void setEmissaoModalidade(Integer emissaoModalidade) {
		this.emissaoModalidade = EmissaoModalidadeEnum.fromValue(emissaoModalidade).getValue();
	}

	public Uf getUf() {
		return uf;
	}

	public void setUf(Uf uf) {
		this.uf = uf;
	}

	public WebServiceDFeAutorizadorEnderecoPrincipal getWebServiceDFeAutorizadorEndereco() {
		return webServiceDFeAutorizadorEndereco;
	}

	public void setWebServiceDFeAutorizadorEndereco(WebServiceDFeAutorizadorEnderecoPrincipal webServiceDFeAutorizadorEndereco) {
		this.webServiceDFeAutorizadorEndereco = webServiceDFeAutorizadorEndereco;
	}
}
