/*
 * Maps pos.atendimento as a JPA entity, audited by Envers into pos_atendimento: each row holds a
 * required identifier and links one establishment, one Modalidade and one Ambiente, and all three
 * links are mandatory. Because the links are many-to-one, many atendimentos can share the same
 * ambiente or modalidade.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.venda.Modalidade;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "atendimento", schema = "pos",
        indexes = {@Index(name = "atendimento_pkey", columnList = "id", unique = true),
                @Index(name = "atendimento_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "atendimento_modalidade_fkey", columnList = "modalidadeid"),
                @Index(name = "atendimento_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.atendimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_atendimento")
public class Atendimento extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 3763625799265500600L;

	@Column
	private String codigo;
	// identificador must contain at least one non-whitespace character, while codigo above has no
	// such rule and may stay null.
	@NotBlank
	@Column(nullable = false)
	private String identificador;
	// As a Boolean wrapper it can be null in memory, but @NotNull and the NOT NULL column both
	// refuse null when the row is saved.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo;
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;
	// @ManyToOne fetches eagerly by default, so the full Modalidade entity is loaded with every
	// Atendimento.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
	private Modalidade modalidade;
	// No cascade is declared, so the Ambiente must already be persisted: saving an Atendimento
	// that points at a new, unsaved Ambiente does not insert it, and the flush fails.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "ambienteid", referencedColumnName = "id", nullable = false)
	private Ambiente ambiente;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Modalidade getModalidade() {
		return modalidade;
	}

	public void setModalidade(Modalidade modalidade) {
		this.modalidade = modalidade;
	}

	public Ambiente getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(Ambiente ambiente) {
		this.ambiente = ambiente;
	}
}
