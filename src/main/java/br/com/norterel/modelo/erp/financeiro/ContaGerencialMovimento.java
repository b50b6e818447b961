/*
 * Records one movement posted against a management account at an establishment: a timestamp,
 * quantity, percentage, value and a natureza code, plus links back to the origin document and item
 * that produced it. Rows go to financeiro.contagerencialmovimento and are audited into
 * financeiro_contagerencialmovimento. The timestamp, situacao and most origin fields are
 * insert-only, so a row keeps the origin it was created with. The situacao accessors and the
 * origin and item tipo accessors pass values through the enums' fromValue and getValue pair
 * instead of copying them raw.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "contagerencialmovimento", schema = "financeiro", indexes = {@Index(name = "contagerencialmovimentacao_pkey", columnList = "id", unique = true),
	@Index(name = "contagerencialmovimentacao_contagerencial_fkey", columnList = "contagerencialid"),
	@Index(name = "contagerencialmovimentacao_estabelecimento_fkey", columnList = "estabelecimentoid")})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.contagerencialmovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_contagerencialmovimento")
public class ContaGerencialMovimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6871084702910099584L;

    // Insert-only and hidden from JSON, so the timestamp must be set before the first persist;
    // later changes to it are left out of every UPDATE.
    @JsonIgnore
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar movimento;

    @Column(nullable = false, precision = 2)
    private Double quantidade;

    @Column(nullable = false, precision = 2)
    private Double percentual;

    @Column(nullable = false, precision = 2)
    private Double valor;

    // natureza is a raw Integer with no enum mapping here, and both bean validation and the column
    // reject null.
    @NotNull
    @Column(nullable = false)
    private Integer natureza;

    // Starts as the value of StatusMovimentoEnum.PENDENTE. Being insert-only, the column keeps
    // whatever value the field had at the first persist, and a later setSituacao changes only the
    // in-memory object.
    @JsonIgnore
    @Column(name = "situacao", nullable = false, updatable = false)
    private Integer situacao = StatusMovimentoEnum.PENDENTE.getValue();

    // Of the origin fields, the id, uuid, tipo, item id, item uuid and item tipo are insert-only,
    // while documentoOrigemCodigo is the one that later updates can change.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid", updatable = false)
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid", updatable = false)
    private String documentoOrigemUuid;

    // Defaults to ENTIDADE_NAO_ENCONTRADA so the non-null column has a value when no origin is
    // given. The setter ignores null, so this default or the last non-null code stays in place.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false, updatable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid", updatable = false)
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid", updatable = false)
    private String documentoOrigemItemUuid;

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo", nullable = false, updatable = false)
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The establishment is required only by the non-null join column, not by bean validation, so a
    // missing one passes validation and is stopped only by the column constraint.
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // @Valid cascades bean validation into the referenced ContaGerencialR, and the NotNull message
    // is the one reported when no account is set.
    @Valid
    @ManyToOne
    @NotNull(message = "É necessário informar o plano de conta")
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id", nullable = false)
    private ContaGerencialR contaGerencial;

    public Calendar getMovimento() {
	return movimento;
    }

    public void setMovimento(Calendar movimento) {
	this.movimento = movimento;
    }

    public Double getQuantidade() {
	return quantidade;
    }

    public void setQuantidade(Double quantidade) {
	this.quantidade = quantidade;
    }

    public Double getPercentual() {
	return percentual;
    }

    public void setPercentual(Double percentual) {
	this.percentual = percentual;
    }

    public Double getValor() {
	return valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    public Integer getNatureza() {
	return natureza;
    }

    public void setNatureza(Integer natureza) {
	this.natureza = natureza;
    }

    // Returns the stored code after a round trip through StatusMovimentoEnum.fromValue, so the
    // caller gets the enum's own value for that code rather than the raw field.
    public Integer getSituacao() {
	return StatusMovimentoEnum.fromValue(this.situacao).getValue();
    }

    // Passes the argument through StatusMovimentoEnum.fromValue before storing it, so what is kept
    // is always the enum's value. What happens with an unmapped code or null depends on fromValue.
    public void setSituacao(Integer situacao) {
	this.situacao = StatusMovimentoEnum.fromValue(situacao).getValue();
    }

    public Long getDocumentoOrigemId() {
	return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
	this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemCodigo() {
	return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
	this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    public String getDocumentoOrigemUuid() {
	return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
	this.documentoOrigemUuid = documentoOrigemUuid;
    }

    // Returns null only when the field itself is null; otherwise the code is mapped through
    // EntidadeEnum and back.
    public Integer getDocumentoOrigemTipo() {
	if (Objects.nonNull(this.documentoOrigemTipo))
	    return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
	return null;
    }

    // A null argument is ignored: calling setDocumentoOrigemTipo(null) on a new movement leaves
    // ENTIDADE_NAO_ENCONTRADA in the field.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
	if (Objects.nonNull(documentoOrigemTipo))
	    this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
    }

    public Long getDocumentoOrigemItemId() {
	return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
	this.documentoOrigemItemId = documentoOrigemItemId;
    }

    public String getDocumentoOrigemItemUuid() {
	return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
	this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    // Uses the same null-guarded round trip through EntidadeEnum as getDocumentoOrigemTipo,
    // applied to the item tipo.
    public Integer getDocumentoOrigemItemTipo() {
	if (Objects.nonNull(this.documentoOrigemItemTipo))
	    return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
	return null;
    }

    // As in setDocumentoOrigemTipo, a null argument is skipped and the previous item tipo, by
    // default ENTIDADE_NAO_ENCONTRADA, is kept.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
	if (Objects.nonNull(documentoOrigemItemTipo))
	    this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
    }

    public EstabelecimentoR getEstabelecimento() {
	return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
	this.estabelecimento = estabelecimento;
    }

    public ContaGerencialR getContaGerencial() {
	return contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
	this.contaGerencial = contaGerencial;
    }

}
