/*
 * Maps a freight type to table adm.tipofrete, with Hibernate Envers keeping its revisions. It
 * holds a code, a required name, an active flag and two integer codes for who pays and who
 * transports. Both integer codes go through their enum's fromValue(...).getValue() in the
 * constructor, the setters and the getters, so every way in and out is checked against the enum.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelPagamentoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelTransporteEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
    name = "tipofrete",
    schema = "adm",
    indexes = {
        @Index(name = "tipofrete_pkey", columnList = "id", unique = true),
        @Index(name = "tipofrete_entidadesequencia_fkey", columnList = "entidadesequenciaid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipofrete_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_tipofrete")
public class TipoFrete extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 7019265159672705406L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	@NotNull
	@Column(name = "responsavelpagamento")
	@MozaikoFormatterEnum(enumerador = ResponsavelPagamentoEnum.class)
	private Integer responsavelPagamento;

	@NotNull
	@Column(name = "responsaveltransporte")
	@MozaikoFormatterEnum(enumerador = ResponsavelTransporteEnum.class)
	private Integer responsavelTransporte;

	public TipoFrete() {
		// construtor padrão
	}

	public TipoFrete(final String nome, final Boolean ativo, final Integer responsavelPagamento, final Integer responsavelTransporte) {
		super();
		this.nome = nome;
		this.ativo = ativo;
		// Converting through fromValue before storing makes the constructor accept only values the
		// enum can resolve, the same as the setter.
		this.responsavelPagamento = ResponsavelPagamentoEnum.fromValue(responsavelPagamento).getValue();
		this.responsavelTransporte = ResponsavelTransporteEnum.fromValue(responsavelTransporte).getValue();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getResponsavelPagamento() {
		// Mapping annotations sit on the fields, so JPA loads the column straight into the field
		// without the setter. The getter therefore repeats the enum lookup, which checks a stored
		// value as it is read.
		return ResponsavelPagamentoEnum.fromValue(this.responsavelPagamento).getValue();
	}

	public void setResponsavelPagamento(final Integer responsavelPagamento) {
		this.responsavelPagamento = ResponsavelPagamentoEnum.fromValue(responsavelPagamento).getValue();
	}

	public Integer getResponsavelTransporte() {
		return ResponsavelTransporteEnum.fromValue(this.responsavelTransporte).getValue();
	}

	public void setResponsavelTransporte(final Integer responsavelTransporte) {
		this.responsavelTransporte = ResponsavelTransporteEnum.fromValue(responsavelTransporte).getValue();
	}
}
