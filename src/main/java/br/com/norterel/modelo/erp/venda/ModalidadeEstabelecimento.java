/*
 * JPA entity in the vendas schema that links one Modalidade to one EstabelecimentoR and carries a
 * codigo, an ativo flag, a gorjeta flag and a percentual. Hibernate Envers audits it, and its ids
 * come from a sequence. It holds no logic beyond plain accessors, so any rule tying the flags to
 * percentual must live elsewhere.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "modalidade_estabelecimento", indexes = {
                @Index(name = "modalidade_estabelecimento_pkey", columnList = "id", unique = true),
                @Index(name = "modalidade_estabelecimento_modalidade_fkey", columnList = "modalidadeid"),
                @Index(name = "modalidade_estabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid")},
                schema = "vendas")
@SequenceGenerator(name = "id", sequenceName = "vendas.modalidade_estabelecimento_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_modalidade_estabelecimento")
public class ModalidadeEstabelecimento extends EntidadeBase<Long> {

	private static final long serialVersionUID = -5469213458055529308L;

	@Column
	private String codigo;
	
	// New instances start as TRUE; @NotNull plus the non-null column make a null set through the
	// setter fail at validation or flush.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	@NotNull
	@Column(nullable = false)
	private Boolean gorjeta = Boolean.FALSE;
	
	// Stored in column gorjetapercentual and nullable; nothing here requires it when gorjeta is
	// TRUE.
	@MozaikoDecimalPrecision
	@Column(name = "gorjetapercentual")
	private BigDecimal percentual;

	// As the Jackson back reference, this field is left out of serialized JSON, which breaks the
	// cycle with Modalidade's matching managed reference.
	@NotNull
	@ManyToOne
	@JsonBackReference("modalidade-estabelecimento")
	@JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
	private Modalidade modalidade;
	
	// Required; it has no JSON annotation, so it is serialized normally.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getGorjeta() {
		return gorjeta;
	}

	public void setGorjeta(Boolean gorjeta) {
		this.gorjeta = gorjeta;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public Modalidade getModalidade() {
		return modalidade;
	}

	public void setModalidade(Modalidade modalidade) {
		this.modalidade = modalidade;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}
}
